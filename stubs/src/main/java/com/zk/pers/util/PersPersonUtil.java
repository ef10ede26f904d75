/*
 * Stand-in for the personnel module's helpers.
 */
package com.zk.pers.util;

import com.zk.pers.entity.PersPerson;

import java.lang.reflect.InvocationTargetException;
import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PersPersonUtil {

    /**
     * Seconds since 1970 of the date text, read with the pattern ("" means "yyyy-MM-dd HH:mm:ss",
     * or "yyyy-MM-dd" for a date only); blank text gives "0".
     */
    public static String dateToLong(String dateText, String pattern) throws ParseException {
        if (dateText == null || dateText.trim().isEmpty()) {
            return "0";
        }
        String text = dateText.trim();
        if (pattern == null || pattern.isEmpty()) {
            pattern = text.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd";
        }
        return String.valueOf(new SimpleDateFormat(pattern).parse(text).getTime() / 1000);
    }

    /** Calls target.methodName(params), or target.methodName(params "person", params) where that is the signature. */
    public static void invokeMethod(Object target, String methodName, Map<String, Object> params) {
        try {
            try {
                target.getClass().getMethod(methodName, Map.class).invoke(target, params);
            } catch (NoSuchMethodException e) {
                target.getClass().getMethod(methodName, PersPerson.class, Map.class).invoke(target, params.get("person"), params);
            }
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no method " + methodName + "(Map)", e);
        }
    }

    /** The comma-separated values as a mutable list, blanks skipped. */
    public static List<String> cutToArray(String ids) {
        List<String> list = new ArrayList<String>();
        for (String id : ids.split(",")) {
            if (!id.trim().isEmpty()) {
                list.add(id.trim());
            }
        }
        return list;
    }

    /** The card number rewritten from one radix to another, e.g. hex "1F" to "31". */
    public static String convertCardNo(String cardNo, int fromRadix, int toRadix) {
        return new BigInteger(cardNo.trim(), fromRadix).toString(toRadix);
    }
}
