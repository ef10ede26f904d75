/*
 * Flattens a stored EleFloor into a read-only REST view, replacing the owning device entity with
 * its id, serial number and alias.
 */
package com.zk.ele.bean;

import com.zk.ele.entity.EleFloor;

/**
 * Floor as returned by the REST API.
 */
public class EleFloorApiBean {

    private Integer id;
    private String name;
    private Short floorNo;
    private Short lockDelay;
    private Integer deviceId;
    private String deviceSn;
    private String deviceAlias;

    /**
     * The three device fields are filled only when the floor has a device. A floor without one
     * keeps deviceId, deviceSn and deviceAlias null instead of failing.
     */
    public static EleFloorApiBean createEleFloor(EleFloor floor) {
        EleFloorApiBean bean = new EleFloorApiBean();
        bean.id = floor.getId();
        bean.name = floor.getName();
        bean.floorNo = floor.getFloorNo();
        bean.lockDelay = floor.getLockDelay();
        if (floor.getDevice() != null) {
            bean.deviceId = floor.getDevice().getId();
            bean.deviceSn = floor.getDevice().getSn();
            bean.deviceAlias = floor.getDevice().getAlias();
        }
        return bean;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Short getFloorNo() {
        return floorNo;
    }

    public Short getLockDelay() {
        return lockDelay;
    }

    public Integer getDeviceId() {
        return deviceId;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public String getDeviceAlias() {
        return deviceAlias;
    }
}
