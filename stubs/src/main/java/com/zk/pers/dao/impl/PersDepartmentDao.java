/*
 * Stand-in for the personnel module's DAO of PersDepartment.
 */
package com.zk.pers.dao.impl;

import com.zk.common.dao.impl.BaseDao;
import com.zk.pers.dao.IPersDepartmentDao;
import com.zk.pers.entity.PersDepartment;
import org.springframework.stereotype.Repository;

@Repository
public class PersDepartmentDao extends BaseDao<PersDepartment> implements IPersDepartmentDao {
}
