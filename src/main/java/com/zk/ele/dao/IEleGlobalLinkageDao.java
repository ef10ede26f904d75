package com.zk.ele.dao;

import com.zk.common.dao.IBaseDao;
import com.zk.ele.entity.EleGlobalLinkage;

/** Global linkages. */
public interface IEleGlobalLinkageDao extends IBaseDao<EleGlobalLinkage> {
}
