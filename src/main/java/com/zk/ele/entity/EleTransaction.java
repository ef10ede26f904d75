/*
 * Maps one event record read from an elevator controller, holding text and number copies of
 * device, area, person and event details rather than links to other entities. The pair sn and
 * logId is declared unique, so a table built from this mapping stores each device log entry once.
 */
package com.zk.ele.entity;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

/** Event record read from a device. */
@Entity
@Table(name = "ele_transaction", uniqueConstraints = @UniqueConstraint(columnNames = {"sn", "logId"}))
public class EleTransaction {

    // Database-assigned; only a getter exists.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;
    // Together with sn, identifies a record; saving a second row with an existing pair is rejected
    // by that unique constraint at flush.
    private Integer logId;
    private String sn;
    // Copied text, not a link: renaming the device or area later leaves stored records unchanged.
    private String devAlias;
    private String areaName;
    private Date eventTime;
    // pin, name and cardNo are stored as text with no link to PersPerson.
    private String pin;
    private String name;
    private String cardNo;
    // eventNo and eventName are stored side by side; neither is derived from the other here.
    private Short eventNo;
    private String eventName;
    private Short verifyMode;
    private Short floorNo;
    private Short readerState;

    public Integer getId() {
        return id;
    }

    public Integer getLogId() {
        return logId;
    }

    public void setLogId(Integer logId) {
        this.logId = logId;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getDevAlias() {
        return devAlias;
    }

    public void setDevAlias(String devAlias) {
        this.devAlias = devAlias;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public Date getEventTime() {
        return eventTime;
    }

    public void setEventTime(Date eventTime) {
        this.eventTime = eventTime;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public Short getEventNo() {
        return eventNo;
    }

    public void setEventNo(Short eventNo) {
        this.eventNo = eventNo;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public Short getVerifyMode() {
        return verifyMode;
    }

    public void setVerifyMode(Short verifyMode) {
        this.verifyMode = verifyMode;
    }

    public Short getFloorNo() {
        return floorNo;
    }

    public void setFloorNo(Short floorNo) {
        this.floorNo = floorNo;
    }

    public Short getReaderState() {
        return readerState;
    }

    public void setReaderState(Short readerState) {
        this.readerState = readerState;
    }
}
