/*
 * Maps an elevator access level: one time segment, a set of floors, and the persons and
 * departments holding it. It owns only the time segment and floor links; person and department
 * links are written from ElePerson and EleLevelDept.
 */
package com.zk.ele.entity;

import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/** Elevator level: a time segment plus a set of floors, given to persons. */
@Entity
@Table(name = "ele_level")
public class EleLevel {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;
    private String name;

    /**
     * Owning side, column time_seg_id; one segment can serve many levels.
     */
    @ManyToOne
    @JoinColumn(name = "time_seg_id")
    private EleTimeSeg timeSeg;

    /**
     * Owning side of the ele_level_floor join table: changing this set changes those rows at
     * flush.
     */
    @ManyToMany
    @JoinTable(name = "ele_level_floor", joinColumns = @JoinColumn(name = "level_id"),
            inverseJoinColumns = @JoinColumn(name = "floor_id"))
    private Set<EleFloor> eleFloorSet;

    /**
     * Inverse side of ElePerson.eleLevelSet; edits made to this set are not saved.
     */
    @ManyToMany(mappedBy = "eleLevelSet")
    private Set<ElePerson> elePersonSet;

    /** the departments holding the level: their links go with it */
    @OneToMany(mappedBy = "level", cascade = CascadeType.REMOVE)
    private Set<EleLevelDept> eleLevelDeptSet;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public EleTimeSeg getTimeSeg() {
        return timeSeg;
    }

    public void setTimeSeg(EleTimeSeg timeSeg) {
        this.timeSeg = timeSeg;
    }

    public Set<EleFloor> getEleFloorSet() {
        return eleFloorSet;
    }

    /**
     * Replacing the set makes the provider rewrite this level's ele_level_floor rows to match.
     */
    public void setEleFloorSet(Set<EleFloor> eleFloorSet) {
        this.eleFloorSet = eleFloorSet;
    }

    public Set<ElePerson> getElePersonSet() {
        return elePersonSet;
    }

    /**
     * Only changes the object in memory; person links are stored from the ElePerson side.
     */
    public void setElePersonSet(Set<ElePerson> elePersonSet) {
        this.elePersonSet = elePersonSet;
    }
}
