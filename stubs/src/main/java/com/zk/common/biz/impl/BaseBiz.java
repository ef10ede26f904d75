/*
 * Stand-in for the hosting platform's generic business base: delegates to the entity's DAO in a transaction.
 */
package com.zk.common.biz.impl;

import com.zk.common.biz.IBaseBiz;
import com.zk.common.dao.IBaseDao;
import com.zk.common.dao.generic.support.Page;
import org.hibernate.criterion.Criterion;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;

import java.util.Collection;
import java.util.List;

@Transactional
public abstract class BaseBiz<T, D extends IBaseDao<T>> implements IBaseBiz<T> {

    @Autowired
    protected D dao;

    @Override
    public T get(Integer id) {
        return dao.get(id);
    }

    @Override
    public List<T> getAll() {
        return dao.getAll();
    }

    @Override
    public List<T> findBy(String propertyName, Object value) {
        return dao.findBy(propertyName, value);
    }

    @Override
    public T findUniqueBy(String propertyName, Object value) {
        return dao.findUniqueBy(propertyName, value);
    }

    @Override
    public T findUniqueByProperties(String[] propertyNames, Object[] values) {
        return dao.findUniqueByProperties(propertyNames, values);
    }

    @Override
    public List<T> findIn(String propertyName, Object values) {
        return dao.findIn(propertyName, values);
    }

    @Override
    public List find(String hql, Object... params) {
        return dao.find(hql, params);
    }

    @Override
    public List<T> findAll(String hql) {
        return dao.findAll(hql);
    }

    @Override
    public List findByNamedParams(String hql, String paramName, Collection<?> values) {
        return dao.findByNamedParams(hql, paramName, values);
    }

    @Override
    public List<T> findEntity(String hql) {
        return dao.findEntity(hql);
    }

    @Override
    public List<T> findLimit(String hql, int firstResult, int maxResults) {
        return dao.findLimit(hql, firstResult, maxResults);
    }

    @Override
    public List findBySQL(String sql, Object... params) {
        return dao.findBySQL(sql, params);
    }

    @Override
    public void excuteSQL(String sql, Object... params) {
        dao.excuteSQL(sql, params);
    }

    @Override
    public Page pagedQuery(Integer pageNo, Integer pageSize, Criterion... criteria) {
        return dao.pagedQuery(pageNo, pageSize, criteria);
    }

    @Override
    public Page pagedQuery(String hql, Integer pageNo, Integer pageSize) {
        return dao.pagedQuery(hql, pageNo, pageSize);
    }

    @Override
    public T merge(T entity) {
        return dao.merge(entity);
    }

    @Override
    public void save(T entity) {
        dao.save(entity);
    }

    @Override
    public void save(Collection<T> entities) {
        dao.save(entities);
    }

    @Override
    public void delete(T entity) {
        dao.delete(entity);
    }

    @Override
    public void delete(Collection<T> entities) {
        dao.delete(entities);
    }

    @Override
    public void deleteByIds(String[] ids) {
        dao.deleteByIds(ids);
    }

    @Override
    public boolean isExist(T entity) {
        return dao.isExist(entity);
    }

    @Override
    public void flush() {
        dao.flush();
    }
}
