/*
 * Stand-in for the hosting platform's context helper: holds the Spring context and answers message texts
 * from the classpath files ele_messages.properties and common_messages.properties.
 */
package com.zk.common.util;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

import java.util.Properties;

@Component
public class ApplicationContextUtil implements ApplicationContextAware {

    private static ApplicationContext context;
    private static Properties messages;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        context = applicationContext;
    }

    public static <T> T getBean(Class<T> type) {
        if (context == null) {
            throw new IllegalStateException("the Spring context is not started");
        }
        return context.getBean(type);
    }

    /** The text of a message key, or the key itself when unknown. */
    public static String getValue(String key) {
        String text = message(key);
        return text == null ? key : text;
    }

    /** The text of a message key, or null when unknown. */
    static synchronized String message(String key) {
        if (messages == null) {
            Properties props = PropertiesUtil.loadResource("common_messages.properties");
            props.putAll(PropertiesUtil.loadResource("ele_messages.properties"));
            messages = props;
        }
        return key == null ? null : messages.getProperty(key);
    }
}
