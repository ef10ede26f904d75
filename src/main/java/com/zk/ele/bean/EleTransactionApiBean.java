/*
 * Turns a stored EleTransaction into a flat REST view. The one non-trivial step is turning the
 * event time into text, which makes the reply independent of how the JSON layer would render a
 * Date. Every other field is copied unchanged, and only getters are offered.
 */
package com.zk.ele.bean;

import com.zk.ele.entity.EleTransaction;

import java.text.SimpleDateFormat;

/**
 * Event record as returned by the REST API (eventTime as "yyyy-MM-dd HH:mm:ss").
 */
public class EleTransactionApiBean {

    private Integer id;
    private Integer logId;
    private String sn;
    private String devAlias;
    private String areaName;
    /**
     * Kept as formatted text, not as a Date, so clients receive the exact pattern produced by the
     * factory.
     */
    private String eventTime;
    private String pin;
    private String name;
    private String cardNo;
    private Short eventNo;
    private String eventName;
    private Short verifyMode;
    private Short floorNo;
    private Short readerState;

    /**
     * The fields are copied as they are, including the device alias and area name that are already
     * denormalized on the record.
     */
    public static EleTransactionApiBean createEleTransaction(EleTransaction trans) {
        EleTransactionApiBean bean = new EleTransactionApiBean();
        bean.id = trans.getId();
        bean.logId = trans.getLogId();
        bean.sn = trans.getSn();
        bean.devAlias = trans.getDevAlias();
        bean.areaName = trans.getAreaName();
        // A missing event time leaves eventTime null instead of failing in the formatter.
        if (trans.getEventTime() != null) {
            // A new formatter is created per call because SimpleDateFormat is not thread-safe. It
            // uses the server JVM's default time zone, and every field is zero padded, so five
            // past nine in the morning prints as "09:05:00".
            bean.eventTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(trans.getEventTime());
        }
        bean.pin = trans.getPin();
        bean.name = trans.getName();
        bean.cardNo = trans.getCardNo();
        bean.eventNo = trans.getEventNo();
        bean.eventName = trans.getEventName();
        bean.verifyMode = trans.getVerifyMode();
        bean.floorNo = trans.getFloorNo();
        bean.readerState = trans.getReaderState();
        return bean;
    }

    public Integer getId() {
        return id;
    }

    public Integer getLogId() {
        return logId;
    }

    public String getSn() {
        return sn;
    }

    public String getDevAlias() {
        return devAlias;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getEventTime() {
        return eventTime;
    }

    public String getPin() {
        return pin;
    }

    public String getName() {
        return name;
    }

    public String getCardNo() {
        return cardNo;
    }

    public Short getEventNo() {
        return eventNo;
    }

    public String getEventName() {
        return eventName;
    }

    public Short getVerifyMode() {
        return verifyMode;
    }

    public Short getFloorNo() {
        return floorNo;
    }

    public Short getReaderState() {
        return readerState;
    }
}
