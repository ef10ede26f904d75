/*
 * Stores a device's identity and connection settings in Redis as one JSON object, read back
 * elsewhere by serial number.
 */
package com.zk.ele.util;

import com.zk.common.util.Redis;
import com.zk.ele.entity.EleDevice;

import org.codehaus.jettison.json.JSONObject;

/**
 * Keeps the connection data of each online device in Redis under ELE_DEV_INFO_<sn>.
 */
public class EleRedisHandle {

    /**
     * Public so other code can build the same key from a serial number without repeating the
     * literal.
     */
    public static final String DEV_INFO_KEY = "ELE_DEV_INFO_";

    /**
     * Copies the fields one by one from the entity's getters, so a new device field reaches Redis
     * only if a line is added here.
     */
    public static void updateDevInfoInRedis(EleDevice dev) throws Exception {
        JSONObject json = new JSONObject();
        json.put("id", dev.getId());
        json.put("sn", dev.getSn());
        json.put("alias", dev.getAlias());
        json.put("machineType", dev.getMachineType());
        json.put("deviceMode", dev.getDeviceMode());
        json.put("commType", dev.getCommType());
        json.put("commPwd", dev.getCommPwd());
        json.put("ipAddress", dev.getIpAddress());
        json.put("ipPort", dev.getIpPort());
        json.put("comAddress", dev.getComAddress());
        json.put("comPort", dev.getComPort());
        json.put("baudrate", dev.getBaudrate());
        json.put("enabled", dev.getEnabled());
        // The key is prefix plus serial number, so entries are found by sn, not by database id.
        Redis.getInstance().setJson(DEV_INFO_KEY + dev.getSn(), json);
    }
}
