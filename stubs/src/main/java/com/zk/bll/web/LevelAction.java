/*
 * Stand-in for the platform's base of the level screens (everything comes from CrudAction).
 */
package com.zk.bll.web;

import com.zk.common.biz.IBaseBiz;
import com.zk.common.web.CrudAction;

public abstract class LevelAction<T, B extends IBaseBiz<T>> extends CrudAction<T, B> {
}
