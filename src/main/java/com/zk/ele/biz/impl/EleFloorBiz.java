/*
 * Floor queries: lists the floors whose device is in offline mode, and turns a comma string of
 * floor ids into the ids that exist as floor rows.
 */
package com.zk.ele.biz.impl;

import com.zk.common.biz.impl.BaseBiz;
import com.zk.ele.biz.IEleFloorBiz;
import com.zk.ele.dao.IEleFloorDao;
import com.zk.ele.entity.EleFloor;
import com.zk.ele.util.EleCommonUtil;
import com.zk.ele.util.EleConstUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Service;

@Service
public class EleFloorBiz extends BaseBiz<EleFloor, IEleFloorDao> implements IEleFloorBiz {

    @Override
    @SuppressWarnings("unchecked")
    public List<EleFloor> getOfflineMode() {
        return dao.find("from EleFloor f where f.device.deviceMode = ?1", EleConstUtil.DEV_MODE_OFFLINE);
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<Integer> getIdByFloorId(String floorIds) {
        // Blank or null input returns a new empty list without querying.
        if (StringUtils.isBlank(floorIds)) {
            return new ArrayList<Integer>();
        }
        // Only ids that match a floor row come back, so unknown ids are dropped from the result.
        return dao.find("select f.id from EleFloor f where f.id in (?1)", EleCommonUtil.stringToList(floorIds));
    }
}
