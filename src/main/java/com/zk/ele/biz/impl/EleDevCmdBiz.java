/*
 * Turns each device operation into pull-protocol text lines and queues them under the device's
 * serial number, using addCmd for the id and the Redis push. Single-command methods call addCmd
 * directly and return its id. The bulk delete and loss-card methods build one line per entry and
 * go through sendDevCmd, which sends all lines as one command and queues nothing when the list is
 * empty. Only updateRs485Addr waits for an answer, asking the lazily injected IEleDevOpBiz for the
 * result of the id it has just queued.
 */
package com.zk.ele.biz.impl;

import com.zk.cmd.protocol.CmdEgg;
import com.zk.common.util.Redis;
import com.zk.ele.biz.IEleDevCmdBiz;
import com.zk.ele.biz.IEleDevOpBiz;
import com.zk.ele.entity.EleDevice;
import com.zk.ele.util.EleConstUtil;

import java.io.File;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

/**
 * Queues pull-protocol command lines per device: one operation is one command id (Redis
 * ELE_CMD_ID) pushed as {"id","cmd"} onto ELE_CMD_QUEUE_<sn>.
 */
@Service
public class EleDevCmdBiz implements IEleDevCmdBiz {

    private static final Logger logger = Logger.getLogger(EleDevCmdBiz.class);
    /** Options read back from the devices (besides the function flags) */
    private static final String OPTION_KEYS = "~SerialNumber,~DeviceName,FirmVer,IPAddress,MThreshold";

    /** for getCmdRet, the one wait for command results (lazy: EleDevOpBiz holds this bean) */
    @Autowired
    @Lazy
    private IEleDevOpBiz eleDevOpBiz;

    /**
     * The id is taken from the counter before the push, so a failure after that point still uses
     * up an id. All lines travel as one "cmd" string: id 7 with "CONTROL DEVICE REBOOT" is pushed
     * as {"id":7,"cmd":"CONTROL DEVICE REBOOT"}.
     */
    @Override
    public int addCmd(String sn, String cmdLines) {
        Redis redis = Redis.getInstance();
        int cmdId = redis.incr("ELE_CMD_ID");
        try {
            redis.rpush("ELE_CMD_QUEUE_" + sn, new JSONObject().put("id", cmdId).put("cmd", cmdLines).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        logger.info("cmd " + cmdId + " to " + sn + ": " + cmdLines);
        return cmdId;
    }

    @Override
    public int setPassword(String module, EleDevice dev, String commPwd) {
        // A null password is sent as an empty ComKey value, not as the text "null".
        return addCmd(dev.getSn(), "SET OPTIONS ComKey=" + (commPwd != null ? commPwd : ""));
    }

    @Override
    public int setTime(String module, EleDevice dev, Date time) {
        // DateTime goes as 14 digits from year to second, read in the server JVM's default time
        // zone.
        return addCmd(dev.getSn(), "SET OPTIONS DateTime=" + new SimpleDateFormat("yyyyMMddHHmmss").format(time));
    }

    @Override
    public int setIP(String module, EleDevice dev, String ip, String gateway, String subnetMask) {
        // All three network settings travel in one SET OPTIONS line, separated by commas.
        return addCmd(dev.getSn(), String.format("SET OPTIONS IPAddress=%s,GATEIPAddress=%s,NetMask=%s", ip, gateway,
            subnetMask));
    }

    @Override
    public int reboot(String module, EleDevice dev) {
        return addCmd(dev.getSn(), "CONTROL DEVICE REBOOT");
    }

    @Override
    public int upgradeFirmware(String module, EleDevice dev, File firmware) {
        // Sends the server-side absolute path of the file, not the file's contents.
        return addCmd(dev.getSn(), "UPGRADE FIRMWARE file=" + firmware.getAbsolutePath());
    }

    @Override
    public int getTableDataFromDev(EleDevice dev, String table, boolean newRecordOnly, boolean b) {
        // For example, table "user" with newRecordOnly true gives "DATA QUERY user NewRecord".
        return addCmd(dev.getSn(), "DATA QUERY " + table + (newRecordOnly ? " NewRecord" : ""));
    }

    @Override
    public int ctrlDev(EleDevice dev, String cmds) {
        return addCmd(dev.getSn(), cmds);
    }

    @Override
    public int clearDataByTableFromDev(EleDevice dev, String table) {
        // The "*" condition targets every row of the table.
        return addCmd(dev.getSn(), "DATA DELETE " + table + " *");
    }

    @Override
    public int updateFirmVer(EleDevice dev, int... timeout) {
        return addCmd(dev.getSn(), "GET OPTIONS FirmVer");
    }

    @Override
    public int getOptFromDev(EleDevice dev, int... timeout) {
        // Asks for the fixed OPTION_KEYS first, then every key of DEV_FUN_KEY_PARAM_LIST, all in
        // one comma-separated GET OPTIONS line.
        return addCmd(dev.getSn(), "GET OPTIONS " + OPTION_KEYS + ","
            + StringUtils.join(EleConstUtil.DEV_FUN_KEY_PARAM_LIST, ","));
    }

    @Override
    public int getTableDataCountFromDev(EleDevice dev, String table) {
        return addCmd(dev.getSn(), "DATA COUNT " + table);
    }

    @Override
    public boolean updateRs485Addr(EleDevice dev, short comAddr) {
        // Kept as a string because getCmdRet takes comma-separated ids and keys its reply by id.
        String cmdId = String.valueOf(addCmd(dev.getSn(), "SET OPTIONS ComAddress=" + comAddr));
        try {
            // Waits up to 25 seconds. A result of zero or more counts as success. A timeout, a
            // missing key or any other exception is logged and answered with false.
            return eleDevOpBiz.getCmdRet(cmdId, 25).getJSONObject(cmdId).getInt("result") >= 0;
        } catch (Exception e) {
            logger.error("updateRs485Addr", e);
            return false;
        }
    }

    @Override
    public void sendDevCmd(CmdEgg egg) {
        // A null egg or a null or empty line list queues nothing and uses no command id.
        if (egg != null && egg.getLines() != null && !egg.getLines().isEmpty()) {
            // The lines are joined with "\r\n", so they all share one command id.
            addCmd(egg.getSn(), StringUtils.join(egg.getLines(), "\r\n"));
        }
    }

    @Override
    public void delLevelFromDev(EleDevice dev, Collection<String> entries) {
        List<String> lines = new ArrayList<String>();
        for (String entry : entries) {
            // An entry is "pin" or "pin,hexmask". Without a mask the line names only the pin, so
            // it removes that pin's authorization as a whole.
            String[] parts = entry.split(",");
            String line = "DATA DELETE userauthorize Pin=" + parts[0];
            if (parts.length > 1) {
                // hex mask: bit n-1 set for floor n
                BigInteger mask = new BigInteger(parts[1], 16);
                List<Integer> floors = new ArrayList<Integer>();
                // Each set bit adds its position plus one. For example, "1001,13" reads hex 13 as
                // 19, binary 10011, so bits 0, 1 and 4 give "DATA DELETE userauthorize
                // Pin=1001\tFloors=1,2,5". A mask that is not hex throws NumberFormatException
                // before anything is queued.
                for (int i = 0; i < mask.bitLength(); i++) {
                    if (mask.testBit(i)) {
                        floors.add(i + 1);
                    }
                }
                line += "\tFloors=" + StringUtils.join(floors, ",");
            }
            lines.add(line);
        }
        sendDevCmd(new CmdEgg(dev.getSn(), lines));
    }

    @Override
    public void delPersonFromDev(EleDevice dev, Collection<String> pins) {
        List<String> lines = new ArrayList<String>();
        for (String pin : pins) {
            // Each pin yields two lines, with its authorization removed before its user row.
            lines.add("DATA DELETE userauthorize Pin=" + pin);
            lines.add("DATA DELETE user Pin=" + pin);
        }
        sendDevCmd(new CmdEgg(dev.getSn(), lines));
    }

    @Override
    public void delPersonFPTemplateFromDev(EleDevice dev, List<Map<String, String>> templates) {
        List<String> lines = new ArrayList<String>();
        for (Map<String, String> template : templates) {
            // The map's "pin" and "templateNo" values fill Pin and FingerID, separated by a tab,
            // one line per map.
            lines.add("DATA DELETE templatev10 Pin=" + template.get("pin") + "\tFingerID=" + template.get("templateNo"));
        }
        sendDevCmd(new CmdEgg(dev.getSn(), lines));
    }

    @Override
    public void delFPTemplateFromDev(EleDevice dev, Set<String> pins) {
        // One line per pin names no FingerID, so it targets all of that pin's fingerprint
        // templates.
        sendDevCmd(new CmdEgg(dev.getSn(), lines("DATA DELETE templatev10 Pin=", pins)));
    }

    @Override
    public void setLoseCardToDev(EleDevice dev, Collection<String> cardNos) {
        // Each card number becomes one loss-card row on the device; delLoseCardFromDev removes the
        // same rows.
        sendDevCmd(new CmdEgg(dev.getSn(), lines("DATA UPDATE losscard CardNo=", cardNos)));
    }

    @Override
    public void delLoseCardFromDev(EleDevice dev, Collection<String> cardNos) {
        sendDevCmd(new CmdEgg(dev.getSn(), lines("DATA DELETE losscard CardNo=", cardNos)));
    }

    /**
     * Appends each value to the prefix in the collection's iteration order, with no separator
     * added.
     */
    private List<String> lines(String prefix, Collection<String> values) {
        List<String> lines = new ArrayList<String>();
        for (String value : values) {
            lines.add(prefix + value);
        }
        return lines;
    }
}
