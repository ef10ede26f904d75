package com.zk.ele.biz;

import com.zk.bll.biz.IDevCmdBiz;
import com.zk.ele.entity.EleDevice;

import java.io.File;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Turns each operation into pull-protocol command lines queued for the device; the int results
 * are command ids.
 */
public interface IEleDevCmdBiz extends IDevCmdBiz {

    /**
     * Queues one command for the device: one or more pull-protocol lines separated by "\r\n".
     * Returns the command id.
     */
    int addCmd(String sn, String cmdLines);

    int setPassword(String module, EleDevice dev, String commPwd);

    int setTime(String module, EleDevice dev, Date time);

    int setIP(String module, EleDevice dev, String ip, String gateway, String subnetMask);

    int reboot(String module, EleDevice dev);

    int upgradeFirmware(String module, EleDevice dev, File firmware);

    int getTableDataFromDev(EleDevice dev, String table, boolean newRecordOnly, boolean b);

    int ctrlDev(EleDevice dev, String cmds);

    int clearDataByTableFromDev(EleDevice dev, String table);

    int updateFirmVer(EleDevice dev, int... timeout);

    int getOptFromDev(EleDevice dev, int... timeout);

    int getTableDataCountFromDev(EleDevice dev, String table);

    /** Sets the RS485 address and waits for the device's answer. */
    boolean updateRs485Addr(EleDevice dev, short comAddr);

    /** entries: "pin" or "pin,<hex floor mask>" */
    void delLevelFromDev(EleDevice dev, Collection<String> entries);

    void delPersonFromDev(EleDevice dev, Collection<String> pins);

    /** map keys "pin", "templateNo" */
    void delPersonFPTemplateFromDev(EleDevice dev, List<Map<String, String>> templates);

    void delFPTemplateFromDev(EleDevice dev, Set<String> pins);

    void setLoseCardToDev(EleDevice dev, Collection<String> cardNos);

    void delLoseCardFromDev(EleDevice dev, Collection<String> cardNos);
}
