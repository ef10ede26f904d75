/*
 * Exposes POST endpoints under /ele_level that take a JSON object and return a result string built
 * by hand. The endpoints look up level ids by field value, check whether a field exists on
 * EleLevel, add or remove person-level links, list levels and a person's levels, copy levels from
 * a reference person, and push persons to devices. Each endpoint reads optional keys with has/get
 * and falls back to a default, then delegates to IEleLevelBiz, IElePersonBiz, IPersPersonBiz or
 * EleLevelUtil. Outcomes are reported as BaseConstUtil.SUCCESS or FAILED under "result". Most
 * endpoints catch only JSONException, so other exceptions leave the method.
 */
package com.zk.ele.resources;

import com.zk.base.util.BaseConstUtil;
import com.zk.common.util.ClassUtil;
import com.zk.common.util.SQLUtil;
import com.zk.ele.bean.ElePersonInfoBean;
import com.zk.ele.biz.IEleLevelBiz;
import com.zk.ele.biz.IElePersonBiz;
import com.zk.ele.entity.EleDevice;
import com.zk.ele.entity.EleLevel;
import com.zk.ele.util.EleLevelUtil;
import com.zk.pers.biz.IPersPersonBiz;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;

import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.stereotype.Component;

/**
 * 人员组和门禁点的RESOURCE类
 */
@Component
@Path("/ele_level")
public class EleLevelResource {
    private static final Logger logger = Logger.getLogger(EleLevelResource.class);

    /**
     * All three services are supplied through the constructor rather than by field injection.
     */
    private IEleLevelBiz eleLevelBiz;
    private IPersPersonBiz persPersonBiz;
    private IElePersonBiz elePersonBiz;

    public EleLevelResource(IEleLevelBiz eleLevelBiz, IPersPersonBiz persPersonBiz, IElePersonBiz elePersonBiz) {
        this.eleLevelBiz = eleLevelBiz;
        this.persPersonBiz = persPersonBiz;
        this.elePersonBiz = elePersonBiz;
    }

    /**
      * 根据指定的字段&字段值读取符合条件的人员组ID列表(多个用英文","分隔)
      *
      *@param jsonObj:包含请求所需的参数的json对象
      *@return 返回结果的字符串形式
      *@throws Exception
      */
    @POST
    @Path("/getLevelIds")
    @Produces({ "application/json", "application/xml" })
    public String getList(JSONObject jsonObj) throws Exception {
        String levelField = jsonObj.has("levelField") ? jsonObj.get("levelField").toString() : null;
        String levelFieldValue = jsonObj.has("levelFieldValue") ? jsonObj.get("levelFieldValue").toString() : null;
        String levelIds = "";
        List<EleLevel> levelList = null;
        // If either key is missing, no lookup runs and the response carries an empty levelIds
        // string.
        if ((levelField != null) && (levelFieldValue != null)) {
            levelList = eleLevelBiz.findBy(levelField, levelFieldValue);
            // Joins the ids with commas and no trailing separator. For example, levels 4, 9 and 12
            // give "4,9,12".
            for (int i = 0; i < levelList.size(); i++) {
                if (i == 0) {
                    levelIds += "" + levelList.get(i).getId();
                } else {
                    levelIds += "," + levelList.get(i).getId();
                }
            }
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("levelIds", levelIds);
        return jsonObject.toString();
    }

    /**
      * 判断对象是否存在指定字段
      *
      *@param jsonObj:包含请求所需的参数的json对象
      *@return 返回结果的字符串形式
      *@throws Exception
      */
    @POST
    @Path("/fieldIsExist")
    @Produces({ "application/json", "application/xml" })
    public String fieldIsExist(JSONObject jsonObj) throws Exception {
        // FAILED stays the result unless EleLevel has a field with the requested name.
        short ret = BaseConstUtil.FAILED;
        String levelField = jsonObj.has("levelField") ? jsonObj.get("levelField").toString() : null;

        if (ClassUtil.fieldIsExist(EleLevel.class, levelField)) {
            ret = BaseConstUtil.SUCCESS;
        }

        // The response carries the numeric code as a quoted string under "result".
        return "{'result':'" + ret + "'}";
    }

    /**
     * 添加人员到多个人员组
     * 
     * @param jsonObj:包含请求所需的参数的json对象
     * @return 返回结果的字符串形式
     * @throws Exception
     */
    @POST
    @Path("/addPersonLevel")
    @Produces({ "application/json", "application/xml" })
    public String addPersonLevel(JSONObject jsonObj) throws Exception {
        int ret = BaseConstUtil.FAILED;
        try {
            String personIds = "";
            String levelIds = "";
            // "personIds" wins over "pin". A pin is resolved to one person id through the person
            // service.
            if (jsonObj.has("personIds")) {
                personIds = jsonObj.get("personIds").toString();
            } else if (jsonObj.has("pin")) {
                personIds = persPersonBiz.findUniqueBy("pin", jsonObj.getString("pin")).getId().toString();
            }
            // "levelIds" wins over "level_id".
            if (jsonObj.has("levelIds")) {
                levelIds = jsonObj.get("levelIds").toString();
            } else if (jsonObj.has("level_id")) {
                levelIds = jsonObj.get("level_id").toString();
            }
            // Both values are required. Without either one, the response keeps FAILED.
            if (!"".equals(personIds) && !"".equals(levelIds)) {
                // The code returned by the level service becomes the response result unchanged.
                ret = eleLevelBiz.addPersonLevel(levelIds, personIds);
            }
        } catch (JSONException e) {
            logger.error("JSONException:", e);
        }

        return "{\"result\":\"" + String.valueOf(ret) + "\"}";
    }

    /**
     * 删除门禁人员和人员组的关联
     * 
     * @param jsonObj:包含请求所需的参数的json对象
     * @return 返回结果的字符串形式
     * @throws Exception
     */
    @POST
    @Path("/delPersonLevel")
    @Produces({ "application/json", "application/xml" })
    public String delPersonLevel(JSONObject jsonObj) throws Exception {
        int ret = BaseConstUtil.FAILED;
        try {
            String personIds = "";
            String levelIds = "";
            if (jsonObj.has("personIds")) {
                personIds = jsonObj.get("personIds").toString();
            } else if (jsonObj.has("pin")) {
                personIds = persPersonBiz.findUniqueBy("pin", jsonObj.getString("pin")).getId().toString();
            }
            if (jsonObj.has("levelIds")) {
                levelIds = jsonObj.get("levelIds").toString();
            } else if (jsonObj.has("level_id")) {
                levelIds = jsonObj.get("level_id").toString();
            }
            if (personIds != null) {
                // If neither level key is given, levelIds is "" and is still passed on. The util's
                // return code becomes the result.
                ret = EleLevelUtil.immeDelPersonLevel(levelIds, personIds);
            }
        } catch (JSONException e) {
            logger.error("JSONException:", e);
        }

        return "{'result':'" + String.valueOf(ret) + "'}";
    }

    /**
     * 删除人员所有的权限组
     * 
     * @param jsonObj:包含请求所需的参数的json对象
     * @return 返回结果的字符串形式
     * @throws Exception
     */
    @POST
    @Path("/delPersonAllLevel")
    @Produces({ "application/json", "application/xml" })
    public String delPersonAllLevel(JSONObject jsonObj) throws Exception {
        short ret = BaseConstUtil.FAILED;
        try {
            // Only "personIds" is accepted here, with no pin fallback. A missing key leaves
            // FAILED.
            String personIds = jsonObj.has("personIds") ? jsonObj.get("personIds").toString() : null;
            if (personIds != null) {
                Map<String, String> personOptMap = new HashMap<String, String>();
                personOptMap.put("id", personIds);
                // The "id" map form removes all levels of the listed persons. SUCCESS is set
                // whenever the call returns without throwing.
                EleLevelUtil.immeDelPersonLevel(personOptMap); // 解组
                ret = BaseConstUtil.SUCCESS;
            }
        } catch (JSONException e) {
            logger.error("JSONException:", e);
        }

        return "{'result':'" + String.valueOf(ret) + "'}";
    }

    /**
     * 根据个人的PERSONID获取个人的权限组和ID
     */
    @POST
    @Path("/getPersonLevelIds")
    @Produces({ "application/json", "application/xml" })
    public String getPersonLevelIds(JSONObject jsonObj) throws Exception {
        short ret = BaseConstUtil.FAILED;
        JSONArray eleLevels = new JSONArray();
        try {
            String personId = jsonObj.has("personId") ? jsonObj.get("personId").toString() : null;
            // The prefix is put in front of each level id in "value". For example, moduleName
            // "ele" and level 7 give "ele7", and the default "" gives "7".
            String moduleName = jsonObj.has("moduleName") ? jsonObj.get("moduleName").toString() : "";
            if (personId != null) {
                List<EleLevel> eleLevelList = eleLevelBiz.getLevelIdsByPersonId(personId);
                for (EleLevel eleLevel : eleLevelList) {
                    Map<String, String> eleLevelMap = new HashMap<String, String>();
                    eleLevelMap.put("value", moduleName + eleLevel.getId());
                    eleLevelMap.put("text", eleLevel.getName());
                    eleLevels.put(new JSONObject(eleLevelMap));
                }
                ret = BaseConstUtil.SUCCESS;
            }
        } catch (JSONException e) {
            logger.error("JSONException:", e);
        }
        // The eleLevels array is appended in its string form, and is empty when personId was
        // missing.
        return "{'result':'" + String.valueOf(ret) + "','eleLevels':" + eleLevels + "}";
    }

    /**
     * 读取所有的人员组
     * 
     * @param jsonObj:包含请求所需的参数的json对象
     * @return 返回结果的字符串形式
     * @throws Exception
     */
    @POST
    @Path("/getAllPersonLevel")
    @Produces({ "application/json", "application/xml" })
    public String getAllPersonLevel(JSONObject jsonObj) throws Exception {
        String levelName = jsonObj.has("levelName") ? jsonObj.get("levelName").toString() : null;
        String selectValue = jsonObj.has("selectValue") ? jsonObj.get("selectValue").toString() : null;
        String moduleName = jsonObj.has("moduleName") ? jsonObj.get("moduleName").toString() : "";
        String eleLevelIds = jsonObj.has("eleLevelIds") ? jsonObj.get("eleLevelIds").toString() : "";

        // The base query comes from a named HQL entry, and the optional clauses below are appended
        // to it.
        String hql = SQLUtil.getHQL("ele.levelResource.getIdAndNameByLevelParam");
        if (eleLevelIds != null && eleLevelIds.length() > 0) {
            // 只保留数字和逗号，防止注入
            hql += "and id in (" + eleLevelIds.replaceAll("[^0-9,]", "") + ")";
        }
        // The name filter is applied in memory to the query rows, not in HQL.
        boolean filterByName = levelName != null && !"".equals(levelName);
        List<Object[]> allLevel = null;
        // The selectValue ids are excluded through a bound list parameter. A non-numeric entry
        // throws NumberFormatException out of the endpoint.
        if (selectValue != null && !"".equals(selectValue)) {
            hql += " and id not in (:list)";
            String[] levelGroup = selectValue.split(",");
            List<Object> levelList = new ArrayList<Object>();
            for (int i = 0; i < levelGroup.length; i++) {
                levelList.add(Integer.parseInt(levelGroup[i]));
            }
            allLevel = eleLevelBiz.findByNamedParams(hql, "list", levelList);
        } else {
            allLevel = eleLevelBiz.find(hql);
        }

        JSONObject jsonObject = new JSONObject();
        JSONArray levelsJson = new JSONArray();
        JSONArray temp = null;
        // Each row is read as [id, name], following the column order of the named query.
        for (Object[] level : allLevel) {
            if (filterByName && !nameContains(level[1], levelName)) {
                continue;
            }
            temp = new JSONArray();
            // Each output entry is a two-element array, for example ["ele3", name], collected
            // under "levels".
            temp.put(moduleName + level[0]);
            temp.put(level[1]);
            levelsJson.put(temp);
        }
        jsonObject.put("levels", levelsJson);
        return jsonObject.toString();
    }

    /**
     * Case-insensitive substring match using Locale.ROOT, and a null name never matches. For
     * example, "Main Door" matches "door".
     */
    private static boolean nameContains(Object name, String part) {
        return name != null && name.toString().toLowerCase(Locale.ROOT).contains(part.toLowerCase(Locale.ROOT));
    }

    /**
     * 根据权限组IDs添加以根据个人的权限组
     */
    @POST
    @Path("/addPersonLevelByLevelIds")
    @Produces({ "application/json", "application/xml" })
    public String addPersonLevelByLevelIds(JSONObject jsonObj) throws Exception {
        int ret = BaseConstUtil.FAILED;
        try {
            String personIds = jsonObj.has("personIds") ? jsonObj.get("personIds").toString() : null;
            String referPersonId = jsonObj.has("referPersonId") ? jsonObj.get("referPersonId").toString() : null;
            String eleLevelIds = jsonObj.has("eleLevelIds") ? jsonObj.get("eleLevelIds").toString() : "";

            // Keeps only the reference person's levels that also appear in eleLevelIds, in the
            // order of the reference list. For example, reference levels 2, 5 and 8 with
            // eleLevelIds "5,9,2" give "2,5".
            List<EleLevel> eleLevelList = eleLevelBiz.getLevelIdsByPersonId(referPersonId);
            String[] eleLevelId = eleLevelIds.split(",");
            String elePersonLevels = "";
            for (EleLevel eleLevel : eleLevelList) {
                for (int i = 0; i < eleLevelId.length; i++) {
                    if (eleLevelId[i].equals((eleLevel.getId()).toString())) {
                        if (elePersonLevels.length() > 0) {
                            elePersonLevels += ",";
                        }
                        elePersonLevels += eleLevelId[i];
                    }
                }
            }
            // Called even when the intersection is empty, in which case it receives an empty level
            // string.
            ret = eleLevelBiz.addPersonLevel(elePersonLevels, personIds);
        } catch (JSONException e) {
            logger.error("JSONException:", e);
        }
        return "{'result':'" + String.valueOf(ret) + "'}";
    }

    /**
     * 该方法适用于查询界面点击编辑时，人员的权限组关系有变化后把实时变化的权限组关系推送到门禁设备上
     */
    @POST
    @Path("/addPersonLevelPersonToDev")
    @Produces({ "application/json", "application/xml" })
    public String addPersonLevelPersonToDev(JSONObject jsonObj) throws Exception {
        short ret = BaseConstUtil.FAILED;
        try {
            String personIds = jsonObj.has("personIds") ? jsonObj.get("personIds").toString() : "";
            String levelIds = jsonObj.has("levelIds") ? jsonObj.get("levelIds").toString() : "";
            String isPersonToDev = jsonObj.has("isPersonToDev") ? jsonObj.get("isPersonToDev").toString() : "";
            if (!"".equals(personIds) && !"".equals(levelIds)) {
                try {
                    // Levels are assigned before any push. The push runs only when isPersonToDev
                    // is the string "true".
                    eleLevelBiz.addLevelByParamIds(personIds, levelIds, "person");
                    if ("true".equals(isPersonToDev)) {
                        ElePersonInfoBean personInfoBean = eleLevelBiz.getPersonByIds(personIds);
                        // Devices are taken from the requested levels only, not from every level
                        // the person holds.
                        List<EleDevice> devList = eleLevelBiz.getDevByLevel(levelIds);
                        for (EleDevice dev : devList) {
                            // Templates are sent only to devices that received persons, and only
                            // when templates exist. They are sent with type "ele" and flag false.
                            if (personInfoBean.getPersonList().size() > 0) {
                                elePersonBiz.setPersonToDev(dev, personInfoBean.getPersonList());
                                if (personInfoBean.getBioTemplateList().size() > 0) {
                                    elePersonBiz.setBioTemplateToDev(dev, personInfoBean.getBioTemplateList(), "ele", false);
                                }
                            }
                        }
                    }
                    // Success is reported once the levels are assigned and, when requested, pushed.
                    ret = BaseConstUtil.SUCCESS;
                } catch (Exception e) {
                    // An assignment or push failure is logged and leaves the result at FAILED.
                    logger.error("Exception:", e);
                }
            }
        } catch (JSONException e) {
            logger.error("JSONException:", e);
        }
        // Returns the code as {"result":"<code>"} with double quotes, as addPersonLevel does.
        return "{\"result\":\"" + String.valueOf(ret) + "\"}";
    }
}
