/*
 * Flattens a stored EleDevice into a read-only view for the REST API. The static factory copies
 * each field once, so later changes to the entity do not reach the bean. Only getters are exposed,
 * so the values fixed at creation are what the API serializes.
 */
package com.zk.ele.bean;

import com.zk.ele.entity.EleDevice;

/**
 * Device as returned by the REST API.
 */
public class EleDeviceApiBean {

    private Integer id;
    private String sn;
    private String alias;
    private String deviceName;
    private Short machineType;
    private Short commType;
    private String ipAddress;
    private Integer ipPort;
    private String fwVersion;
    private Boolean enabled;
    private String areaName;

    /**
     * Copies the scalar fields one to one. The area is reduced to its name, so the reply never
     * carries the nested area entity; a device without an area gets a null areaName.
     */
    public static EleDeviceApiBean createEleDevice(EleDevice dev) {
        EleDeviceApiBean bean = new EleDeviceApiBean();
        bean.id = dev.getId();
        bean.sn = dev.getSn();
        bean.alias = dev.getAlias();
        bean.deviceName = dev.getDeviceName();
        bean.machineType = dev.getMachineType();
        bean.commType = dev.getCommType();
        bean.ipAddress = dev.getIpAddress();
        bean.ipPort = dev.getIpPort();
        bean.fwVersion = dev.getFwVersion();
        bean.enabled = dev.getEnabled();
        bean.areaName = dev.getBaseArea() != null ? dev.getBaseArea().getName() : null;
        return bean;
    }

    public Integer getId() {
        return id;
    }

    public String getSn() {
        return sn;
    }

    public String getAlias() {
        return alias;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public Short getMachineType() {
        return machineType;
    }

    public Short getCommType() {
        return commType;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public Integer getIpPort() {
        return ipPort;
    }

    public String getFwVersion() {
        return fwVersion;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public String getAreaName() {
        return areaName;
    }
}
