/*
 * Stand-in for the personnel module's DAO of PersLeavePerson.
 */
package com.zk.pers.dao.impl;

import com.zk.common.dao.impl.BaseDao;
import com.zk.pers.dao.IPersLeavePersonDao;
import com.zk.pers.entity.PersLeavePerson;
import org.springframework.stereotype.Repository;

@Repository
public class PersLeavePersonDao extends BaseDao<PersLeavePerson> implements IPersLeavePersonDao {
}
