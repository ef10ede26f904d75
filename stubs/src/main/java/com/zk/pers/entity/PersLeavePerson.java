/*
 * Stand-in for the personnel module's departed-person entity (table pers_leave_person).
 */
package com.zk.pers.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "pers_leave_person")
public class PersLeavePerson {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    @Column(name = "pin")
    private String pin;

    public String getPin() {
        return pin;
    }
}
