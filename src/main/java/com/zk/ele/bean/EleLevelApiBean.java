/*
 * Reduces an EleLevel to its id and name for the REST API.
 */
package com.zk.ele.bean;

import com.zk.ele.entity.EleLevel;

/**
 * Level as returned by the REST API.
 */
public class EleLevelApiBean {

    private Integer id;
    private String name;

    /**
     * Copies only the id and name. Any other state of the level, such as its floors, is left out
     * of the reply.
     */
    public static EleLevelApiBean createApiEleLevel(EleLevel level) {
        EleLevelApiBean bean = new EleLevelApiBean();
        bean.setId(level.getId());
        bean.setName(level.getName());
        return bean;
    }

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
}
