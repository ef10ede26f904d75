/*
 * Stand-in for the hosting platform's named query lookup: the classpath file ele_sql.properties.
 */
package com.zk.common.util;

import java.util.Properties;

public class SQLUtil {

    private static Properties queries;

    public static String getHQL(String key) {
        return get(key);
    }

    public static String getSQL(String key) {
        return get(key);
    }

    private static synchronized String get(String key) {
        if (queries == null) {
            queries = PropertiesUtil.loadResource("ele_sql.properties");
        }
        String value = queries.getProperty(key);
        if (value == null) {
            throw new IllegalArgumentException("no query named " + key + " in ele_sql.properties");
        }
        return value;
    }
}
