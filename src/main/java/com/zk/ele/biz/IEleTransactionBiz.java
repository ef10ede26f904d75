/*
 * Adds event storage to the generic IBaseBiz operations. insertTransRecord takes a map of field
 * maps for one device and reports its counts as JSON.
 */
package com.zk.ele.biz;

import com.zk.common.biz.IBaseBiz;
import com.zk.ele.entity.EleDevice;
import com.zk.ele.entity.EleTransaction;

import java.util.Map;

import org.codehaus.jettison.json.JSONObject;

public interface IEleTransactionBiz extends IBaseBiz<EleTransaction> {

    /** Stores the events not stored yet; answers {"count","insert","update"}. */
    JSONObject insertTransRecord(Map<String, Map<String, String>> data, EleDevice dev) throws Exception;
}
