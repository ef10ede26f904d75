package com.zk.ele.entity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToMany;
import javax.persistence.Table;
import java.util.Set;

/** Global linkage; only its person set is used by this module. */
@Entity
@Table(name = "ele_global_linkage")
public class EleGlobalLinkage {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;
    private String name;

    @ManyToMany(mappedBy = "eleGlobalLinkageSet")
    private Set<ElePerson> elePersonSet;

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

    public Set<ElePerson> getElePersonSet() {
        return elePersonSet;
    }

    public void setElePersonSet(Set<ElePerson> elePersonSet) {
        this.elePersonSet = elePersonSet;
    }
}
