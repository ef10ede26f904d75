/*
 * Declares sending holidays for a module to one device.
 */
package com.zk.ele.biz;

import com.zk.ele.entity.EleDevice;

public interface IEleHolidayBiz {

    void syncHolidayToDev(String module, EleDevice dev, boolean isSyncAll);
}
