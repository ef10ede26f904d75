/*
 * Repository for EleDeviceVerifyMode that adds nothing beyond the methods inherited from BaseDao.
 */
package com.zk.ele.dao.impl;

import com.zk.common.dao.impl.BaseDao;
import com.zk.ele.dao.IEleDeviceVerifyModeDao;
import com.zk.ele.entity.EleDeviceVerifyMode;

import org.springframework.stereotype.Repository;

@Repository
public class EleDeviceVerifyModeDao extends BaseDao<EleDeviceVerifyMode> implements IEleDeviceVerifyModeDao {
}
