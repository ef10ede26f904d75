// Stand-in for the communication server's command pump: takes the commands queued in Redis for the
// registered devices, runs them on the simulated devices, hands their replies to the module and
// writes each command's result; also keeps the registered devices marked online (connect 1) or, when
// no simulated device answers for them, offline (connect 0).
package com.zk.devsim;

import com.zk.bll.bean.DevCQDataBean;
import com.zk.common.util.Redis;
import com.zk.ele.biz.IEleDealDevCQDataBiz;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.SmartLifecycle;
import org.springframework.stereotype.Component;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

@Component
public class DevSimWorker implements SmartLifecycle, Runnable {
    private static final Logger logger = Logger.getLogger(DevSimWorker.class);
    /** result of a command for a device that is not simulated (offline) */
    private static final int OFFLINE = -1001;

    @Autowired
    private IEleDealDevCQDataBiz eleDealDevCQDataBiz;
    @Autowired
    private PlatformTransactionManager transactionManager;
    private volatile Thread thread;
    private long lastStateTime;

    /** Marks a registered device connected (1) or not (0) for 60 s. */
    static void markState(String sn, int connect) throws JSONException {
        Redis.getInstance().setJson("DEV_RTMONITOR_STATE_" + sn, new JSONObject().put("connect", connect));
        Redis.getInstance().expire("DEV_RTMONITOR_STATE_" + sn, 60);
    }

    @Override
    public void start() {
        thread = new Thread(this, "devsim");
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public void stop() {
        Thread t = thread;
        thread = null;
        if (t != null) {
            t.interrupt();
        }
    }

    @Override
    public boolean isRunning() {
        return thread != null;
    }

    @Override
    public void run() {
        while (thread == Thread.currentThread()) {
            try {
                poll();
            } catch (Exception e) {
                logger.error("devsim poll", e);
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void poll() throws Exception {
        Redis redis = Redis.getInstance();
        boolean refresh = System.currentTimeMillis() - lastStateTime > 5000;
        if (refresh) {
            lastStateTime = System.currentTimeMillis();
        }
        for (String sn : redis.smembers("ELE_PULL_DEVS")) {
            SimDevice dev = SimDevice.all().get(sn);
            if (refresh && dev != null) {
                markState(sn, 1);
            } else if (refresh && !redis.exists("DEV_RTMONITOR_STATE_" + sn)) {
                // a state set by others (e.g. a test) is left as it is
                markState(sn, 0);
            }
            String item;
            while ((item = redis.lpop("ELE_CMD_QUEUE_" + sn)) != null) {
                JSONObject cmd = new JSONObject(item);
                int id = cmd.getInt("id");
                int result = dev == null ? OFFLINE : runCmd(dev, id, cmd.getString("cmd"));
                redis.setJson("ELE_CMD_RESULT_" + id, new JSONObject().put("sn", sn).put("result", result));
                redis.expire("ELE_CMD_RESULT_" + id, 3600);
            }
        }
    }

    /** Runs the lines of one command; the first failing line ends it with its code. */
    private int runCmd(SimDevice dev, int id, String cmd) throws JSONException {
        int result = 0;
        for (String line : cmd.split("\r?\n")) {
            if (line.trim().isEmpty()) {
                continue;
            }
            List<DevCQDataBean> replies = new ArrayList<>();
            int ret = dev.exec(line, id, replies);
            for (DevCQDataBean reply : replies) {
                deal(reply);
            }
            if (ret < 0) {
                return ret;
            }
            result += ret;
        }
        return result;
    }

    /** Hands a reply to the module in one transaction, as the communication server would. */
    private void deal(final DevCQDataBean reply) {
        try {
            new TransactionTemplate(transactionManager).execute(new TransactionCallbackWithoutResult() {
                @Override
                protected void doInTransactionWithoutResult(TransactionStatus status) {
                    try {
                        if ("tabledata".equals(reply.getType())) {
                            eleDealDevCQDataBiz.dealDataByQData(reply);
                        } else {
                            eleDealDevCQDataBiz.dealDataByCData(reply);
                        }
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            });
        } catch (Exception e) {
            logger.error("devsim: reply of " + reply.getSn() + " not taken", e);
        }
    }
}
