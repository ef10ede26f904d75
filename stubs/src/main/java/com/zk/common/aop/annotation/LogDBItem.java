/*
 * Stand-in for the hosting platform's operation-log item: which request ids name which entities.
 */
package com.zk.common.aop.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface LogDBItem {

    String idsNameInReq();

    String entityClass();

    String[] entityFields();
}
