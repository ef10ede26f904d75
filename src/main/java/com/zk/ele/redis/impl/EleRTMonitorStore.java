/*
 * Implements the real-time monitor store by handing each call straight to the shared Redis client.
 */
package com.zk.ele.redis.impl;

import com.zk.common.util.Redis;
import com.zk.ele.redis.IEleRTMonitorStore;

import org.codehaus.jettison.json.JSONObject;
import org.springframework.stereotype.Component;

/**
 * IEleRTMonitorStore over the shared Redis client.
 */
@Component
public class EleRTMonitorStore implements IEleRTMonitorStore {

    /**
     * Fetches Redis.getInstance() on every call and lets any exception from the client pass to the
     * caller.
     */
    @Override
    public JSONObject getJson(String key) throws Exception {
        return Redis.getInstance().getJson(key);
    }

    @Override
    public boolean exists(String key) throws Exception {
        return Redis.getInstance().exists(key);
    }

    @Override
    public String get(String key) throws Exception {
        return Redis.getInstance().get(key);
    }

    @Override
    public void del(String key) throws Exception {
        Redis.getInstance().del(key);
    }
}
