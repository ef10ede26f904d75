/*
 * Stand-in for the hosting platform's string helper.
 */
package com.zk.base.util;

import org.apache.commons.lang.StringUtils;

import java.util.Collection;

public class BaseStringUtil {

    /** The elements joined by the separator; "" for null. */
    public static String join(Collection<?> list, String separator) {
        return list == null ? "" : StringUtils.join(list, separator);
    }
}
