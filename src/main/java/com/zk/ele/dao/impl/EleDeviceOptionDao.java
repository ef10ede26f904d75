/*
 * Device option repository that uses only what BaseDao provides for EleDeviceOption.
 */
package com.zk.ele.dao.impl;

import com.zk.common.dao.impl.BaseDao;
import com.zk.ele.dao.IEleDeviceOptionDao;
import com.zk.ele.entity.EleDeviceOption;

import org.springframework.stereotype.Repository;

@Repository
public class EleDeviceOptionDao extends BaseDao<EleDeviceOption> implements IEleDeviceOptionDao {
}
