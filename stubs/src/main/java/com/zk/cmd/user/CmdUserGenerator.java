/*
 * Stand-in for the platform's generator of "DATA UPDATE user" command lines.
 */
package com.zk.cmd.user;

import com.zk.cmd.protocol.CmdDigest;
import com.zk.cmd.protocol.CmdEgg;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

public class CmdUserGenerator {

    /** One line per user; the boolean is not used by the stand-in. */
    public CmdEgg setUsers(CmdDigest digest, Set<CmdUser> users, boolean unused) {
        List<String> lines = new ArrayList<String>();
        for (CmdUser user : users) {
            lines.add("DATA UPDATE user Pin=" + user.getPin()
                    + "\tName=" + text(user.getName())
                    + "\tCardNo=" + text(user.getCardNo())
                    + "\tPassword=" + text(user.getPassword())
                    + "\tStartTime=" + time(user.getStartTime())
                    + "\tEndTime=" + time(user.getEndTime())
                    + "\tSuperAuthorize=" + (user.getAuthType() == null ? 0 : user.getAuthType().getValue())
                    + "\tGroup=" + (user.getGroup() == null ? 0 : user.getGroup())
                    + "\tDisable=" + (Boolean.TRUE.equals(user.getDisabled()) ? 1 : 0));
        }
        return new CmdEgg(digest.getSn(), lines);
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    private static String time(Date date) {
        return date == null ? "0" : new SimpleDateFormat("yyyyMMddHHmmss").format(date);
    }
}
