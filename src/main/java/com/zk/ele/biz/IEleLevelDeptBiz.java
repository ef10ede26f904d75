/*
 * Adds department-to-Ele-level operations to ILevelDeptBiz for EleLevelDept, passing department
 * and level ids as strings.
 */
package com.zk.ele.biz;

import com.zk.bll.biz.ILevelDeptBiz;
import com.zk.ele.entity.EleLevelDept;

import java.util.Map;

public interface IEleLevelDeptBiz extends ILevelDeptBiz<EleLevelDept> {

    void immeUpateDeptLevel(String deptId, String levelId);

    void immeDelDeptLevel(String deptId, String levelIds);

    Map<Integer, String> getLevelListByDept(final String deptId);
}
