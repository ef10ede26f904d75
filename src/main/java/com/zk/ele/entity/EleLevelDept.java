/*
 * Links an elevator level to a department, keeping the department as a plain id.
 */
package com.zk.ele.entity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/** Level given to a department (its persons get the level). */
@Entity
@Table(name = "ele_level_dept")
public class EleLevelDept {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;
    /**
     * A bare number, not an association, so the mapping neither loads nor checks a department
     * entity.
     */
    private Integer deptId;

    /**
     * Owning side of EleLevel.eleLevelDeptSet, column level_id; removing the level through the
     * entity manager removes this row too.
     */
    @ManyToOne
    @JoinColumn(name = "level_id")
    private EleLevel level;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getDeptId() {
        return deptId;
    }

    public void setDeptId(Integer deptId) {
        this.deptId = deptId;
    }

    public EleLevel getLevel() {
        return level;
    }

    public void setLevel(EleLevel level) {
        this.level = level;
    }
}
