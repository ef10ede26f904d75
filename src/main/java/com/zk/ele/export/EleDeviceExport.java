package com.zk.ele.export;

import com.zk.base.entity.BaseArea;

/**
 * One exported device row: the simple EleDevice properties as text, the RS485 parameters and the area.
 */
public class EleDeviceExport {

    private String id;
    private String sn;
    private String alias;
    private String deviceName;
    private String machineType;
    private String deviceMode;
    private String commType;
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
    private String rs485Param;
    private BaseArea baseArea;

    public EleDeviceExport() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getMachineType() {
        return machineType;
    }

    public void setMachineType(String machineType) {
        this.machineType = machineType;
    }

    public String getDeviceMode() {
        return deviceMode;
    }

    public void setDeviceMode(String deviceMode) {
        this.deviceMode = deviceMode;
    }

    public String getCommType() {
        return commType;
    }

    public void setCommType(String commType) {
        this.commType = commType;
    }

    public String getCommPwd() {
        return commPwd;
    }

    public void setCommPwd(String commPwd) {
        this.commPwd = commPwd;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public String getSubnetMask() {
        return subnetMask;
    }

    public void setSubnetMask(String subnetMask) {
        this.subnetMask = subnetMask;
    }

    public String getIpPort() {
        return ipPort;
    }

    public void setIpPort(String ipPort) {
        this.ipPort = ipPort;
    }

    public String getComAddress() {
        return comAddress;
    }

    public void setComAddress(String comAddress) {
        this.comAddress = comAddress;
    }

    public String getComPort() {
        return comPort;
    }

    public void setComPort(String comPort) {
        this.comPort = comPort;
    }

    public String getBaudrate() {
        return baudrate;
    }

    public void setBaudrate(String baudrate) {
        this.baudrate = baudrate;
    }

    public String getFwVersion() {
        return fwVersion;
    }

    public void setFwVersion(String fwVersion) {
        this.fwVersion = fwVersion;
    }

    public String getExtBoardCount() {
        return extBoardCount;
    }

    public void setExtBoardCount(String extBoardCount) {
        this.extBoardCount = extBoardCount;
    }

    public String getRelayPerBoard() {
        return relayPerBoard;
    }

    public void setRelayPerBoard(String relayPerBoard) {
        this.relayPerBoard = relayPerBoard;
    }

    public String getEnabled() {
        return enabled;
    }

    public void setEnabled(String enabled) {
        this.enabled = enabled;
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
