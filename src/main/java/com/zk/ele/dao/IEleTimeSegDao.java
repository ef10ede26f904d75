package com.zk.ele.dao;

import com.zk.common.dao.IBaseDao;
import com.zk.ele.entity.EleTimeSeg;

/** Time segments. */
public interface IEleTimeSegDao extends IBaseDao<EleTimeSeg> {
}
