/*
 * Stand-in for the hosting platform's class helper: fills a bean from a "prefix#property" map.
 */
package com.zk.common.util;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class ClassUtil {

    /** Sets each map entry "prefix<separator>property" onto the bean's field, converting strings. */
    public static Object objectToBean(Object bean, Map<String, Object> map, String prefix, String separator) throws IllegalAccessException {
        String start = prefix + separator;
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            if (!entry.getKey().startsWith(start)) {
                continue;
            }
            Field field = findField(bean.getClass(), entry.getKey().substring(start.length()));
            if (field == null) {
                continue;
            }
            Object value = entry.getValue();
            field.setAccessible(true);
            field.set(bean, value instanceof String ? convert((String) value, field.getType()) : value);
        }
        return bean;
    }

    public static boolean fieldIsExist(Class<?> clazz, String fieldName) {
        return fieldName != null && findField(clazz, fieldName) != null;
    }

    /** The declared field of the class or of a superclass, or null. */
    static Field findField(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        return null;
    }

    /** A string as a value of the type; blank gives null for non-string types. */
    private static Object convert(String s, Class<?> type) {
        if (type == String.class) {
            return s;
        }
        String v = s.trim();
        if (v.isEmpty()) {
            return null;
        }
        if (type == Boolean.class) {
            return "true".equalsIgnoreCase(v) || "on".equalsIgnoreCase(v) || "1".equals(v);
        }
        if (type == Integer.class) {
            return Integer.valueOf(v);
        }
        if (type == Short.class) {
            return Short.valueOf(v);
        }
        if (Date.class.isAssignableFrom(type)) {
            try {
                return new SimpleDateFormat(v.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd").parse(v);
            } catch (ParseException e) {
                throw new IllegalArgumentException("bad date " + v, e);
            }
        }
        throw new IllegalArgumentException("cannot convert a string to " + type.getName());
    }
}
