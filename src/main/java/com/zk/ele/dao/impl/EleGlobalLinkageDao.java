/*
 * Repository for EleGlobalLinkage that adds nothing beyond the methods inherited from BaseDao.
 */
package com.zk.ele.dao.impl;

import com.zk.common.dao.impl.BaseDao;
import com.zk.ele.dao.IEleGlobalLinkageDao;
import com.zk.ele.entity.EleGlobalLinkage;

import org.springframework.stereotype.Repository;

@Repository
public class EleGlobalLinkageDao extends BaseDao<EleGlobalLinkage> implements IEleGlobalLinkageDao {
}
