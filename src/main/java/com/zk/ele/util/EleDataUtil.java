package com.zk.ele.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Parses the time formats and key=value fields the devices use.
 */
public class EleDataUtil {

    /** Device time "yyyyMMddHHmmss". */
    public static Date transformTime(String deviceTime) {
        return parse(deviceTime, "yyyyMMddHHmmss");
    }

    /** Device date "yyyyMMdd" (a longer time value is cut to its date). */
    public static Date transformDate(String deviceTime) {
        String value = deviceTime == null ? null : deviceTime.trim();
        if (value != null && value.length() > 8) {
            value = value.substring(0, 8);
        }
        return parse(value, "yyyyMMdd");
    }

    /** Tab- or line-separated key=value fields in their order, trimmed; a field without a key is skipped. */
    public static Map<String, String> getFieldMap(String data) {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        for (String field : data.split("[\t\r\n]+")) {
            int pos = field.indexOf('=');
            if (pos > 0) {
                fields.put(field.substring(0, pos).trim(), field.substring(pos + 1).trim());
            }
        }
        return fields;
    }

    private static Date parse(String value, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setLenient(false);
        try {
            return format.parse(value == null ? "" : value.trim());
        } catch (ParseException e) {
            throw new IllegalArgumentException("Bad device time '" + value + "', expected " + pattern, e);
        }
    }
}
