/*
 * Stand-in for the hosting platform's generic DAO interface (the platform cannot be had).
 */
package com.zk.common.dao;

import com.zk.common.dao.generic.support.Page;
import org.hibernate.criterion.Criterion;

import java.util.Collection;
import java.util.List;

public interface IBaseDao<T> {

    T get(Integer id);

    List<T> getAll();

    List<T> findBy(String propertyName, Object value);

    T findUniqueBy(String propertyName, Object value);

    T findUniqueByProperties(String[] propertyNames, Object[] values);

    /** values: an array or a Collection */
    List<T> findIn(String propertyName, Object values);

    List find(String hql, Object... params);

    List<T> findAll(String hql);

    List findByNamedParams(String hql, String paramName, Collection<?> values);

    List<T> findEntity(String hql);

    List<T> findLimit(String hql, int firstResult, int maxResults);

    List findBySQL(String sql, Object... params);

    void excuteSQL(String sql, Object... params);

    Page pagedQuery(Integer pageNo, Integer pageSize, Criterion... criteria);

    Page pagedQuery(String hql, Integer pageNo, Integer pageSize);

    T merge(T entity);

    void save(T entity);

    void save(Collection<T> entities);

    void delete(T entity);

    void delete(Collection<T> entities);

    void deleteByIds(String[] ids);

    boolean isExist(T entity);

    void flush();
}
