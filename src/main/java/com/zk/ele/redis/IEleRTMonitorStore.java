package com.zk.ele.redis;

import org.codehaus.jettison.json.JSONObject;

/**
 * Read access to the real-time state the device link keeps in Redis
 * (DEV_RTMONITOR_STATE_<sn>, DataCount<cmdId>, IS_ERROR_USER, SUM_RECORD_USER).
 */
public interface IEleRTMonitorStore {

    /** The JSON stored under key, or null when absent. */
    JSONObject getJson(String key) throws Exception;

    boolean exists(String key) throws Exception;

    /** The text stored under key, or null when absent. */
    String get(String key) throws Exception;

    void del(String key) throws Exception;
}
