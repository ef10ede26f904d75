/*
 * Stand-in for the hosting platform's area DAO.
 */
package com.zk.base.dao;

import com.zk.base.entity.BaseArea;
import com.zk.common.dao.IBaseDao;

public interface IBaseAreaDao extends IBaseDao<BaseArea> {
}
