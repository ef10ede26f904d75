/*
 * Spring repository for EleTimeSeg that adds no methods, so all its data access comes from
 * BaseDao.
 */
package com.zk.ele.dao.impl;

import com.zk.common.dao.impl.BaseDao;
import com.zk.ele.dao.IEleTimeSegDao;
import com.zk.ele.entity.EleTimeSeg;

import org.springframework.stereotype.Repository;

@Repository
public class EleTimeSegDao extends BaseDao<EleTimeSeg> implements IEleTimeSegDao {
}
