/*
 * Stand-in for the hosting platform's collection-to-string converters.
 */
package com.zk.common.util;

import com.zk.base.util.BaseStringUtil;

import java.util.Collection;
import java.util.List;

public class ConverterUtil {

    /** The elements joined by commas; "" for null. */
    public static String collConvertStr(Collection<?> coll) {
        return BaseStringUtil.join(coll, ",");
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
