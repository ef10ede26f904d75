/*
 * Stand-in for the personnel module's departed-person business interface.
 */
package com.zk.pers.biz;

import com.zk.common.biz.IBaseBiz;
import com.zk.pers.entity.PersLeavePerson;

public interface IPersLeavePersonBiz extends IBaseBiz<PersLeavePerson> {
}
