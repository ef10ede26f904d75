package com.zk.ele.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Parses the time formats the devices use.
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
