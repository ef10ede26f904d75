package com.zk.ele.biz;

import com.zk.ele.entity.EleDevice;

import java.util.List;

public interface IEleFilterBiz {

    /** All devices for superusers, else those in the user's areas. */
    List<EleDevice> filterDevsByUser();
}
