/*
 * Stand-in for the personnel module's departed-person business object.
 */
package com.zk.pers.biz.impl;

import com.zk.common.biz.impl.BaseBiz;
import com.zk.pers.biz.IPersLeavePersonBiz;
import com.zk.pers.dao.IPersLeavePersonDao;
import com.zk.pers.entity.PersLeavePerson;
import org.springframework.stereotype.Service;

@Service
public class PersLeavePersonBiz extends BaseBiz<PersLeavePerson, IPersLeavePersonDao> implements IPersLeavePersonBiz {
}
