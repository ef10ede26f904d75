/*
 * Stand-in for the personnel module's DAO of PersLeavePerson.
 */
package com.zk.pers.dao;

import com.zk.common.dao.IBaseDao;
import com.zk.pers.entity.PersLeavePerson;

public interface IPersLeavePersonDao extends IBaseDao<PersLeavePerson> {
}
