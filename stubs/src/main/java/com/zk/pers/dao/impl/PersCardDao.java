/*
 * Stand-in for the personnel module's DAO of PersCard.
 */
package com.zk.pers.dao.impl;

import com.zk.common.dao.impl.BaseDao;
import com.zk.pers.dao.IPersCardDao;
import com.zk.pers.entity.PersCard;
import org.springframework.stereotype.Repository;

@Repository
public class PersCardDao extends BaseDao<PersCard> implements IPersCardDao {
}
