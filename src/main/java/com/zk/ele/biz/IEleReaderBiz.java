/*
 * Gives EleReader entities the generic IBaseBiz operations only.
 */
package com.zk.ele.biz;

import com.zk.common.biz.IBaseBiz;
import com.zk.ele.entity.EleReader;

public interface IEleReaderBiz extends IBaseBiz<EleReader> {
}
