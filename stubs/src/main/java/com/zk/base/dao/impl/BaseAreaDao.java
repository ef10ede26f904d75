/*
 * Stand-in for the hosting platform's area DAO.
 */
package com.zk.base.dao.impl;

import com.zk.base.dao.IBaseAreaDao;
import com.zk.base.entity.BaseArea;
import com.zk.common.dao.impl.BaseDao;
import org.springframework.stereotype.Repository;

@Repository
public class BaseAreaDao extends BaseDao<BaseArea> implements IBaseAreaDao {
}
