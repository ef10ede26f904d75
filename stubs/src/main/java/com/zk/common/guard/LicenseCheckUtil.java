/*
 * Stand-in for the hosting platform's licence check. There is no licence here: it always refuses.
 */
package com.zk.common.guard;

public class LicenseCheckUtil {

    public enum ResultCode {
        SUCCESS, OVER, TRIALEXPIRED, EXPIRED, UNAUTH
    }

    public enum LicenseModule {
        ELE
    }

    /** Licensed devices of the module: none. */
    public static int getDeviceCount(LicenseModule module) {
        return 0;
    }

    public static ResultCode isCountOutRangeOfflineEle(int count) {
        return ResultCode.UNAUTH;
    }

    public static ResultCode isCountOutRangeEle(int count) {
        return ResultCode.UNAUTH;
    }
}
