/*
 * Stand-in for the personnel module's department business object.
 */
package com.zk.pers.biz.impl;

import com.zk.common.biz.impl.BaseBiz;
import com.zk.pers.biz.IPersDepartmentBiz;
import com.zk.pers.dao.IPersDepartmentDao;
import com.zk.pers.entity.PersDepartment;
import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Service;

@Service
public class PersDepartmentBiz extends BaseBiz<PersDepartment, IPersDepartmentDao> implements IPersDepartmentBiz {

    @Override
    public String getPersonByDept(String deptId, String module) {
        return StringUtils.join(find("select e.id from PersPerson e where e.deptId = ?1 order by e.id",
                Integer.valueOf(deptId.trim())), ",");
    }
}
