/*
 * Stand-in for the personnel module's DAO of PersCard.
 */
package com.zk.pers.dao.impl;

import com.zk.common.dao.impl.BaseDao;
import com.zk.pers.dao.IPersCardDao;
import com.zk.pers.entity.PersCard;
import org.hibernate.Criteria;
import org.hibernate.criterion.Criterion;
import org.hibernate.sql.JoinType;
import org.springframework.stereotype.Repository;

@Repository
public class PersCardDao extends BaseDao<PersCard> implements IPersCardDao {

    /** Also takes a property of the card's person, e.g. "person.pin". */
    @Override
    protected Criteria createCriteria(Criterion... criteria) {
        return super.createCriteria(criteria).createAlias("person", "person", JoinType.LEFT_OUTER_JOIN);
    }
}
