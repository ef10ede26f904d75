/*
 * Stand-in for the platform's generic department-level business interface (IEleLevelDeptBiz extends it).
 */
package com.zk.bll.biz;

import com.zk.common.biz.IBaseBiz;

public interface ILevelDeptBiz<T> extends IBaseBiz<T> {

    /** Links each of the comma-separated levels to the department. */
    void mergeDeptLevel(String deptId, String levelIds);

    /** Unlinks the comma-separated levels from the department. */
    void delDeptLevel(String levelIds, String deptId);
}
