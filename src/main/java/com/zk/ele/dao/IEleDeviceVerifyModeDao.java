package com.zk.ele.dao;

import com.zk.common.dao.IBaseDao;
import com.zk.ele.entity.EleDeviceVerifyMode;

/** Verify modes of devices. */
public interface IEleDeviceVerifyModeDao extends IBaseDao<EleDeviceVerifyMode> {
}
