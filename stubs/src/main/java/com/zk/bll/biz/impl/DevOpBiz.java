/*
 * Stand-in for the platform's base of device operations: waits for command results.
 */
package com.zk.bll.biz.impl;

import com.zk.bll.biz.IDevCmdBiz;
import com.zk.common.biz.impl.BaseBiz;
import com.zk.common.dao.IBaseDao;
import com.zk.common.util.Redis;
import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public abstract class DevOpBiz<T, D extends IBaseDao<T>> extends BaseBiz<T, D> {

    private static final Logger logger = Logger.getLogger(DevOpBiz.class);

    protected IDevCmdBiz devCmdBiz;

    /**
     * Waits up to timeoutSeconds for the results of the comma-separated command ids, polling
     * Redis "ELE_CMD_RESULT_<id>" every 100 ms. Answers {"<id>": {"result": int, "sn": String}};
     * a result still missing at the timeout is {"result": -1001, "sn": ""}. Runs outside a transaction, so
     * that waiting stores nothing of the caller's session.
     */
    @Transactional(propagation = Propagation.NOT_SUPPORTED)
    public JSONObject getCmdRet(String cmdIds, int timeoutSeconds) {
        JSONObject ret = new JSONObject();
        Redis redis = Redis.getInstance();
        long end = System.currentTimeMillis() + timeoutSeconds * 1000L;
        try {
            while (true) {
                boolean all = true;
                for (String id : cmdIds.split(",")) {
                    id = id.trim();
                    if (id.isEmpty() || ret.has(id)) {
                        continue;
                    }
                    if (redis.exists("ELE_CMD_RESULT_" + id)) {
                        ret.put(id, redis.getJson("ELE_CMD_RESULT_" + id));
                    } else {
                        all = false;
                    }
                }
                if (all || System.currentTimeMillis() >= end) {
                    break;
                }
                Thread.sleep(100);
            }
            for (String id : cmdIds.split(",")) {
                id = id.trim();
                if (!id.isEmpty() && !ret.has(id)) {
                    ret.put(id, new JSONObject().put("result", -1001).put("sn", ""));
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (JSONException e) {
            logger.error("getCmdRet", e);
        }
        return ret;
    }
}
