/*
 * Device repository that uses only the methods BaseDao provides for EleDevice.
 */
package com.zk.ele.dao.impl;

import com.zk.common.dao.impl.BaseDao;
import com.zk.ele.dao.IEleDeviceDao;
import com.zk.ele.entity.EleDevice;

import org.springframework.stereotype.Repository;

@Repository
public class EleDeviceDao extends BaseDao<EleDevice> implements IEleDeviceDao {
}
