/*
 * Spring repository for EleTransaction that adds no methods, so all its data access comes from
 * BaseDao.
 */
package com.zk.ele.dao.impl;

import com.zk.common.dao.impl.BaseDao;
import com.zk.ele.dao.IEleTransactionDao;
import com.zk.ele.entity.EleTransaction;

import org.springframework.stereotype.Repository;

@Repository
public class EleTransactionDao extends BaseDao<EleTransaction> implements IEleTransactionDao {
}
