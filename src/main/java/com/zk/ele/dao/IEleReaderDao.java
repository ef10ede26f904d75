package com.zk.ele.dao;

import com.zk.common.dao.IBaseDao;
import com.zk.ele.entity.EleReader;

/** Readers. */
public interface IEleReaderDao extends IBaseDao<EleReader> {
}
