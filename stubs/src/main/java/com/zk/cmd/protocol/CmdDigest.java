/*
 * Stand-in for the platform's command-protocol digest: what a command generator needs to know
 * about the target device (the platform cannot be had).
 */
package com.zk.cmd.protocol;

public abstract class CmdDigest {

    private final String sn;

    protected CmdDigest(String sn) {
        this.sn = sn;
    }

    public String getSn() {
        return sn;
    }
}
