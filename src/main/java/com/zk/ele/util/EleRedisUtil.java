/*
 * Thin static wrappers that hand a key, and a value for set, straight to the shared Redis
 * instance.
 */
package com.zk.ele.util;

import com.zk.common.util.Redis;

/**
 * Plain key/value access to Redis for the module.
 */
public class EleRedisUtil {

    public static boolean exists(String key) throws Exception {
        return Redis.getInstance().exists(key);
    }

    public static String get(String key) throws Exception {
        return Redis.getInstance().get(key);
    }

    public static void set(String key, String value) throws Exception {
        Redis.getInstance().set(key, value);
    }
}
