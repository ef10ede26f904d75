package com.zk.ele.dao;

import com.zk.common.dao.IBaseDao;
import com.zk.ele.entity.EleDevice;

/** Elevator controllers. */
public interface IEleDeviceDao extends IBaseDao<EleDevice> {
}
