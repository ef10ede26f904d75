/*
 * Maps a person's elevator settings onto ele_person under the same id as the linked PersPerson:
 * levels, an optional validity window, flags and global linkages. The id is not generated, so it
 * must be set, normally through the PersPerson constructor, before the object is persisted.
 */
package com.zk.ele.entity;

import com.zk.pers.entity.PersPerson;

import java.util.Date;
import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;

/** Elevator data of a person; the id equals the PersPerson id. */
@Entity
@Table(name = "ele_person")
public class ElePerson {

    @Id
    private Integer id;

    /**
     * Stored in pers_person_id; setPerson does not touch id, so a caller changing the person must
     * keep both in step.
     */
    @OneToOne
    @JoinColumn(name = "pers_person_id")
    private PersPerson person;

    /** this side owns ele_level_person: callers add levels by merging the person */
    @ManyToMany
    @JoinTable(name = "ele_level_person", joinColumns = @JoinColumn(name = "person_id"),
            inverseJoinColumns = @JoinColumn(name = "level_id"))
    private Set<EleLevel> eleLevelSet;

    private Date startTime;
    private Date endTime;
    /**
     * Rows made by copyPersPersonToEle start with this false.
     */
    private Boolean isSetValidTime;
    /**
     * A setter but no getter in this class.
     */
    private Boolean disabled;
    private Short superAuth;

    /**
     * Owning side of ele_global_linkage_person; EleGlobalLinkage holds no back reference, so this
     * set is the only place the link is written.
     */
    @ManyToMany
    @JoinTable(name = "ele_global_linkage_person", joinColumns = @JoinColumn(name = "person_id"),
            inverseJoinColumns = @JoinColumn(name = "linkage_id"))
    private Set<EleGlobalLinkage> eleGlobalLinkageSet;

    /**
     * For the persistence provider; leaves id and person null.
     */
    public ElePerson() {
    }

    /**
     * person must not be null and should already have its id, because the id is copied once here.
     */
    public ElePerson(PersPerson person) {
        this.person = person;
        this.id = person.getId();
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public PersPerson getPerson() {
        return person;
    }

    public void setPerson(PersPerson person) {
        this.person = person;
    }

    public Set<EleLevel> getEleLevelSet() {
        return eleLevelSet;
    }

    public void setEleLevelSet(Set<EleLevel> eleLevelSet) {
        this.eleLevelSet = eleLevelSet;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public Boolean getIsSetValidTime() {
        return isSetValidTime;
    }

    public void setIsSetValidTime(Boolean isSetValidTime) {
        this.isSetValidTime = isSetValidTime;
    }

    public void setDisabled(Boolean disabled) {
        this.disabled = disabled;
    }

    public Short getSuperAuth() {
        return superAuth;
    }

    public void setSuperAuth(Short superAuth) {
        this.superAuth = superAuth;
    }

    public Set<EleGlobalLinkage> getEleGlobalLinkageSet() {
        return eleGlobalLinkageSet;
    }

    public void setEleGlobalLinkageSet(Set<EleGlobalLinkage> eleGlobalLinkageSet) {
        this.eleGlobalLinkageSet = eleGlobalLinkageSet;
    }
}
