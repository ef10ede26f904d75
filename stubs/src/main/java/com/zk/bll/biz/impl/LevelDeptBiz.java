/*
 * Stand-in for the platform's base of department-level business objects: the department/level
 * links (rows of EleLevelDept).
 */
package com.zk.bll.biz.impl;

import com.zk.bll.biz.ILevelDeptBiz;
import com.zk.bll.util.BllCommonUtil;
import com.zk.common.biz.impl.BaseBiz;
import com.zk.common.dao.IBaseDao;
import com.zk.ele.biz.IEleLevelBiz;
import com.zk.ele.entity.EleLevel;
import com.zk.ele.entity.EleLevelDept;

public abstract class LevelDeptBiz<T, D extends IBaseDao<T>> extends BaseBiz<T, D> implements ILevelDeptBiz<T> {

    protected IEleLevelBiz levelBiz;

    public void setLevelBiz(IEleLevelBiz levelBiz) {
        this.levelBiz = levelBiz;
    }

    /** Adds a link row for each level the department does not have yet. */
    @Override
    @SuppressWarnings("unchecked")
    public void mergeDeptLevel(String deptId, String levelIds) {
        if (levelIds == null) {
            return;
        }
        Integer dept = Integer.valueOf(deptId.trim());
        for (Integer levelId : BllCommonUtil.stringToList(levelIds)) {
            EleLevel level = levelBiz.get(levelId);
            if (level != null && findLink(dept, levelId) == null) {
                EleLevelDept link = new EleLevelDept();
                link.setDeptId(dept);
                link.setLevel(level);
                dao.save((T) link);
            }
        }
    }

    /** Removes the department's links to the levels. */
    @Override
    public void delDeptLevel(String levelIds, String deptId) {
        Integer dept = Integer.valueOf(deptId.trim());
        for (Integer levelId : BllCommonUtil.stringToList(levelIds)) {
            T link = findLink(dept, levelId);
            if (link != null) {
                dao.delete(link);
            }
        }
    }

    private T findLink(Integer deptId, Integer levelId) {
        return dao.findUniqueByProperties(new String[]{"deptId", "level.id"}, new Object[]{deptId, levelId});
    }
}
