/*
 * Stand-in for the platform's device communication types (EleDevice.commType values).
 */
package com.zk.cmd.protocol;

public enum CmdCommType {
    TCP_IP(1), RS485(2), HTTP(3);

    private final int value;

    CmdCommType(int value) {
        this.value = value;
    }

    /** The type of the given value, or null when unknown. */
    public static CmdCommType getCommTypeByValue(Short value) {
        for (CmdCommType type : values()) {
            if (value != null && type.value == value) {
                return type;
            }
        }
        return null;
    }
}
