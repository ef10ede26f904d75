/*
 * Stand-in for the platform's id-list helpers.
 */
package com.zk.bll.util;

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

    /**
     * The values as comma-separated strings of at most 800 values each (for SQL "in" lists),
     * each value wrapped in wrap[0] when given (e.g. "'").
     */
    public static List<String> getPersonPropertyList(List<?> values, String... wrap) {
        String quote = wrap != null && wrap.length > 0 && wrap[0] != null ? wrap[0] : "";
        List<String> chunks = new ArrayList<String>();
        StringBuilder chunk = new StringBuilder();
        for (int i = 0; i < values.size(); i++) {
            if (chunk.length() > 0) {
                chunk.append(",");
            }
            String value = String.valueOf(values.get(i));
            chunk.append(quote).append("'".equals(quote) ? value.replace("'", "''") : value).append(quote);
            if ((i + 1) % 800 == 0 || i == values.size() - 1) {
                chunks.add(chunk.toString());
                chunk.setLength(0);
            }
        }
        return chunks;
    }
}
