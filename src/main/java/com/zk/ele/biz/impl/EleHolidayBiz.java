package com.zk.ele.biz.impl;

import com.zk.ele.biz.IEleDevCmdBiz;
import com.zk.ele.biz.IEleHolidayBiz;
import com.zk.ele.entity.EleDevice;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * The module keeps no holidays, so syncing clears the device's holiday table.
 */
@Service
public class EleHolidayBiz implements IEleHolidayBiz {

    @Autowired
    private IEleDevCmdBiz eleDevCmdBiz;

    @Override
    public void syncHolidayToDev(String module, EleDevice dev, boolean isSyncAll) {
        eleDevCmdBiz.clearDataByTableFromDev(dev, "holiday");
    }
}
