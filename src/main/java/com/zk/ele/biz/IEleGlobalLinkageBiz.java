package com.zk.ele.biz;

import com.zk.common.biz.IBaseBiz;
import com.zk.ele.entity.EleGlobalLinkage;

public interface IEleGlobalLinkageBiz extends IBaseBiz<EleGlobalLinkage> {

    /** Removes the persons (comma-separated ids) from every global linkage. */
    void delPersonByIds(String personIds);
}
