package com.zk.ele.biz;

import com.zk.common.biz.IBaseBiz;
import com.zk.ele.entity.EleDevice;
import com.zk.ele.entity.EleTimeSeg;

public interface IEleTimeSegBiz extends IBaseBiz<EleTimeSeg> {

    /** isSyncAll: the device's time zones are cleared first. */
    void syncTimeSegToDev(String module, EleDevice dev, boolean isSyncAll);
}
