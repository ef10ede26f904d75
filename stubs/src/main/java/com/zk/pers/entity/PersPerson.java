/*
 * Stand-in for the personnel module's person entity (table pers_person).
 */
package com.zk.pers.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import java.util.HashSet;
import java.util.Set;

@Entity
@Table(name = "pers_person")
public class PersPerson {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    @Column(name = "pin", unique = true)
    private String pin;

    @Column(name = "name")
    private String name;

    @Column(name = "last_name")
    private String lastName;

    @Column(name = "person_pwd")
    private String personPwd;

    /** 1 = person */
    @Column(name = "person_type")
    private Short personType;

    @Column(name = "dept_id")
    private Integer deptId;

    @OneToMany(mappedBy = "person")
    private Set<PersCard> persCardSet = new HashSet<PersCard>();

    public PersPerson() {
    }

    public PersPerson(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getPersonPwd() {
        return personPwd;
    }

    public void setPersonPwd(String personPwd) {
        this.personPwd = personPwd;
    }

    public void setPersonType(Short personType) {
        this.personType = personType;
    }
}
