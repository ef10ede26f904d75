/*
 * Spring repository for EleReader that adds no methods, so all its data access comes from BaseDao.
 */
package com.zk.ele.dao.impl;

import com.zk.common.dao.impl.BaseDao;
import com.zk.ele.dao.IEleReaderDao;
import com.zk.ele.entity.EleReader;

import org.springframework.stereotype.Repository;

@Repository
public class EleReaderDao extends BaseDao<EleReader> implements IEleReaderDao {
}
