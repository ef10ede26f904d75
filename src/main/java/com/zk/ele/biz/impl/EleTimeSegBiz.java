/*
 * Pushes every stored time segment to one device as a single batch of timezone update lines, sent
 * through the device command service.
 */
package com.zk.ele.biz.impl;

import com.zk.cmd.protocol.CmdEgg;
import com.zk.common.biz.impl.BaseBiz;
import com.zk.ele.biz.IEleDevCmdBiz;
import com.zk.ele.biz.IEleTimeSegBiz;
import com.zk.ele.dao.IEleTimeSegDao;
import com.zk.ele.entity.EleDevice;
import com.zk.ele.entity.EleTimeSeg;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class EleTimeSegBiz extends BaseBiz<EleTimeSeg, IEleTimeSegDao> implements IEleTimeSegBiz {

    @Autowired
    private IEleDevCmdBiz eleDevCmdBiz;

    @Override
    public void syncTimeSegToDev(String module, EleDevice dev, boolean isSyncAll) {
        List<String> lines = new ArrayList<String>();
        // A full sync first deletes every timezone row on the device, so only the segments stored
        // here remain there.
        if (isSyncAll) {
            lines.add("DATA DELETE timezone *");
        }
        for (EleTimeSeg seg : getAll()) {
            // Fields are tab-separated, for example TimezoneId=1, then StartTime=00:00, then
            // EndTime=23:59.
            lines.add("DATA UPDATE timezone TimezoneId=" + seg.getId() + "\tStartTime=" + seg.getStartTime()
                + "\tEndTime=" + seg.getEndTime());
        }
        eleDevCmdBiz.sendDevCmd(new CmdEgg(dev.getSn(), lines));
    }
}
