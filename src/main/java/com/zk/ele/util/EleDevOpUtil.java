package com.zk.ele.util;

import com.zk.common.util.ProcessUtil;
import com.zk.common.util.Redis;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.codehaus.jettison.json.JSONObject;

/**
 * Waits for the data that query commands bring back from the devices.
 */
public class EleDevOpUtil {

    private static final long POLL_MS = 500;

    /**
     * Polls Redis until every command has its result (ELE_CMD_RESULT_<id>) and, for a successful
     * command, its query data is complete (QUERY_DATA_CMDID_<id>: packIdx/packCnt, count, insert,
     * update, or exception). Each finished command is reported in the progress bar (45..100%).
     * Answers whether all commands finished before timeoutMs.
     */
    public static boolean dealQueryDataFromRedis(List<Integer> cmdIds, int timeoutMs, ProcessUtil processUtil,
            boolean newRecordOnly) throws Exception {
        Redis redis = Redis.getInstance();
        Set<Integer> pending = new LinkedHashSet<Integer>(cmdIds);
        int size = pending.size();
        int done = 0;
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (!pending.isEmpty()) {
            for (Iterator<Integer> it = pending.iterator(); it.hasNext();) {
                Integer cmdId = it.next();
                JSONObject cmdRet = redis.getJson("ELE_CMD_RESULT_" + cmdId);
                if (cmdRet == null) {
                    continue;
                }
                JSONObject data = redis.getJson("QUERY_DATA_CMDID_" + cmdId);
                int result = cmdRet.getInt("result");
                if (result >= 0 && data != null && !data.has("exception") && !isComplete(data)) {
                    continue;
                }
                it.remove();
                done++;
                String sn = cmdRet.optString("sn");
                String html;
                if (result < 0) {
                    html = "<font color='red'>" + sn + ":${ele_dev_getInfoFail},${common_dev_errorCode}:" + result
                            + "</font><br/>";
                } else if (data != null && data.has("exception")) {
                    html = "<font color='red'>" + sn + ":" + data.getString("exception") + "</font><br/>";
                } else {
                    html = sn + ":${ele_dev_getInfoSuccess} (" + (newRecordOnly ? "new " : "") + "records: "
                            + count(data, "count") + ", insert: " + count(data, "insert") + ", update: "
                            + count(data, "update") + ")<br/>";
                }
                processUtil.setProcess(processUtil.new ProcessBean(100, 45 + 55 * done / size, html));
            }
            if (pending.isEmpty() || System.currentTimeMillis() >= deadline) {
                break;
            }
            Thread.sleep(POLL_MS);
        }
        return pending.isEmpty();
    }

    /** All packages arrived: packIdx (1-based, as the communication server counts) reached packCnt. */
    private static boolean isComplete(JSONObject data) {
        if (!data.has("packCnt") || !data.has("packIdx")) {
            return true;
        }
        return data.optInt("packIdx") >= data.optInt("packCnt");
    }

    private static String count(JSONObject data, String key) {
        return data == null ? "0" : data.optString(key, "0");
    }
}
