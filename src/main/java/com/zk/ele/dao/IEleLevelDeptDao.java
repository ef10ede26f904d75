package com.zk.ele.dao;

import com.zk.common.dao.IBaseDao;
import com.zk.ele.entity.EleLevelDept;

/** Levels given to departments. */
public interface IEleLevelDeptDao extends IBaseDao<EleLevelDept> {
}
