/*
 * Stand-in for the hosting platform's collection-to-string converters.
 */
package com.zk.common.util;

import java.util.Collection;
import java.util.List;

public class ConverterUtil {

    /** The elements joined by commas; "" for null. */
    public static String collConvertStr(Collection<?> coll) {
        StringBuilder sb = new StringBuilder();
        if (coll != null) {
            for (Object o : coll) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(o);
            }
        }
        return sb.toString();
    }

    /** Each element as an SQL string literal 'x', joined by the separator. */
    public static String getSqlParamFromList(List<Object> list, String separator) {
        StringBuilder sb = new StringBuilder();
        for (Object o : list) {
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append("'").append(String.valueOf(o).replace("'", "''")).append("'");
        }
        return sb.toString();
    }
}
