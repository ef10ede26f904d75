/*
 * Stand-in for the personnel module's biometric template entity (table pers_bio_template).
 */
package com.zk.pers.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name = "pers_bio_template")
public class PersBioTemplate {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    @ManyToOne
    @JoinColumn(name = "pers_person_id")
    private PersPerson person;

    @Column(name = "pin")
    private String pin;

    /** 1 = fingerprint */
    @Column(name = "bio_type")
    private Short bioType;

    /** finger id */
    @Column(name = "template_no")
    private Short templateNo;

    @Column(name = "template", length = 8000)
    private String template;

    public void setPerson(PersPerson person) {
        this.person = person;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setBioType(Short bioType) {
        this.bioType = bioType;
    }

    public Short getTemplateNo() {
        return templateNo;
    }

    public void setTemplateNo(Short templateNo) {
        this.templateNo = templateNo;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }
}
