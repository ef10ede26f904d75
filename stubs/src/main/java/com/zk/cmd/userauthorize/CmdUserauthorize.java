/*
 * Stand-in for the platform's device authorization row (pull-protocol table "userauthorize").
 */
package com.zk.cmd.userauthorize;

import java.util.Set;

public class CmdUserauthorize {

    private final String pin;
    private final Integer timeSegId;
    private final Set<Short> floorNos;

    public CmdUserauthorize(String pin, Integer timeSegId, Set<Short> floorNos) {
        this.pin = pin;
        this.timeSegId = timeSegId;
        this.floorNos = floorNos;
    }

    public String getPin() {
        return pin;
    }

    public Integer getTimeSegId() {
        return timeSegId;
    }

    public Set<Short> getFloorNos() {
        return floorNos;
    }
}
