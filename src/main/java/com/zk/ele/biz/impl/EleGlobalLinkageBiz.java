/*
 * Removes person links from global linkages by running a native delete on the link table for a
 * comma string of person ids.
 */
package com.zk.ele.biz.impl;

import com.zk.common.biz.impl.BaseBiz;
import com.zk.ele.biz.IEleGlobalLinkageBiz;
import com.zk.ele.dao.IEleGlobalLinkageDao;
import com.zk.ele.entity.EleGlobalLinkage;
import com.zk.ele.util.EleCommonUtil;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Service;

@Service
public class EleGlobalLinkageBiz extends BaseBiz<EleGlobalLinkage, IEleGlobalLinkageDao> implements IEleGlobalLinkageBiz {

    @Override
    public void delPersonByIds(String personIds) {
        // Blank or null input skips the delete entirely.
        if (StringUtils.isNotBlank(personIds)) {
            dao.excuteSQL("delete from ele_global_linkage_person where person_id in (?1)",
                EleCommonUtil.stringToList(personIds));
        }
    }
}
