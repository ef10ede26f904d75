/*
 * Stand-in for the hosting platform's area business interface.
 */
package com.zk.base.biz;

import com.zk.base.entity.BaseArea;
import com.zk.common.biz.IBaseBiz;

public interface IBaseAreaBiz extends IBaseBiz<BaseArea> {
}
