package com.zk.ele.util;

import com.zk.base.util.BaseConstUtil;
import com.zk.common.util.ConverterUtil;
import com.zk.ele.biz.IEleLevelBiz;

import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Static entry points for removing persons from levels, backed by the level biz bean.
 */
@Component
public class EleLevelUtil {

    private static IEleLevelBiz eleLevelBiz;

    @Autowired
    public void setEleLevelBiz(IEleLevelBiz levelBiz) {
        EleLevelUtil.eleLevelBiz = levelBiz;
    }

    /**
     * Removes the persons (comma separated ids) from the levels (comma separated ids), and their
     * authorizations from the levels' devices. Answers BaseConstUtil.SUCCESS or FAILED.
     */
    public static int immeDelPersonLevel(String levelIds, String personIds) {
        if (StringUtils.isBlank(levelIds) || StringUtils.isBlank(personIds)) {
            return BaseConstUtil.SUCCESS;
        }
        return eleLevelBiz.immeUpdatePersonLevel(personIds, null, levelIds);
    }

    /**
     * Removes the persons of personOpt "id" (comma separated ids) from all their levels.
     */
    public static int immeDelPersonLevel(Map<String, String> personOpt) {
        String personIds = personOpt.get("id");
        if (StringUtils.isBlank(personIds)) {
            return BaseConstUtil.SUCCESS;
        }
        return immeDelPersonLevel(ConverterUtil.collConvertStr(eleLevelBiz.getPersonLevelId(personIds)), personIds);
    }
}
