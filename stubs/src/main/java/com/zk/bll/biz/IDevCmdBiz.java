/*
 * Stand-in for the platform's device-command business interface (type of the inherited devCmdBiz
 * fields; the module's IEleDevCmdBiz extends it).
 */
package com.zk.bll.biz;

import com.zk.cmd.protocol.CmdEgg;

public interface IDevCmdBiz {

    /** Queues the generated lines for the egg's device as one command (nothing when there are none). */
    void sendDevCmd(CmdEgg egg);
}
