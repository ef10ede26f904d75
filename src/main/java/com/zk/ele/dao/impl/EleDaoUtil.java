package com.zk.ele.dao.impl;

import org.hibernate.query.Query;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Helpers of the module's DAOs: id lists and named parameters. */
final class EleDaoUtil {

    private EleDaoUtil() {
    }

    /** "1, 2,3" -> [1, 2, 3]; blanks skipped, anything else not a number fails. */
    static List<Integer> toIds(String ids) {
        List<Integer> list = new ArrayList<Integer>();
        if (ids != null) {
            for (String id : ids.split(",")) {
                if (!id.trim().isEmpty()) {
                    list.add(Integer.valueOf(id.trim()));
                }
            }
        }
        return list;
    }

    static List<Integer> toIds(Collection<?> ids) {
        List<Integer> list = new ArrayList<Integer>();
        for (Object id : ids) {
            if (id != null && !id.toString().trim().isEmpty()) {
                list.add(Integer.valueOf(id.toString().trim()));
            }
        }
        return list;
    }

    /** Binds name/value pairs; collections go in as parameter lists. */
    static <Q extends Query<?>> Q bind(Q query, Object... nameValues) {
        for (int i = 0; i < nameValues.length; i += 2) {
            String name = (String) nameValues[i];
            if (nameValues[i + 1] instanceof Collection) {
                query.setParameterList(name, (Collection<?>) nameValues[i + 1]);
            } else {
                query.setParameter(name, nameValues[i + 1]);
            }
        }
        return query;
    }
}
