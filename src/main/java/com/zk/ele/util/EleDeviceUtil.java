package com.zk.ele.util;

import com.zk.common.util.Redis;
import com.zk.ele.biz.IEleDeviceBiz;
import com.zk.ele.biz.IEleDeviceOptionBiz;
import com.zk.ele.entity.EleDevice;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashSet;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Static device helpers; the parts that need stored data use the device beans.
 */
@Component
public class EleDeviceUtil {

    private static Logger logger = Logger.getLogger(EleDeviceUtil.class);
    private static IEleDeviceOptionBiz eleDeviceOptionBiz;
    private static IEleDeviceBiz eleDeviceBiz;

    @Autowired
    public void setEleDeviceOptionBiz(IEleDeviceOptionBiz optionBiz) {
        EleDeviceUtil.eleDeviceOptionBiz = optionBiz;
    }

    @Autowired
    public void setEleDeviceBiz(IEleDeviceBiz deviceBiz) {
        EleDeviceUtil.eleDeviceBiz = deviceBiz;
    }

    /**
     * "connect" of DEV_RTMONITOR_STATE_<sn>: 1 connected, 2 disabled, 0 (absent) or other offline.
     */
    public static short getDevConnectState(String sn) {
        try {
            JSONObject json = Redis.getInstance().getJson("DEV_RTMONITOR_STATE_" + sn);
            if (json != null && json.has("connect")) {
                return (short) json.getInt("connect");
            }
        } catch (Exception e) {
            logger.error("getDevConnectState " + sn, e);
        }
        return 0;
    }

    /** Whether the device's stored options switch the function on. */
    public static boolean isSupportFun(String sn, String funKey) {
        return eleDeviceOptionBiz.isSupportFun(sn, funKey);
    }

    /**
     * Normalizes an IPv4 address (trimmed, no leading zeros: " 192.168.001.010" gives
     * "192.168.1.10"); anything else is returned trimmed, null stays null.
     */
    public static String checkIPAddress(String ip) {
        if (ip == null) {
            return null;
        }
        String value = ip.trim();
        String[] parts = value.split("\\.");
        if (parts.length != 4) {
            return value;
        }
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (!part.matches("\\d{1,3}") || Integer.parseInt(part) > 255) {
                return value;
            }
            sb.append(sb.length() > 0 ? "." : "").append(Integer.parseInt(part));
        }
        return sb.toString();
    }

    /**
     * Turns the communication server's search reply {"result":n,"data":"[{...}]"} (a JSON array of
     * the devices found: MAC, IP, NetMask, GATEIPAddress, SN, Device, Ver, WebServerIP, WebServerPort)
     * into {"result":n,"count":<devices found>,"data":[{...}]}. Each device gets "isAdded": true when
     * a device of that serial number is already stored.
     */
    public static JSONObject dealSearchDev(JSONObject searchResult, int result, HttpServletRequest request)
            throws Exception {
        String data = searchResult.optString("data", "").trim();
        JSONArray devices = "".equals(data) ? new JSONArray() : new JSONArray(data);
        Set<String> addedSn = new HashSet<String>();
        for (EleDevice dev : eleDeviceBiz.getAll()) {
            addedSn.add(dev.getSn());
        }
        for (int i = 0; i < devices.length(); i++) {
            JSONObject dev = devices.getJSONObject(i);
            dev.put("isAdded", addedSn.contains(dev.optString("SN")));
        }
        JSONObject ret = new JSONObject();
        ret.put("result", result);
        ret.put("count", devices.length());
        ret.put("data", devices);
        return ret;
    }

    /**
     * Copies an uploaded file to <tmp>/ele_upload/<userName>/<fileType>/<fileName>.
     */
    public static File copyFile(String userName, File upload, String fileType, String fileName) throws Exception {
        File dir = new File(System.getProperty("java.io.tmpdir"), "ele_upload" + File.separator + userName
                + File.separator + (fileType == null ? "file" : fileType));
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IllegalStateException("Cannot create " + dir);
        }
        File target = new File(dir, new File(fileName).getName());
        Files.copy(upload.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return target;
    }
}
