/*
 * Stand-in for the platform's generated command: the device serial and the pull-protocol lines
 * to send to it as one command (the platform cannot be had).
 */
package com.zk.cmd.protocol;

import java.util.List;

public class CmdEgg {

    private final String sn;
    private final List<String> lines;

    public CmdEgg(String sn, List<String> lines) {
        this.sn = sn;
        this.lines = lines;
    }

    public String getSn() {
        return sn;
    }

    public List<String> getLines() {
        return lines;
    }
}
