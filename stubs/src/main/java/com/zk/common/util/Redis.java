/*
 * Stand-in for the hosting platform's Redis wrapper (jedis pool; host and port from the settings).
 */
package com.zk.common.util;

import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

import java.util.Set;

public class Redis {

    private static final Logger logger = Logger.getLogger(Redis.class);
    private static final Redis INSTANCE = new Redis();

    private final JedisPool pool = new JedisPool(PropertiesUtil.getValue("redis.host"),
            Integer.parseInt(PropertiesUtil.getValue("redis.port").trim()));

    private Redis() {
    }

    public static Redis getInstance() {
        return INSTANCE;
    }

    public boolean exists(String key) {
        try (Jedis jedis = pool.getResource()) {
            return jedis.exists(key);
        }
    }

    /** The JSON object stored under the key, or null when there is none (or it is not JSON). */
    public JSONObject getJson(String key) {
        String value = get(key);
        if (value == null) {
            return null;
        }
        try {
            return new JSONObject(value);
        } catch (JSONException e) {
            logger.error("not a JSON object under " + key, e);
            return null;
        }
    }

    public void setJson(String key, JSONObject json) {
        set(key, json.toString());
    }

    public void expire(String key, int seconds) {
        try (Jedis jedis = pool.getResource()) {
            jedis.expire(key, seconds);
        }
    }

    public String get(String key) {
        try (Jedis jedis = pool.getResource()) {
            return jedis.get(key);
        }
    }

    public void set(String key, String value) {
        try (Jedis jedis = pool.getResource()) {
            jedis.set(key, value);
        }
    }

    public void del(String key) {
        try (Jedis jedis = pool.getResource()) {
            jedis.del(key);
        }
    }

    public int incr(String key) {
        try (Jedis jedis = pool.getResource()) {
            return jedis.incr(key).intValue();
        }
    }

    public void rpush(String key, String value) {
        try (Jedis jedis = pool.getResource()) {
            jedis.rpush(key, value);
        }
    }

    /** The first element of the list, removed; null when the list is empty. */
    public String lpop(String key) {
        try (Jedis jedis = pool.getResource()) {
            return jedis.lpop(key);
        }
    }

    public void sadd(String key, String member) {
        try (Jedis jedis = pool.getResource()) {
            jedis.sadd(key, member);
        }
    }

    public void srem(String key, String member) {
        try (Jedis jedis = pool.getResource()) {
            jedis.srem(key, member);
        }
    }

    public Set<String> smembers(String key) {
        try (Jedis jedis = pool.getResource()) {
            return jedis.smembers(key);
        }
    }
}
