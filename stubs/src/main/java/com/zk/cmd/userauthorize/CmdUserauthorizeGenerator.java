/*
 * Stand-in for the platform's generator of "DATA UPDATE userauthorize" command lines.
 */
package com.zk.cmd.userauthorize;

import com.zk.cmd.protocol.CmdDigest;
import com.zk.cmd.protocol.CmdEgg;
import org.apache.commons.lang.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class CmdUserauthorizeGenerator {

    /** One line per authorization, floors in ascending order. */
    public CmdEgg setUserauthorizes(CmdDigest digest, Set<CmdUserauthorize> auths) {
        List<String> lines = new ArrayList<String>();
        for (CmdUserauthorize auth : auths) {
            lines.add("DATA UPDATE userauthorize Pin=" + auth.getPin()
                    + "\tTimezoneId=" + auth.getTimeSegId()
                    + "\tFloors=" + StringUtils.join(new TreeSet<Short>(auth.getFloorNos()), ","));
        }
        return new CmdEgg(digest.getSn(), lines);
    }
}
