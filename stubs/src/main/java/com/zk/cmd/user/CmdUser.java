/*
 * Stand-in for the platform's device user row (pull-protocol table "user").
 */
package com.zk.cmd.user;

import java.util.Date;

public class CmdUser {

    private final String pin;
    private final String name;
    private final String password;
    private final String cardNo;
    private final Date startTime;
    private final Date endTime;
    private final CmdPassageAuthType authType;
    private final Integer group;
    private final Boolean disabled;

    /** The last argument is not used by the stand-in (the module always passes null). */
    public CmdUser(String pin, String name, String password, String cardNo, Date startTime, Date endTime,
                   CmdPassageAuthType authType, Integer group, Boolean disabled, Object reserved) {
        this.pin = pin;
        this.name = name;
        this.password = password;
        this.cardNo = cardNo;
        this.startTime = startTime;
        this.endTime = endTime;
        this.authType = authType;
        this.group = group;
        this.disabled = disabled;
    }

    public String getPin() {
        return pin;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public String getCardNo() {
        return cardNo;
    }

    public Date getStartTime() {
        return startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public CmdPassageAuthType getAuthType() {
        return authType;
    }

    public Integer getGroup() {
        return group;
    }

    public Boolean getDisabled() {
        return disabled;
    }
}
