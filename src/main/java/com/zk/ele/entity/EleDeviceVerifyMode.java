/*
 * Records one verify mode number and name supported by an elevator controller, linked through
 * device_id.
 */
package com.zk.ele.entity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/** Verify mode a device supports. */
@Entity
@Table(name = "ele_device_verify_mode")
public class EleDeviceVerifyMode {

    /**
     * Database-assigned; the class exposes no getter or setter for it.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;
    private Short verifyNo;
    private String name;

    /**
     * Only this side is mapped: EleDevice keeps no collection of verify modes, so a device's modes
     * are found by querying on this field.
     */
    @ManyToOne
    @JoinColumn(name = "device_id")
    private EleDevice device;

    public Short getVerifyNo() {
        return verifyNo;
    }

    public void setVerifyNo(Short verifyNo) {
        this.verifyNo = verifyNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDevice(EleDevice device) {
        this.device = device;
    }
}
