/*
 * Stand-in for the personnel module's DAO of PersCard.
 */
package com.zk.pers.dao.impl;

import com.zk.common.dao.impl.BaseDao;
import com.zk.pers.dao.IPersCardDao;
import com.zk.pers.entity.PersCard;
import org.springframework.stereotype.Repository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

@Repository
public class PersCardDao extends BaseDao<PersCard> implements IPersCardDao {

    /** Also takes a property of the card's person, e.g. "person.pin". */
    @Override
    @SuppressWarnings("unchecked")
    public List<PersCard> findIn(String propertyName, Object values) {
        if (values == null || !propertyName.startsWith("person.") || "person.id".equals(propertyName)) {
            return super.findIn(propertyName, values);
        }
        List<Object> all = new ArrayList<Object>(values instanceof Collection ? (Collection<?>) values
                : Arrays.asList((Object[]) values));
        List<PersCard> result = new ArrayList<PersCard>();
        for (int i = 0; i < all.size(); i += 900) {
            result.addAll(getSession().createQuery("from PersCard e where e." + propertyName + " in (:values)")
                    .setParameterList("values", all.subList(i, Math.min(all.size(), i + 900))).list());
        }
        return result;
    }
}
