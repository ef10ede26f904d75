package com.zk.ele.bean;

import java.util.Date;

/**
 * One person as sent to a device. Row layout of the person queries (getPersonInfoByParam,
 * getLossCardPersonByCardNo): [0] person id, [1] pin, [2] name, [3] personPwd, [4] cardNo,
 * [5] cardType, [6] cardState, [7] superAuth (Shorts), [8] startTime, [9] endTime, [10] disabled (Boolean).
 * The module has no person groups: groupId stays null.
 */
public class ElePersonOptBean {

    private String id;
    private String pin;
    private String name;
    private String personPwd;
    private String cardNo;
    private Short cardType;
    private Short cardState;
    private Short superAuth;
    private Date startTime;
    private Date endTime;
    private Integer groupId;
    private Boolean disabled;

    public ElePersonOptBean() {
    }

    public ElePersonOptBean(Object[] row) {
        id = toStr(row, 0);
        pin = toStr(row, 1);
        name = toStr(row, 2);
        personPwd = toStr(row, 3);
        cardNo = toStr(row, 4);
        cardType = (Short) value(row, 5);
        cardState = (Short) value(row, 6);
        superAuth = (Short) value(row, 7);
        startTime = toDate(row, 8);
        endTime = toDate(row, 9);
        disabled = (Boolean) value(row, 10);
    }

    private static Object value(Object[] row, int i) {
        return row != null && row.length > i ? row[i] : null;
    }

    private static String toStr(Object[] row, int i) {
        Object v = value(row, i);
        return v == null ? null : v.toString();
    }

    private static Date toDate(Object[] row, int i) {
        Object v = value(row, i);
        return v instanceof Date ? new Date(((Date) v).getTime()) : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getPersonPwd() {
        return personPwd;
    }

    public String getCardNo() {
        return cardNo;
    }

    public Short getCardType() {
        return cardType;
    }

    public Short getCardState() {
        return cardState;
    }

    public Short getSuperAuth() {
        return superAuth;
    }

    public Date getStartTime() {
        return startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public Integer getGroupId() {
        return groupId;
    }

    public Boolean getDisabled() {
        return disabled;
    }
}
