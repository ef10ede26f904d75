package com.zk.ele.util;

import com.zk.ele.entity.EleDevice;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Parses the transaction rows a device sends back.
 */
public class EleTransactionUtil {

    private static Logger logger = Logger.getLogger(EleTransactionUtil.class);

    /**
     * Rows are separated by line breaks; each row holds tab-separated key=value pairs (Index, Pin,
     * CardNo, EventType, InOutState, VerifyType, FloorNo, Time yyyyMMddHHmmss). The result is
     * keyed by Index; each inner map has logId, devAlias, areaName, eventTime
     * ("yyyy-MM-dd HH:mm:ss"), pin, cardNo, eventNo, eventName, verifyMode, floorNo, readerState.
     * Rows without Index or with a bad Time are skipped.
     */
    public static Map<String, Map<String, String>> getDataMapByPull(String data, EleDevice dev, String areaName) {
        Map<String, Map<String, String>> result = new LinkedHashMap<String, Map<String, String>>();
        if (data == null) {
            return result;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (String line : data.split("\r?\n")) {
            Map<String, String> row = EleDataUtil.getFieldMap(line);
            String index = row.get("Index");
            if (index == null || "".equals(index)) {
                continue;
            }
            Map<String, String> trans = new HashMap<String, String>();
            try {
                trans.put("eventTime", format.format(EleDataUtil.transformTime(row.get("Time"))));
            } catch (IllegalArgumentException e) {
                logger.warn("skip transaction row: " + line);
                continue;
            }
            String eventNo = value(row, "EventType", "0");
            trans.put("logId", index);
            trans.put("devAlias", dev.getAlias());
            trans.put("areaName", areaName);
            trans.put("pin", value(row, "Pin", ""));
            trans.put("cardNo", value(row, "CardNo", ""));
            trans.put("eventNo", eventNo);
            trans.put("eventName", getEventName(eventNo));
            trans.put("verifyMode", value(row, "VerifyType", "0"));
            trans.put("floorNo", value(row, "FloorNo", "0"));
            trans.put("readerState", value(row, "InOutState", "0"));
            result.put(index, trans);
        }
        return result;
    }

    private static String value(Map<String, String> row, String key, String def) {
        String v = row.get(key);
        return v == null || "".equals(v) ? def : v;
    }

    private static String getEventName(String eventNo) {
        Integer no;
        try {
            no = Integer.valueOf(eventNo);
        } catch (NumberFormatException e) {
            return EleConstUtil.EVENT_NO_UNDEFINED;
        }
        if (EleConstUtil.GLOBAL_MSG_EVENT.containsKey(no)) {
            return EleConstUtil.GLOBAL_MSG_EVENT.get(no);
        }
        if (EleConstUtil.CUSTOM_EVENT_NORMAL.containsKey(no)) {
            return EleConstUtil.CUSTOM_EVENT_NORMAL.get(no);
        }
        return EleConstUtil.EVENT_NO_UNDEFINED;
    }
}
