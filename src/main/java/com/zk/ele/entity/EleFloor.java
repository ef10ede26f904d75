/*
 * Maps one floor of an elevator controller, with its number, name and lock delay, tied to the
 * device through device_id.
 */
package com.zk.ele.entity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/** One floor (relay) of an elevator controller. */
@Entity
@Table(name = "ele_floor")
public class EleFloor {

    /**
     * Has a getter but no setter; the database assigns it on insert.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;
    private String name;
    /**
     * EleDevice.floorList is sorted by this value.
     */
    private Short floorNo;
    private Short lockDelay;

    /**
     * Owning side of EleDevice.floorList; set it to move a floor to another device.
     */
    @ManyToOne
    @JoinColumn(name = "device_id")
    private EleDevice device;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Short getFloorNo() {
        return floorNo;
    }

    public void setFloorNo(Short floorNo) {
        this.floorNo = floorNo;
    }

    public Short getLockDelay() {
        return lockDelay;
    }

    public void setLockDelay(Short lockDelay) {
        this.lockDelay = lockDelay;
    }

    public EleDevice getDevice() {
        return device;
    }

    /**
     * Only updates this floor; a floorList already loaded on either device keeps its old contents
     * until reloaded.
     */
    public void setDevice(EleDevice device) {
        this.device = device;
    }
}
