/*
 * Stand-in for the platform's device-command business interface (type of the inherited devCmdBiz
 * fields; the module's IEleDevCmdBiz extends it).
 */
package com.zk.bll.biz;

public interface IDevCmdBiz {

    /**
     * Queues one command for the device: one or more pull-protocol lines separated by "\r\n".
     * Returns the command id.
     */
    int addCmd(String sn, String cmdLines);
}
