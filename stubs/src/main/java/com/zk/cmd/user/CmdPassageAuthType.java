/*
 * Stand-in for the platform's user authority types (the SuperAuthorize field of a device user).
 */
package com.zk.cmd.user;

public enum CmdPassageAuthType {
    NORMAL((short) 0), SUPER((short) 1);

    private final short value;

    CmdPassageAuthType(short value) {
        this.value = value;
    }

    public short getValue() {
        return value;
    }

    /** 0 or null is a normal user, any other value a super user. */
    public static CmdPassageAuthType getPassageAuthTypeByValue(Short value) {
        return value == null || value == 0 ? NORMAL : SUPER;
    }
}
