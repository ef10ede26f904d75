/*
 * Maps an elevator controller row: network and serial settings, firmware, board counts, an area,
 * and the floors and options that point back at it. The two collections are inverse sides filled
 * from EleFloor.device and EleDeviceOption.device, so a floor or option is attached by setting its
 * device field, not by changing these collections.
 */
package com.zk.ele.entity;

import com.zk.base.entity.BaseArea;

import java.util.List;
import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;

/** Elevator controller. */
@Entity
@Table(name = "ele_device")
public class EleDevice {

    /**
     * Assigned by the database on insert; null on a new object until it is persisted.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;
    /**
     * All scalar columns use wrapper types, so a NULL column loads as null and the getters can
     * return null rather than zero or false.
     */
    private String sn;
    private String alias;
    private String deviceName;
    private Short machineType;
    private Short deviceMode;
    private Short commType;
    private String commPwd;
    private String ipAddress;
    private String gateway;
    private String subnetMask;
    private Integer ipPort;
    private Short comAddress;
    private Integer comPort;
    private Integer baudrate;
    private String fwVersion;
    private Short extBoardCount;
    private Short relayPerBoard;
    /**
     * Three states: true, false, or null when never set.
     */
    private Boolean enabled;

    /**
     * Owning side of the area link, stored in base_area_id; may be null.
     */
    @ManyToOne
    @JoinColumn(name = "base_area_id")
    private BaseArea baseArea;

    /**
     * Inverse side of EleFloor.device; when loaded, floors come sorted by floorNo ascending, and
     * adding to this list alone writes nothing.
     */
    @OneToMany(mappedBy = "device")
    @OrderBy("floorNo")
    private List<EleFloor> floorList;

    /**
     * Inverse side of EleDeviceOption.device; unordered, with no setter.
     */
    @OneToMany(mappedBy = "device")
    private Set<EleDeviceOption> optionSet;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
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

    public Short getMachineType() {
        return machineType;
    }

    public void setMachineType(Short machineType) {
        this.machineType = machineType;
    }

    public Short getDeviceMode() {
        return deviceMode;
    }

    public void setDeviceMode(Short deviceMode) {
        this.deviceMode = deviceMode;
    }

    public Short getCommType() {
        return commType;
    }

    public void setCommType(Short commType) {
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

    public Integer getIpPort() {
        return ipPort;
    }

    public void setIpPort(Integer ipPort) {
        this.ipPort = ipPort;
    }

    public Short getComAddress() {
        return comAddress;
    }

    public void setComAddress(Short comAddress) {
        this.comAddress = comAddress;
    }

    public Integer getComPort() {
        return comPort;
    }

    public void setComPort(Integer comPort) {
        this.comPort = comPort;
    }

    public Integer getBaudrate() {
        return baudrate;
    }

    public void setBaudrate(Integer baudrate) {
        this.baudrate = baudrate;
    }

    public String getFwVersion() {
        return fwVersion;
    }

    public void setFwVersion(String fwVersion) {
        this.fwVersion = fwVersion;
    }

    public Short getExtBoardCount() {
        return extBoardCount;
    }

    public void setExtBoardCount(Short extBoardCount) {
        this.extBoardCount = extBoardCount;
    }

    public Short getRelayPerBoard() {
        return relayPerBoard;
    }

    public void setRelayPerBoard(Short relayPerBoard) {
        this.relayPerBoard = relayPerBoard;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public BaseArea getBaseArea() {
        return baseArea;
    }

    public void setBaseArea(BaseArea baseArea) {
        this.baseArea = baseArea;
    }

    /**
     * Returns the mapped collection itself; with no setter, it stays null on a new, unsaved
     * device.
     */
    public List<EleFloor> getFloorList() {
        return floorList;
    }

    /**
     * Same rules as getFloorList: the live mapped set, null on a new device.
     */
    public Set<EleDeviceOption> getOptionSet() {
        return optionSet;
    }
}
