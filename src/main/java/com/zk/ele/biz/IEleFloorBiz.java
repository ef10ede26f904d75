package com.zk.ele.biz;

import com.zk.common.biz.IBaseBiz;
import com.zk.ele.entity.EleFloor;

import java.util.List;

public interface IEleFloorBiz extends IBaseBiz<EleFloor> {

    /** Floors of the devices in offline mode. */
    List<EleFloor> getOfflineMode();

    /** The ids among the given comma-separated floor ids that exist. */
    List<Integer> getIdByFloorId(String floorIds);
}
