/*
 * Stand-in for the hosting platform's generic business interface (the platform cannot be had):
 * the generic DAO's methods, which BaseBiz runs in a transaction.
 */
package com.zk.common.biz;

import com.zk.common.dao.IBaseDao;

public interface IBaseBiz<T> extends IBaseDao<T> {
}
