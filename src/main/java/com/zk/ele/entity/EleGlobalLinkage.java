package com.zk.ele.entity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/** Global linkage; this module only links persons to it (ElePerson owns ele_global_linkage_person). */
@Entity
@Table(name = "ele_global_linkage")
public class EleGlobalLinkage {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;
    private String name;
}
