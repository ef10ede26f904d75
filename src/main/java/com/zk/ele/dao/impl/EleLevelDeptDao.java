/*
 * Repository bean for EleLevelDept rows, adding nothing to the generic BaseDao operations it
 * inherits.
 */
package com.zk.ele.dao.impl;

import com.zk.common.dao.impl.BaseDao;
import com.zk.ele.dao.IEleLevelDeptDao;
import com.zk.ele.entity.EleLevelDept;

import org.springframework.stereotype.Repository;

@Repository
public class EleLevelDeptDao extends BaseDao<EleLevelDept> implements IEleLevelDeptDao {
}
