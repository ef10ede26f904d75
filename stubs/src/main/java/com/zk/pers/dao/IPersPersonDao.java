/*
 * Stand-in for the personnel module's DAO of PersPerson.
 */
package com.zk.pers.dao;

import com.zk.common.dao.IBaseDao;
import com.zk.pers.entity.PersPerson;

public interface IPersPersonDao extends IBaseDao<PersPerson> {
}
