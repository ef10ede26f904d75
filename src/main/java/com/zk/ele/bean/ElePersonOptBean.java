package com.zk.ele.bean;

import java.util.Date;

/**
 * One person as sent to a device. Row layout of the person queries (getPersonInfoByParam,
 * getLossCardPersonByCardNo): [0] person id, [1] pin, [2] name, [3] personPwd, [4] cardNo,
 * [5] cardType, [6] cardState, [7] superAuth, [8] startTime, [9] endTime, [10] groupId, [11] disabled.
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
        cardType = toShort(row, 5);
        cardState = toShort(row, 6);
        superAuth = toShort(row, 7);
        startTime = toDate(row, 8);
        endTime = toDate(row, 9);
        Object group = value(row, 10);
        if (group instanceof Number) {
            groupId = ((Number) group).intValue();
        } else if (group != null && !"".equals(group.toString())) {
            groupId = Integer.valueOf(group.toString());
        }
        Object dis = value(row, 11);
        if (dis instanceof Boolean) {
            disabled = (Boolean) dis;
        } else if (dis instanceof Number) {
            disabled = ((Number) dis).intValue() != 0;
        } else if (dis != null) {
            disabled = Boolean.valueOf(dis.toString());
        }
    }

    private static Object value(Object[] row, int i) {
        return row != null && row.length > i ? row[i] : null;
    }

    private static String toStr(Object[] row, int i) {
        Object v = value(row, i);
        return v == null ? null : v.toString();
    }

    private static Short toShort(Object[] row, int i) {
        Object v = value(row, i);
        if (v instanceof Number) {
            return ((Number) v).shortValue();
        }
        return v == null || "".equals(v.toString()) ? null : Short.valueOf(v.toString());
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
