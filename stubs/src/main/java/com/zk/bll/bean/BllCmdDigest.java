/*
 * Stand-in for the platform's digest of a device for the command generators. The generators of
 * the stand-in only need the serial number; the other arguments are accepted and not used.
 */
package com.zk.bll.bean;

import com.zk.bll.biz.IDeviceOptionBiz;
import com.zk.cmd.protocol.CmdCommType;
import com.zk.cmd.protocol.CmdDigest;

public class BllCmdDigest extends CmdDigest {

    public BllCmdDigest(String module, String sn, boolean unused, CmdCommType commType, Short machineType,
                        IDeviceOptionBiz deviceOptionBiz) {
        super(sn);
    }
}
