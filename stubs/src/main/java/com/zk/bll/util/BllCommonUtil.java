/*
 * Stand-in for the platform's id-list helpers.
 */
package com.zk.bll.util;

import com.zk.ele.util.EleCommonUtil;

import java.util.ArrayList;
import java.util.List;

public class BllCommonUtil {

    /** "1,2,3" to {1,2,3}; blanks are skipped, null gives an empty array. */
    public static Integer[] strToIntegerArray(String ids) {
        return stringToList(ids).toArray(new Integer[0]);
    }

    /** "1,2,3" to [1,2,3]; blanks are skipped, null gives an empty list. */
    public static List<Integer> stringToList(String ids) {
        List<Integer> list = new ArrayList<Integer>();
        if (ids != null) {
            for (String id : ids.split(",")) {
                if (!id.trim().isEmpty()) {
                    list.add(Integer.valueOf(id.trim()));
                }
            }
        }
        return list;
    }

    /** The values as comma-separated chunks for SQL "in" lists (the module's own EleCommonUtil does it). */
    public static List<String> getPersonPropertyList(List<?> values, String... wrap) {
        return EleCommonUtil.getPersonPropertyList(values, wrap);
    }
}
