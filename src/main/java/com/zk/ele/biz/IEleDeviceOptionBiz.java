package com.zk.ele.biz;

import com.zk.bll.biz.IDeviceOptionBiz;
import com.zk.common.biz.IBaseBiz;
import com.zk.ele.entity.EleDeviceOption;

public interface IEleDeviceOptionBiz extends IBaseBiz<EleDeviceOption>, IDeviceOptionBiz {

    /** True when the device's stored option value is "1". */
    boolean isSupportFun(String sn, String optionKey);
}
