package com.zk.ele.dao;

import com.zk.common.dao.IBaseDao;
import com.zk.ele.entity.EleDeviceOption;

/** Device options. */
public interface IEleDeviceOptionDao extends IBaseDao<EleDeviceOption> {
}
