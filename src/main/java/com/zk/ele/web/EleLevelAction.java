/*
 * Web handlers for elevator access levels: listing with id filters, editing, deletion, attaching
 * and detaching floors, duplicate-name checks and count lookups. Each handler reads request
 * parameters and the bound eleLevel field and persists through the inherited biz. It then either
 * writes a result or data to the response and returns null, or sets request attributes and returns
 * a view name. Edits and floor additions reach devices only when isAllowSendCmd reports online
 * mode, while both deletions call the biz's immediate methods without that check. Floor data for
 * the filter view comes from the separate floor biz.
 */
package com.zk.ele.web;

import com.zk.bll.web.LevelAction;
import com.zk.common.aop.annotation.LogDB;
import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.util.PropertiesUtil;
import com.zk.ele.biz.IEleFloorBiz;
import com.zk.ele.biz.IEleLevelBiz;
import com.zk.ele.entity.EleFloor;
import com.zk.ele.entity.EleLevel;
import com.zk.ele.util.EleCommonUtil;
import com.zk.ele.util.EleConstUtil;

import java.util.List;
import java.util.Properties;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * 梯控-权限组Action类，实现电梯权限组的增删改查和权限组楼层的添加和删除
 */
@Controller
@Scope("prototype")
public class EleLevelAction extends LevelAction<EleLevel, IEleLevelBiz> {
    
    private final static Logger logger = Logger.getLogger(EleLevelAction.class);
    
    /**
     * Request-bound level used by edit, isExist and getAll. Prototype scope gives each newly
     * created controller its own instance.
     */
    private EleLevel eleLevel = new EleLevel();

    @Autowired
    private IEleFloorBiz eleFloorBiz;

    @Override
    public String getAll() {
        // 只接受由数字和逗号组成的id列表，防止HQL注入
        String filterLevelIds = request.getParameter("filterIds");
        // Any other value, including an empty one or one with letters or stray commas, skips the filter without error.
        if (filterLevelIds != null && filterLevelIds.matches("\\s*\\d+(\\s*,\\s*\\d+)*\\s*")) {
            // Validated ids are concatenated straight into the HQL, so "3, 5" becomes " and e.id
            // not in(3, 5)".
            pager.putConnectHql(" and e.id not in(" + filterLevelIds + ")");
        }
        String findLevelIds = request.getParameter("findEmpIds");
        // As with filterIds, an empty findEmpIds or one with stray commas skips the filter.
        if (findLevelIds != null && !"".equals(findLevelIds) && findLevelIds.matches("\\s*\\d+(\\s*,\\s*\\d+)*\\s*")) {
            pager.putConnectHql(" and e.id in(" + findLevelIds + ")");
        }
        // Hands the bound level to the inherited entity field before the inherited listing runs.
        // The inherited result is discarded and null is returned.
        entity = eleLevel;
        super.getAll();
        return null;
    }

    /**
     * 权限组编辑
     */
    @LogRequest(requestParams = { "eleLevel.name","eleLevel.eleFloorSet","eleLevel.elePersonSet" })
    public String edit() {
        String changeLevel = request.getParameter("changeLevel");
        // For an existing level, the stored floor and person sets are copied onto the bound
        // object. This makes merge keep those associations instead of whatever the form supplied.
        if (eleLevel.getId()!=null) {
            EleLevel oldLevel = biz.get(eleLevel.getId());
            eleLevel.setEleFloorSet(oldLevel.getEleFloorSet());
            eleLevel.setElePersonSet(oldLevel.getElePersonSet());
        }
        // The merged instance replaces the field, so the id used below is the persisted one, also
        // for a new level.
        eleLevel = biz.merge(eleLevel);
        // Time-segment sync to devices needs both a non-blank changeLevel flag and online mode.
        if(!StringUtils.isBlank(changeLevel) && EleCommonUtil.isAllowSendCmd()){
            biz.syncTimeSegLevelToDev(eleLevel.getId().toString());
        }
        writerRetData(retStr, msgStr, eleLevel.getId());
        return null;
    }

    /**
     * 删除选定的权限组信息
     */
    @LogDB(items=@LogDBItem(idsNameInReq="leftIds",entityClass="EleLevel",entityFields="name"))
    public String del() {
        String levelIds = request.getParameter("leftIds");
        // The leftIds string goes to the biz unchanged, with no device-mode check here.
        biz.immeDelLevel(levelIds);
        writerRetResult(retStr, msgStr);
        return null;
    }

    /**
     * 添加楼层<--->权限组信息
     */
    @LogDB(items={
            @LogDBItem(idsNameInReq="floorIds",entityClass="EleFloor",entityFields="name"),
            @LogDBItem(idsNameInReq="levelId",entityClass="EleLevel",entityFields="name")
    })
    public String addFloor() {
        String levelId = request.getParameter("levelId");
        String floors = request.getParameter("floorIds");
        // A blank floorIds skips all work but still writes the success result.
        if(!StringUtils.isBlank(floors)){
            String tempChangeLevel = request.getParameter("changeLevel");
            // Any non-blank changeLevel value means true.
            boolean changeLevel = StringUtils.isBlank(tempChangeLevel)?false:true;
            // Links are saved before devices are contacted, so in offline mode the database is
            // updated but nothing is sent.
            biz.addLevelByParamIds(floors,levelId,"floor");
            if(EleCommonUtil.isAllowSendCmd())
                biz.immeAddLevelFloor(levelId, floors, changeLevel);
        }
        writerRetResult(retStr, msgStr);
        return null;
    }

    /**
     * 删除楼层<--->权限组信息
     */
    @LogDB(items={
            @LogDBItem(idsNameInReq="floorIds",entityClass="EleFloor",entityFields="name"),
            @LogDBItem(idsNameInReq="objId",entityClass="EleLevel",entityFields="name")
    })
    public String delFloor() {
        // Here the level id arrives as objId, not as levelId as in addFloor.
        String levelId = request.getParameter("objId");
        String floorIds = request.getParameter("floorIds");
        biz.immeDelLevelFloor(levelId, floorIds);
        writerRetResult(retStr, msgStr);
        return null;
    }

    /**
     * 获取权限组
     */
    public String getById() {
        String id = request.getParameter("id");
        if (id != null) {
            // A non-numeric id throws NumberFormatException; a missing id returns the edit page
            // without attributes.
            int levelId = Integer.parseInt(id);
            EleLevel tempEleLevel = biz.get(levelId);
            request.setAttribute("personCount", biz.getLevelPersonCount(levelId));
            request.setAttribute("floorCount", biz.getLevelFloorCount(levelId));
            request.setAttribute("tempEleLevel", tempEleLevel);
            request.setAttribute("editPage", true);
        }
        return "editPage";
    }

    public String isExist() {
        if (request.getParameter("name") != null) {
            // The comparison ignores case. When the submitted name matches the bound one, the
            // lookup is skipped and isExist keeps its previous value. The written value is true
            // when the biz reports no existing level.
            if (!eleLevel.getName().toLowerCase().equals(request.getParameter("name").toLowerCase()))
                isExist = !biz.isExist(eleLevel);
        } else {
            isExist = !biz.isExist(eleLevel);
        }
        writerRetResult(isExist);
        return null;
    }

    /**
     * 过滤权限组<--->楼层
     */
    @SuppressWarnings("unchecked")
    public String filterLevelFloor() {
        try{
            String id = request.getParameter("id");
            request.setAttribute("levelId", id);
            // This local level shadows the field.
            EleLevel eleLevel = biz.get(Integer.parseInt(id));
            Set<EleFloor> setFloor = eleLevel.getEleFloorSet();
            String filterFloorIds = "";
            Properties appConfig = PropertiesUtil.getProperties();
            String deviceMode = appConfig.getProperty("ele.deviceMode", EleConstUtil.DEV_MODE_ONLINE + "");
            // In offline mode the floors returned by getOfflineMode are excluded as well.
            if (deviceMode.equals(String.valueOf(EleConstUtil.DEV_MODE_OFFLINE))) {
                List<EleFloor> listFloor = eleFloorBiz.getOfflineMode();
                if (listFloor.size() > 0) {
                    for (EleFloor ef : listFloor) {
                        filterFloorIds = filterFloorIds + ef.getId() + ",";
                    }
                }
            }
            if (setFloor.size() > 0) {
                for (EleFloor ef : setFloor) {
                    filterFloorIds = filterFloorIds + ef.getId() + ",";
                }
                // Strips the trailing comma. Example: offline floor 3 and level floors 5 and 6
                // build "3,5,6,", which becomes "3,5,6".
                filterFloorIds = filterFloorIds.substring(0, filterFloorIds.lastIndexOf(","));
                request.setAttribute("filterFloorIds", filterFloorIds);
            } else {
                // A level with no floors still gets a trimmed list when offline floors were
                // collected.
                if (deviceMode.equals(String.valueOf(EleConstUtil.DEV_MODE_OFFLINE)) && filterFloorIds.length() > 0) {
                    filterFloorIds = filterFloorIds.substring(0, filterFloorIds.lastIndexOf(","));
                    request.setAttribute("filterFloorIds", filterFloorIds);
                } else {
                    // With no floors to leave out, the constant is used as the filter.
                    request.setAttribute("filterFloorIds", EleConstUtil.FILTER_PERSON_IDS);
                }
            }
            request.setAttribute("personCount", biz.getLevelPersonCount(Integer.parseInt(id)));
        }catch (Exception e) {
            // Any failure, such as a missing or non-numeric id, is logged and rethrown unchecked,
            // so no view name is returned.
            logger.error("Exception:",e);
            throw new RuntimeException(e);
        }
        return "floor";
    }

    /**
     * 返回对应权限组的楼层数量(P层)
     * @param value
     * @param request
     * @return
     */
    public String getGroupFloorCount(Object value, HttpServletRequest request) {
        String filterCondition = request.getParameter("filterDevice");
        // Forwards the filterDevice parameter together with the row value; the count string comes
        // from the biz.
        return biz.getGroupFloorCount(value,filterCondition);
    }
    
    /**
     * 返回对应权限组的人员数量(P层)
     * @param value
     * @param request
     * @return
     */
    public String convertEleLevelPersonCount(Object value, HttpServletRequest request) {
        String filterDept = request.getParameter("filterDept");
        List<?> list = biz.getPersonCount((short) 0, value, (short) 0,filterDept);
        // The biz must return at least one row, and its first element is taken as the count.
        return list.get(0).toString();
    }
    
    @SuppressWarnings("unchecked")
    public String personCount(){
        String id = request.getParameter("id");
        // Writes the person count for the numeric id; a missing or non-numeric id throws.
        writerRetData(retStr, msgStr, biz.getLevelPersonCount(Integer.parseInt(id)));
        return null;
    }

    public EleLevel getEleLevel() {
        return eleLevel;
    }

    public void setEleLevel(EleLevel eleLevel) {
        this.eleLevel = eleLevel;
    }
}
