/*
 * Stand-in for the hosting platform's reflection helper: sets a field directly, private or inherited.
 */
package com.zk.common.util;

import java.lang.reflect.Field;

public class BeanUtils {

    /** Sets the field to the value as it is. */
    public static void forceSetProperty(Object bean, String propertyName, Object value) throws NoSuchFieldException, IllegalAccessException {
        Field field = ClassUtil.findField(bean.getClass(), propertyName);
        if (field == null) {
            throw new NoSuchFieldException(bean.getClass().getName() + "." + propertyName);
        }
        field.setAccessible(true);
        field.set(bean, value);
    }
}
