/*
 * Stand-in for the hosting platform's page helper: message placeholders and HQL "in" fragments.
 */
package com.zk.common.util;

import javax.servlet.http.HttpServletRequest;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PageUtil {

    private static final Pattern KEY = Pattern.compile("\\$\\{([^}]+)\\}");

    /** Replaces every ${key} by its message text; unknown keys stay as they are. */
    public static String i18n(String text) {
        if (text == null) {
            return null;
        }
        Matcher m = KEY.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String value = ApplicationContextUtil.message(m.group(1));
            m.appendReplacement(sb, Matcher.quoteReplacement(value == null ? m.group() : value));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /** Same as i18n(text); the request is not needed (one language). */
    public static String i18n(HttpServletRequest request, String text) {
        return i18n(text);
    }

    /** " column op (1,2,3)" from comma-separated ids, each parsed as an int. */
    public static String processInConnectHql(String op, String column, String ids) {
        List<Integer> list = new ArrayList<Integer>();
        for (String id : ids.split(",")) {
            if (!id.trim().isEmpty()) {
                list.add(Integer.parseInt(id.trim()));
            }
        }
        if (list.isEmpty()) {
            // nothing is "in" an empty list, everything is "not in" it
            return "not in".equalsIgnoreCase(op.trim()) ? " 1=1" : " 1=0";
        }
        return " " + column + " " + op + " (" + ConverterUtil.collConvertStr(list) + ")";
    }
}
