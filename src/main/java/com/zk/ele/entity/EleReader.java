/*
 * Maps one reader of an elevator controller, with number, name, verify mode, wiegandFmt and action
 * interval, tied to its device through device_id.
 */
package com.zk.ele.entity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/** Reader of an elevator controller. */
@Entity
@Table(name = "ele_reader")
public class EleReader {

    /**
     * Database-assigned on insert, though setId also allows setting it directly.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;
    private String name;
    /**
     * Short numbers; the class checks no range on any of them.
     */
    private Short readerNo;
    private Short verifyMode;
    private Short wiegandFmt;
    private Short actionInterval;

    /**
     * Only this side is mapped: EleDevice has no reader collection, so a device's readers are
     * found by querying this field.
     */
    @ManyToOne
    @JoinColumn(name = "device_id")
    private EleDevice device;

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

    public Short getReaderNo() {
        return readerNo;
    }

    public void setReaderNo(Short readerNo) {
        this.readerNo = readerNo;
    }

    public Short getVerifyMode() {
        return verifyMode;
    }

    public void setVerifyMode(Short verifyMode) {
        this.verifyMode = verifyMode;
    }

    public Short getWiegandFmt() {
        return wiegandFmt;
    }

    public void setWiegandFmt(Short wiegandFmt) {
        this.wiegandFmt = wiegandFmt;
    }

    public Short getActionInterval() {
        return actionInterval;
    }

    public void setActionInterval(Short actionInterval) {
        this.actionInterval = actionInterval;
    }

    public EleDevice getDevice() {
        return device;
    }

    public void setDevice(EleDevice device) {
        this.device = device;
    }
}
