/*
 * Floor repository that uses only the methods BaseDao provides for EleFloor.
 */
package com.zk.ele.dao.impl;

import com.zk.common.dao.impl.BaseDao;
import com.zk.ele.dao.IEleFloorDao;
import com.zk.ele.entity.EleFloor;

import org.springframework.stereotype.Repository;

@Repository
public class EleFloorDao extends BaseDao<EleFloor> implements IEleFloorDao {
}
