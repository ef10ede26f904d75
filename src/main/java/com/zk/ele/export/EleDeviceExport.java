/*
 * Holds one elevator controller in export form, mostly as text. Fields other than rs485Param and
 * baseArea have no setter, so they are only set from outside by field name.
 */
package com.zk.ele.export;

import com.zk.base.entity.BaseArea;

/**
 * One exported device row: the simple EleDevice properties as text, the RS485 parameters and the area.
 * The export fills the fields by name; its columns are the getters.
 */
public class EleDeviceExport {

    /**
     * Every column but the area is a String, so numbers and flags arrive already formatted; the id
     * is among the exported columns.
     */
    private String id;
    private String sn;
    private String alias;
    private String deviceName;
    private String machineType;
    private String deviceMode;
    private String commType;
    /** written with the other row values, never exported (no getter) */
    private String commPwd;
    private String ipAddress;
    private String gateway;
    private String subnetMask;
    private String ipPort;
    private String comAddress;
    private String comPort;
    private String baudrate;
    private String fwVersion;
    private String extBoardCount;
    private String relayPerBoard;
    private String enabled;
    /**
     * No EleDevice field shares this name, so it is filled through setRs485Param.
     */
    private String rs485Param;
    /**
     * Kept as the BaseArea entity rather than text; getBaseArea returns it as is.
     */
    private BaseArea baseArea;

    public String getId() {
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

    public String getMachineType() {
        return machineType;
    }

    public String getDeviceMode() {
        return deviceMode;
    }

    public String getCommType() {
        return commType;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getGateway() {
        return gateway;
    }

    public String getSubnetMask() {
        return subnetMask;
    }

    public String getIpPort() {
        return ipPort;
    }

    public String getComAddress() {
        return comAddress;
    }

    public String getComPort() {
        return comPort;
    }

    public String getBaudrate() {
        return baudrate;
    }

    public String getFwVersion() {
        return fwVersion;
    }

    public String getExtBoardCount() {
        return extBoardCount;
    }

    public String getRelayPerBoard() {
        return relayPerBoard;
    }

    public String getEnabled() {
        return enabled;
    }

    public String getRs485Param() {
        return rs485Param;
    }

    public void setRs485Param(String rs485Param) {
        this.rs485Param = rs485Param;
    }

    public BaseArea getBaseArea() {
        return baseArea;
    }

    public void setBaseArea(BaseArea baseArea) {
        this.baseArea = baseArea;
    }
}
