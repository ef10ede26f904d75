/*
 * Stand-in for the hosting platform's licence holder. There is no licence here: every count is 0.
 */
package com.zk.common.guard;

public class LicenseUtil {

    public static LicenseContext getLicenseContext() {
        return new LicenseContext();
    }
}
