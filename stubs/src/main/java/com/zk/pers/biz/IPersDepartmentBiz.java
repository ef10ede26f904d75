/*
 * Stand-in for the personnel module's department business interface.
 */
package com.zk.pers.biz;

import com.zk.common.biz.IBaseBiz;
import com.zk.pers.entity.PersDepartment;

public interface IPersDepartmentBiz extends IBaseBiz<PersDepartment> {

    /** Comma-separated ids of the department's persons ("" when none); module is not used. */
    String getPersonByDept(String deptId, String module);
}
