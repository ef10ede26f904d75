/*
 * Stand-in for the hosting platform's installation facts: this installation speaks English.
 */
package com.zk.common.util;

public class EnvironmentUtil {

    public static String getInstallLanguage() {
        return "en";
    }
}
