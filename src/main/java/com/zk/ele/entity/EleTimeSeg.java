/*
 * Maps a named time segment whose start and end are kept as text.
 */
package com.zk.ele.entity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/** Time segment ("HH:mm" to "HH:mm"); row 1 is "all day". */
@Entity
@Table(name = "ele_time_seg")
public class EleTimeSeg {

    /**
     * Generated by the database; EleLevel points here through time_seg_id.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;
    private String name;
    /**
     * Plain strings: the setters accept any text, and nothing here checks the format or that start
     * comes before end.
     */
    private String startTime;
    private String endTime;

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

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
