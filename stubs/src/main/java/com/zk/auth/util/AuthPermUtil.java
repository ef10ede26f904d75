/*
 * Stand-in for the hosting platform's permission helper: the current user and the area filter of queries.
 */
package com.zk.auth.util;

import com.zk.auth.entity.AuthUser;
import com.zk.base.entity.BaseArea;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.ConverterUtil;
import org.apache.commons.lang.StringUtils;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.query.Query;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class AuthPermUtil {

    /** The session's user; the superuser "admin" outside a request or without a signed-in user. */
    public static AuthUser getCurrentUser() {
        RequestAttributes attrs = RequestContextHolder.getRequestAttributes();
        Object user = attrs == null ? null : attrs.getAttribute("user", RequestAttributes.SCOPE_SESSION);
        return user instanceof AuthUser ? (AuthUser) user : new AuthUser("admin", true, new HashSet<BaseArea>());
    }

    /** "" for superusers, else " and <alias>.baseArea.id in (<the user's area ids>)". */
    public static String getFilterHqlByUser(Class<?> entityClass, String alias) {
        AuthUser user = getCurrentUser();
        if (user.getIsSuperuser()) {
            return "";
        }
        List<Integer> ids = new ArrayList<Integer>();
        for (BaseArea area : user.getAreaSet()) {
            ids.add(area.getId());
        }
        return ids.isEmpty() ? " and 1=0" : " and " + alias + ".baseArea.id in (" + ConverterUtil.collConvertStr(ids) + ")";
    }

    /**
     * One page of the entities of the class: "from <Class> e where 1=1 <condition> <orderBy>" (levels, the one
     * class asked for, have no area to narrow by user). token, arg3 and arg8 are not used here.
     */
    public static <T> List<T> findAllByUserPage(Class<T> entityClass, String token, Object arg3, int start, int pageSize,
                                                String orderBy, String condition, Object arg8) {
        String hql = "from " + entityClass.getSimpleName() + " e where 1=1";
        if (StringUtils.isNotBlank(condition)) {
            hql += " " + condition;
        }
        if (StringUtils.isNotBlank(orderBy)) {
            hql += " " + orderBy;
        }
        // the caller (a business bean) runs in a transaction
        Session session = ApplicationContextUtil.getBean(SessionFactory.class).getCurrentSession();
        Query<T> query = session.createQuery(hql, entityClass).setFirstResult(Math.max(start, 0));
        if (pageSize > 0) {
            query.setMaxResults(pageSize);
        }
        return query.list();
    }
}
