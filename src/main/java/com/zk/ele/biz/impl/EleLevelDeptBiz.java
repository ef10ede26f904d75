/*
 * Links levels to departments. When levels are added to or removed from a department, it looks up
 * the department's "elePerson" personnel and grants or revokes those levels for each of them. It
 * can also list a department's levels as id-to-name pairs. Grants run one person at a time and
 * report progress through ProcessUtil; a failure ends the progress with a failure message and is
 * rethrown.
 */
package com.zk.ele.biz.impl;

import com.zk.bll.biz.impl.LevelDeptBiz;
import com.zk.common.util.ProcessUtil;
import com.zk.ele.biz.IEleLevelBiz;
import com.zk.ele.biz.IEleLevelDeptBiz;
import com.zk.ele.dao.IEleLevelDeptDao;
import com.zk.ele.entity.EleLevelDept;
import com.zk.ele.util.EleLevelUtil;
import com.zk.pers.biz.IPersDepartmentBiz;
import com.zk.pers.util.PersPersonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class EleLevelDeptBiz extends LevelDeptBiz<EleLevelDept, IEleLevelDeptDao> implements IEleLevelDeptBiz {

    private static Logger       logger = Logger.getLogger(EleLevelDeptBiz.class);

    @Autowired
    private IPersDepartmentBiz  persDepartmentBiz;

    @Autowired
    private IEleLevelBiz        eleLevelBiz;

    /**
     * Autowired setter that stores the injected level service in the inherited levelBiz field, so
     * the base class works with it.
     */
    @Autowired
    @Override
    public void setLevelBiz(IEleLevelBiz eleLevelBiz) {
        this.levelBiz = eleLevelBiz;
    }

    @Override
    public void immeUpateDeptLevel(String deptId, String addEleLevelIds) {
        String personIds = persDepartmentBiz.getPersonByDept(deptId, "elePerson");

        // A null or empty id string means nobody to update, so no progress is started.
        if (personIds != null && !"".equals(personIds)) {
            ProcessUtil processUtil = new ProcessUtil();
            try {
                processUtil.beginProcess("${common_op_startProcessing}<br/>");
                List<String> personArrayIds = PersPersonUtil.cutToArray(personIds);
                int total = personArrayIds.size();

                for (int i = 0; i < personArrayIds.size(); i++) {
                    logger.info("exec to " + i + ",Batch processing staff persion ids=:" + personArrayIds.get(i));
                    eleLevelBiz.addPersonLevel(addEleLevelIds, personArrayIds.get(i));
                    // Each processed slot is cleared, then System.gc and a one-second pause follow
                    // per person, so 10 people take at least 10 seconds.
                    personArrayIds.set(i, null);
                    System.gc();
                    Thread.sleep(1000);
                    // Percentage done: with total 4, after i=1 it reports (2/4)*100 = 50.
                    processUtil.setProcess(processUtil.new ProcessBean(0, (int) (((i + 1) * 1.0 / total) * 100)));
                }
                processUtil.finishProcess("${common_progress_finish}");
            } catch (Exception e) {
                logger.error("addPerson with level error", e);
                processUtil.finishProcess("<font color='red'>${common_op_failed}</font><br/>");
                throw new RuntimeException(e);
            }
        }

    }

    @Override
    public void immeDelDeptLevel(String deptId, String levelIds) {
        String personIds = persDepartmentBiz.getPersonByDept(deptId, "elePerson");
        // Removal passes the whole id string at once, with no progress reporting.
        EleLevelUtil.immeDelPersonLevel(levelIds, personIds);
    }

    @Override
    public Map<Integer, String> getLevelListByDept(String deptId) {
        // deptId must be numeric or Integer.valueOf throws; repeated level ids keep one entry, the
        // last name written.
        List<EleLevelDept> levelDepts = this.findBy("deptId", Integer.valueOf(deptId));
        Map<Integer, String> eleLevelDeptMap = new HashMap<Integer, String>();
        for (EleLevelDept levelDept : levelDepts) {
            eleLevelDeptMap.put(levelDept.getLevel().getId(), levelDept.getLevel().getName());
        }
        return eleLevelDeptMap;
    }

}
