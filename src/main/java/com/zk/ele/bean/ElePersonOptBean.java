/*
 * Holds one person as sent to a device. It is built either empty, where only id and pin can be set
 * afterwards, or straight from one row of the person queries. All other fields are read-only once
 * the row constructor has run.
 */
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

    /**
     * Reads indexes 0 to 10, so a shorter row throws ArrayIndexOutOfBoundsException. Each column
     * is cast to its field type, so a column of another type throws ClassCastException. The id is
     * converted with toString instead of a cast, so a numeric id such as 42 becomes "42". A null
     * id column throws NullPointerException, while null in any other column is kept as null.
     */
    public ElePersonOptBean(Object[] row) {
        id = row[0].toString();
        pin = (String) row[1];
        name = (String) row[2];
        personPwd = (String) row[3];
        cardNo = (String) row[4];
        cardType = (Short) row[5];
        cardState = (Short) row[6];
        superAuth = (Short) row[7];
        startTime = (Date) row[8];
        endTime = (Date) row[9];
        disabled = (Boolean) row[10];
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
