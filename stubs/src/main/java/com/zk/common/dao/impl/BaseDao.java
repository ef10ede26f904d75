/*
 * Stand-in for the hosting platform's generic Hibernate DAO (the platform cannot be had).
 */
package com.zk.common.dao.impl;

import com.zk.common.dao.IBaseDao;
import com.zk.common.dao.generic.support.Page;
import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.query.NativeQuery;
import org.hibernate.query.Query;
import org.springframework.beans.factory.annotation.Autowired;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class BaseDao<T> implements IBaseDao<T> {

    @Autowired
    protected SessionFactory sessionFactory;

    protected Class<T> entityClass;

    @SuppressWarnings("unchecked")
    public BaseDao() {
        entityClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public Session getSession() {
        return sessionFactory.getCurrentSession();
    }

    @Override
    public T get(Integer id) {
        return id == null ? null : getSession().get(entityClass, id);
    }

    @Override
    public List<T> getAll() {
        return findAll("from " + entityClass.getSimpleName());
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<T> findBy(String propertyName, Object value) {
        return createCriteria(Restrictions.eq(propertyName, value)).list();
    }

    @Override
    public T findUniqueBy(String propertyName, Object value) {
        List<T> list = findBy(propertyName, value);
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    @SuppressWarnings("unchecked")
    public T findUniqueByProperties(String[] propertyNames, Object[] values) {
        Criteria criteria = createCriteria();
        for (int i = 0; i < propertyNames.length; i++) {
            criteria.add(Restrictions.eq(propertyNames[i], values[i]));
        }
        List<T> list = criteria.list();
        return list.isEmpty() ? null : list.get(0);
    }

    /** The property may be a path, such as "person.pin". */
    @Override
    @SuppressWarnings("unchecked")
    public List<T> findIn(String propertyName, Object values) {
        Collection<?> coll = values instanceof Collection ? (Collection<?>) values
                : values instanceof Object[] ? Arrays.asList((Object[]) values) : null;
        if (coll == null || coll.isEmpty()) {
            return new ArrayList<T>();
        }
        return getSession().createQuery("from " + entityClass.getSimpleName() + " e where e." + propertyName + " in (:values)")
                .setParameterList("values", coll).list();
    }

    @Override
    public List find(String hql, Object... params) {
        Query<?> query = getSession().createQuery(hql);
        for (int i = 0; params != null && i < params.length; i++) {
            query.setParameter(i + 1, params[i]);
        }
        return query.list();
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<T> findAll(String hql) {
        return getSession().createQuery(hql).list();
    }

    @Override
    public List findByNamedParams(String hql, String paramName, Collection<?> values) {
        return getSession().createQuery(hql).setParameterList(paramName, values).list();
    }

    @Override
    public List<T> findEntity(String hql) {
        return findAll(hql);
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<T> findLimit(String hql, int firstResult, int maxResults) {
        return getSession().createQuery(hql).setFirstResult(firstResult).setMaxResults(maxResults).list();
    }

    @Override
    public List findBySQL(String sql, Object... params) {
        NativeQuery<?> query = getSession().createNativeQuery(sql);
        for (int i = 0; params != null && i < params.length; i++) {
            query.setParameter(i + 1, params[i]);
        }
        return query.list();
    }

    @Override
    public void excuteSQL(String sql, Object... params) {
        NativeQuery<?> query = getSession().createNativeQuery(sql);
        for (int i = 0; params != null && i < params.length; i++) {
            query.setParameter(i + 1, params[i]);
        }
        query.executeUpdate();
    }

    @Override
    @SuppressWarnings("deprecation")
    public Page pagedQuery(Integer pageNo, Integer pageSize, Criterion... criteria) {
        int no = pageNo == null || pageNo < 1 ? 1 : pageNo;
        int size = pageSize == null || pageSize < 1 ? 20 : pageSize;
        Criteria count = createCriteria(criteria).setProjection(Projections.rowCount());
        long total = ((Number) count.uniqueResult()).longValue();
        List<?> rows = createCriteria(criteria).addOrder(org.hibernate.criterion.Order.asc("id"))
                .setFirstResult((no - 1) * size).setMaxResults(size).list();
        return new Page(rows, total);
    }

    @Override
    public Page pagedQuery(String hql, Integer pageNo, Integer pageSize) {
        int no = pageNo == null || pageNo < 1 ? 1 : pageNo;
        int size = pageSize == null || pageSize < 1 ? 20 : pageSize;
        long total = ((Number) getSession().createQuery("select count(*) " + hql).uniqueResult()).longValue();
        List<?> rows = getSession().createQuery(hql + " order by e.id").setFirstResult((no - 1) * size).setMaxResults(size).list();
        return new Page(rows, total);
    }

    @Override
    @SuppressWarnings("unchecked")
    public T merge(T entity) {
        return (T) getSession().merge(entity);
    }

    @Override
    public void save(T entity) {
        getSession().saveOrUpdate(entity);
    }

    @Override
    public void save(Collection<T> entities) {
        for (T entity : entities) {
            save(entity);
        }
    }

    @Override
    public void delete(T entity) {
        getSession().delete(entity);
    }

    @Override
    public void delete(Collection<T> entities) {
        for (T entity : entities) {
            delete(entity);
        }
    }

    @Override
    public void deleteByIds(String[] ids) {
        for (String id : ids) {
            T entity = get(Integer.valueOf(id.trim()));
            if (entity != null) {
                delete(entity);
            }
        }
    }

    /** True when another row holds the same values in every simple property set on the entity. */
    @Override
    public boolean isExist(T entity) {
        try {
            Criteria criteria = createCriteria().setProjection(Projections.rowCount());
            boolean hasValue = false;
            for (PropertyDescriptor pd : Introspector.getBeanInfo(entityClass).getPropertyDescriptors()) {
                if (pd.getReadMethod() == null || pd.getWriteMethod() == null) {
                    continue;
                }
                Object value = pd.getReadMethod().invoke(entity);
                boolean simple = value instanceof String || value instanceof Number || value instanceof Date;
                if ("id".equals(pd.getName())) {
                    if (value != null) {
                        criteria.add(Restrictions.ne("id", value));
                    }
                } else if (simple && !"".equals(value)) {
                    criteria.add(Restrictions.eq(pd.getName(), value));
                    hasValue = true;
                }
            }
            return hasValue && ((Number) criteria.uniqueResult()).longValue() > 0;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void flush() {
        getSession().flush();
    }

    @SuppressWarnings("deprecation")
    protected Criteria createCriteria(Criterion... criteria) {
        Criteria result = getSession().createCriteria(entityClass);
        for (Criterion c : criteria) {
            result.add(c);
        }
        return result;
    }
}
