/*
 * Reader service that adds nothing to what BaseBiz gives for EleReader through IEleReaderDao.
 */
package com.zk.ele.biz.impl;

import com.zk.common.biz.impl.BaseBiz;
import com.zk.ele.biz.IEleReaderBiz;
import com.zk.ele.dao.IEleReaderDao;
import com.zk.ele.entity.EleReader;

import org.springframework.stereotype.Service;

@Service
public class EleReaderBiz extends BaseBiz<EleReader, IEleReaderDao> implements IEleReaderBiz {
}
