/*
 * Stand-in for the hosting platform's export helper: adds the screen's query conditions to the export HQL.
 */
package com.zk.common.util;

import org.apache.commons.lang.StringUtils;

import java.util.List;

public class ExportUtil {

    /** Appends the conditions (before an "order by" if there is one) when they are not blank. */
    public static String packageHQL(String queryConditions, List<String> params, String hql) {
        if (StringUtils.isBlank(queryConditions)) {
            return hql;
        }
        int order = hql.toLowerCase().indexOf(" order by ");
        if (order < 0) {
            return hql + " " + queryConditions;
        }
        return hql.substring(0, order) + " " + queryConditions + hql.substring(order);
    }
}
