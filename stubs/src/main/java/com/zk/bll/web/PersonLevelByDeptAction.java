/*
 * Stand-in for the platform's base of the department-level screens (everything comes from CrudAction).
 */
package com.zk.bll.web;

import com.zk.common.biz.IBaseBiz;
import com.zk.common.web.CrudAction;

public abstract class PersonLevelByDeptAction<T, B extends IBaseBiz<T>> extends CrudAction<T, B> {
}
