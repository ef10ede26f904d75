/*
 * Stand-in for the hosting platform's export helper: adds the screen's query conditions to the export HQL.
 */
package com.zk.common.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.persistence.metamodel.EntityType;
import javax.persistence.metamodel.SingularAttribute;

import org.apache.commons.lang.StringUtils;
import org.hibernate.SessionFactory;

public class ExportUtil {

    /** Values of the conditions the thread's last packageHQL added, in the order of their parameters ?1, ?2... */
    private static final ThreadLocal<Object[]> VALUES = new ThreadLocal<Object[]>();

    /**
     * Adds "str(alias.name) = ?n" (before an "order by" if there is one) for each field of the list's filter
     * (queryConditions: "&"-joined name=value pairs, URL-encoded as a form sends them) whose value is not blank
     * and whose name is a property of the HQL's entity or one of params; the values go to takeValues.
     */
    public static String packageHQL(String queryConditions, List<String> params, String hql) throws UnsupportedEncodingException {
        List<Object> values = new ArrayList<Object>();
        StringBuilder conditions = new StringBuilder();
        Matcher from = Pattern.compile("(?i)from (\\w+) (\\w+)").matcher(hql);
        if (StringUtils.isNotBlank(queryConditions) && from.find()) {
            Set<String> names = new HashSet<String>(params);
            for (EntityType<?> type : ApplicationContextUtil.getBean(SessionFactory.class).getMetamodel().getEntities()) {
                if (type.getName().equals(from.group(1))) {
                    for (SingularAttribute<?, ?> attribute : type.getSingularAttributes()) {
                        names.add(attribute.getName());
                    }
                }
            }
            for (String pair : queryConditions.split("&")) {
                String[] field = pair.split("=", 2);
                String name = URLDecoder.decode(field[0], "UTF-8");
                String value = field.length < 2 ? "" : URLDecoder.decode(field[1], "UTF-8");
                if (names.contains(name) && StringUtils.isNotBlank(value)) {
                    values.add(value);
                    conditions.append(conditions.length() == 0 ? "" : " and ")
                        .append("str(").append(from.group(2)).append('.').append(name).append(") = ?").append(values.size());
                }
            }
        }
        VALUES.set(values.toArray());
        if (conditions.length() == 0) {
            return hql;
        }
        String condition = (hql.toLowerCase().contains(" where ") ? " and " : " where ") + conditions;
        int order = hql.toLowerCase().indexOf(" order by ");
        if (order < 0) {
            return hql + condition;
        }
        return hql.substring(0, order) + condition + hql.substring(order);
    }

    /** The values of the thread's last packageHQL, once, for the query that runs its HQL. */
    public static Object[] takeValues() {
        Object[] values = VALUES.get();
        VALUES.remove();
        return values == null ? new Object[0] : values;
    }
}
