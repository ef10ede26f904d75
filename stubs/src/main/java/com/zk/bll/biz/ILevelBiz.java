/*
 * Stand-in for the platform's generic level business interface (IEleLevelBiz extends it).
 */
package com.zk.bll.biz;

import com.zk.common.biz.IBaseBiz;

public interface ILevelBiz<T> extends IBaseBiz<T> {
}
