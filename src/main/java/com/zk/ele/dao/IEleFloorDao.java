package com.zk.ele.dao;

import com.zk.common.dao.IBaseDao;
import com.zk.ele.entity.EleFloor;

/** Floors. */
public interface IEleFloorDao extends IBaseDao<EleFloor> {
}
