/*
 * Stand-in for the hosting platform's JSON helper: put without the checked exception.
 */
package com.zk.base.util;

import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

public class JSONObjectUtil {

    private static final Logger logger = Logger.getLogger(JSONObjectUtil.class);

    public static void setToJson(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            logger.error("cannot put " + key, e);
        }
    }
}
