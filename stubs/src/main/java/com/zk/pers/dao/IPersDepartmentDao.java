/*
 * Stand-in for the personnel module's DAO of PersDepartment.
 */
package com.zk.pers.dao;

import com.zk.common.dao.IBaseDao;
import com.zk.pers.entity.PersDepartment;

public interface IPersDepartmentDao extends IBaseDao<PersDepartment> {
}
