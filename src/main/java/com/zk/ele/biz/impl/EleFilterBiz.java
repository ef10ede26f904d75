/*
 * Returns the devices the current user may see: a superuser gets every device, and any other user
 * gets only devices whose area is one of the user's own areas.
 */
package com.zk.ele.biz.impl;

import com.zk.auth.entity.AuthUser;
import com.zk.auth.util.AuthPermUtil;
import com.zk.base.entity.BaseArea;
import com.zk.ele.biz.IEleDeviceBiz;
import com.zk.ele.biz.IEleFilterBiz;
import com.zk.ele.entity.EleDevice;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class EleFilterBiz implements IEleFilterBiz {

    @Autowired
    private IEleDeviceBiz eleDeviceBiz;

    @Override
    public List<EleDevice> filterDevsByUser() {
        AuthUser user = AuthPermUtil.getCurrentUser();
        if (user.getIsSuperuser()) {
            return eleDeviceBiz.getAll();
        }
        List<Integer> areaIds = new ArrayList<Integer>();
        // A null area set is treated like an empty one instead of throwing.
        if (user.getAreaSet() != null) {
            for (BaseArea area : user.getAreaSet()) {
                areaIds.add(area.getId());
            }
        }
        return eleDeviceBiz.findIn("baseArea.id", areaIds);
    }
}
