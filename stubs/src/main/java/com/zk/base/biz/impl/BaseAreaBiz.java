/*
 * Stand-in for the hosting platform's area business bean.
 */
package com.zk.base.biz.impl;

import com.zk.base.biz.IBaseAreaBiz;
import com.zk.base.dao.IBaseAreaDao;
import com.zk.base.entity.BaseArea;
import com.zk.common.biz.impl.BaseBiz;
import org.springframework.stereotype.Service;

@Service
public class BaseAreaBiz extends BaseBiz<BaseArea, IBaseAreaDao> implements IBaseAreaBiz {
}
