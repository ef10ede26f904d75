package com.zk.ele.dao;

import com.zk.common.dao.IBaseDao;
import com.zk.ele.entity.EleTransaction;

/** Events. */
public interface IEleTransactionDao extends IBaseDao<EleTransaction> {
}
