package com.zk.ele.resources;

import com.zk.common.util.PropertiesUtil;
import com.zk.common.util.Redis;
import com.zk.ele.util.EleRedisHandle;

import java.net.URLEncoder;

import org.apache.log4j.Logger;

/**
 * Forwards device removal to the communication server.
 */
public class EleCmdRouter {

    private static Logger logger = Logger.getLogger(EleCmdRouter.class);

    /**
     * Makes the communication server forget the device and drops its cached info; errors are
     * only logged, because this runs in finally blocks.
     */
    public void delDevInfo(String sn) {
        if (sn == null || "".equals(sn)) {
            return;
        }
        try {
            PropertiesUtil.sendWebRequest("pull/?type=delDevInfo&SN=" + URLEncoder.encode(sn, "UTF-8"));
            Redis.getInstance().del(EleRedisHandle.DEV_INFO_KEY + sn);
        } catch (Exception e) {
            logger.error("delDevInfo " + sn, e);
        }
    }
}
