/*
 * Links departments to elevator access levels: adds and removes links and returns a department's
 * levels as JSON. Links are stored first. The biz updates devices at once only when an immeUpdate
 * parameter is non-blank. Add and delete always report "ok", even when required parameters are
 * blank and nothing changed.
 */
package com.zk.ele.web;

import com.google.gson.Gson;
import com.zk.bll.web.PersonLevelByDeptAction;
import com.zk.common.aop.annotation.LogDB;
import com.zk.common.aop.annotation.LogDBItem;
import com.zk.ele.biz.IEleLevelDeptBiz;
import com.zk.ele.entity.EleLevelDept;

import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
public class ElePersonLevelByDeptAction extends PersonLevelByDeptAction<EleLevelDept,IEleLevelDeptBiz> {

    @LogDB(items={
            @LogDBItem(idsNameInReq="deptId",entityClass="PersDepartment",entityFields="name"),
            @LogDBItem(idsNameInReq="addEleLevelIds",entityClass="EleLevel",entityFields="name")
    })
    public void addLevel(){
        String deptId = request.getParameter("deptId");
        String addEleLevelIds = request.getParameter("addEleLevelIds");
        String immeUpdate = request.getParameter("immeUpdate");
        if(StringUtils.isNotBlank(deptId))    {
            // Stored even when addEleLevelIds is blank, since only the department id is checked.
            biz.mergeDeptLevel(deptId, addEleLevelIds);
            if(StringUtils.isNotBlank(immeUpdate))
                biz.immeUpateDeptLevel(deptId, addEleLevelIds);
        }
        retStr = "ok";
        writerRetResult(retStr, msgStr);
    }

    @LogDB(items={
        @LogDBItem(idsNameInReq="deptId",entityClass="PersDepartment",entityFields="name"),
        @LogDBItem(idsNameInReq="levelIds",entityClass="EleLevel",entityFields="name")
    })
    public void delLevel(){
        String deptId = request.getParameter("deptId");
        String levelIds = request.getParameter("levelIds");
        String immeUpdate = request.getParameter("immeUpdate");
        if(StringUtils.isNotBlank(deptId) && StringUtils.isNotBlank(levelIds)){
            // The argument orders differ: the stored removal takes level ids first, while the
            // device update takes the department id first.
            biz.delDeptLevel(levelIds, deptId);
            if(StringUtils.isNotBlank(immeUpdate))
                biz.immeDelDeptLevel(deptId, levelIds);
        }
        retStr = "ok";
        writerRetResult(retStr, msgStr);
    }
    
    public void getLevelListByDept(){
        String deptId = request.getParameter("deptId");
        if(StringUtils.isNotBlank(deptId)){
            Map<Integer,String> eleLevelDeptMap = biz.getLevelListByDept(deptId);
            Gson gson = new Gson();
            // Gson writes the map keys as JSON strings. With a blank deptId no response is written
            // at all.
            writerRetData("ok", msgStr, gson.toJson(eleLevelDeptMap));
        }
    }
}
