/*
 * Stand-in for the hosting platform's licence contents. There is no licence here: every count is 0.
 */
package com.zk.common.guard;

public class LicenseContext {

    public int getControlOfflineEleCount(String module) {
        return 0;
    }

    public int getControlCount(String module) {
        return 0;
    }
}
