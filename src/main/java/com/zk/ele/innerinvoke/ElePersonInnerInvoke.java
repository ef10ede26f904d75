/*
 * Mirrors person-module events (edit, fake or real delete, recovery, dimission, import, department
 * change) into access-control person records, their level assignments and the devices those levels
 * reach. Handlers read their inputs from a parameter Map, and most report through the inherited
 * retStr field ("ok" or "400"), while delete and import handlers rethrow as RuntimeException.
 * Device sync follows one pattern: getPersonByIds builds the person bean, getDevByPersonLevel
 * finds that person's devices, and setPersonLevelToDev is called once per device. delRealById
 * depends on delFakeById running first, so levels and linkage data are cleared before the rows are
 * deleted.
 */
package com.zk.ele.innerinvoke;

import com.zk.common.util.ClassUtil;
import com.zk.common.util.ConverterUtil;
import com.zk.common.util.Validator;
import com.zk.ele.bean.ElePersonInfoBean;
import com.zk.ele.biz.IEleGlobalLinkageBiz;
import com.zk.ele.biz.IEleLevelBiz;
import com.zk.ele.biz.IEleLevelDeptBiz;
import com.zk.ele.biz.IElePersonBiz;
import com.zk.ele.entity.EleDevice;
import com.zk.ele.entity.ElePerson;
import com.zk.ele.util.EleCommonUtil;
import com.zk.ele.util.EleLevelUtil;
import com.zk.pers.biz.IPersPersonBiz;
import com.zk.pers.entity.PersDepartment;
import com.zk.pers.entity.PersPerson;
import com.zk.pers.innerinvoke.PersPersonInnerInvokeAbstract;
import com.zk.pers.util.PersPersonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 人员模块内部接口调用实现类
 */
@Component
public class ElePersonInnerInvoke extends PersPersonInnerInvokeAbstract {
    private static final Logger logger = Logger.getLogger(ElePersonInnerInvoke.class);

    @Autowired
    private IEleLevelBiz eleLevelBiz;

    @Autowired
    private IPersPersonBiz persPersonBiz;

    @Autowired
    private IElePersonBiz elePersonBiz;

    @Autowired
    private IEleGlobalLinkageBiz eleGlobalLinkageBiz;

    @Autowired
    private IEleLevelDeptBiz eleLevelDeptBiz;

    /**
     * 保存人员基本信息至门禁
     */
    public void edit(PersPerson person, Map<String, Object> map) {
        try {
            // "id" wins over "pin". If neither key is present, personId stays "", the parseInt
            // below throws, and the catch sets retStr to "400".
            String personId = "";
            if (map.containsKey("id")) {
                personId = map.get("id").toString();
            } else if (map.containsKey("pin")) {
                personId = persPersonBiz.findUniqueBy("pin", map.get("pin")).getId().toString();
            }
            // Form keys are read with the "elePerson" prefix and "#" separator, the same form as
            // the "elePerson#disabled" and "elePerson#isSetValidTime" keys tested below.
            ElePerson elePerson = (ElePerson) ClassUtil.objectToBean(new ElePerson(), map, "elePerson", "#");
            // The access-control record shares its id with the person record, both here and in
            // saveImportPerson.
            elePerson.setId(Integer.parseInt(personId));
            PersPerson persPerson = persPersonBiz.get(Integer.parseInt(personId));
            elePerson.setPerson(persPerson);
            // Whether a record already exists decides whether this call creates or rewrites the
            // record, or only re-pushes it to devices.
            ElePerson oldElePerson = elePersonBiz.get(Integer.parseInt(personId));

            // An existing record that is edited from anywhere other than the edit page is not
            // rewritten, but the device sync below still runs for it.
            if (oldElePerson == null || map.containsKey("editPage")) {
                if (oldElePerson != null) {
                    // Carries over the existing level set, so that merge keeps the person's
                    // current levels instead of whatever the map-built bean holds.
                    elePerson.setEleLevelSet(oldElePerson.getEleLevelSet());
                }
                if (map.containsKey("editPage")) {
                    // The valid-time flag works like a checkbox, so a missing key means it was
                    // unchecked and the validity window is cleared.
                    if (!map.containsKey("elePerson#isSetValidTime")) {
                        elePerson.setStartTime(null);
                        elePerson.setEndTime(null);
                        elePerson.setIsSetValidTime(false);
                    }
                    // Disabled is true only when its key is present, so an edit-page save without
                    // it re-enables the person.
                    elePerson.setDisabled(map.containsKey("elePerson#disabled"));
                } else if (map.containsKey("addEleLevelIds")) {
                    elePerson.setDisabled(map.containsKey("elePerson#disabled"));
                } else {
                    // Covers creation with neither the edit page nor level additions, so such a
                    // new record always starts enabled.
                    elePerson.setDisabled(false);
                }

                // Makes sure a null flag is never persisted.
                if (elePerson.getIsSetValidTime() == null) {
                    elePerson.setIsSetValidTime(false);
                }
                if (Validator.isNotNull(oldElePerson) && Validator.isNotNull(oldElePerson.getEleGlobalLinkageSet())) { // 保留原有的全局联动设置
                    elePerson.setEleGlobalLinkageSet(oldElePerson.getEleGlobalLinkageSet());
                }

                // Merges before the level changes, so the record exists when levels are removed
                // from or attached to it.
                elePersonBiz.merge(elePerson);
                // 处理人员权限组
                if (Validator.isNotNull(map.get("delEleLevelIds"))) {
                    String delEleLevelIds = map.get("delEleLevelIds").toString();
                    if (!"".equals(delEleLevelIds)) {
                        // Removals run before additions. An id that appears in both delEleLevelIds
                        // and addEleLevelIds therefore ends up assigned.
                        EleLevelUtil.immeDelPersonLevel(delEleLevelIds, personId);
                    }
                }

                if (Validator.isNotNull(map.get("addEleLevelIds"))) {
                    String addEleLevelIds = map.get("addEleLevelIds").toString();
                    if (!"".equals(addEleLevelIds) && StringUtils.isNotBlank(addEleLevelIds) && StringUtils.isNotBlank(personId)) {
                        // The "person" type tells addLevelByParamIds that personId holds person
                        // ids linked to the comma-separated level ids.
                        eleLevelBiz.addLevelByParamIds(personId, addEleLevelIds, "person");
                    }
                }
            }
            //保存时同步到所属门禁设备
            if (EleCommonUtil.isAllowSendCmd()) {
                // Runs whether or not the record was rewritten, and only when sending commands is
                // allowed.
                ElePersonInfoBean personInfoBean = eleLevelBiz.getPersonByIds(personId);
                List<EleDevice> devList = eleLevelBiz.getDevByPersonLevel(personId);
                for (EleDevice dev : devList) {
                    eleLevelBiz.setPersonLevelToDev(dev, personInfoBean, false);
                }
            }
            retStr = "ok";
        } catch (Exception e) {
            logger.error("Exception:", e);
            // Any failure, including a bad id, is logged and reported as "400" without rethrowing.
            retStr = "400";
        }
    }

    /**
     * 根据ID置人员假删除
     */
    public void delFakeById(Map<String, Object> map) {
        try {
            String ids = "";
            if (map.containsKey("ids")) {
                ids = map.get("ids").toString();
            } else if (map.containsKey("pin")) {
                // A pin is resolved to exactly one person id, whereas "ids" may carry several ids.
                ids = persPersonBiz.findUniqueBy("pin", map.get("pin")).getId().toString();
            }
            // 处理人员已分配的权限组和门禁信息
            if (ids != null && !"".equals(ids)) {
                Map<String, String> personOptMap = new HashMap<String, String>();
                personOptMap.put("id", ids);
                // The "id" map form removes all level assignments of the listed persons, before
                // other linked data is removed.
                EleLevelUtil.immeDelPersonLevel(personOptMap); // 解组
                immeDelPersonOtherInfo(ids);
            }
            retStr = "ok";
        } catch (Exception e) {
            logger.error("Exception:", e);
            // Unlike edit, this handler rethrows, so delRealById and other callers see the
            // failure.
            throw new RuntimeException(e);
        }
    }

    /**
     * 根据ID彻底永久删除
     */
    public void delRealById(Map<String, Object> map) {
        try {
            // "ids" is required here. A missing key fails with an exception that is wrapped and
            // rethrown.
            String idsStr = map.get("ids").toString();

            if (Validator.isNotNull(idsStr)) {
                // Reuses the same map, so levels and linkage data are removed before the rows are
                // deleted.
                delFakeById(map);

                // The comma-separated ids are turned into a list for the IN lookup. Ids with no
                // access-control row are simply not found.
                List<ElePerson> personList = elePersonBiz.findIn("id", EleCommonUtil.stringToList(idsStr));
                if (personList.size() > 0) {
                    elePersonBiz.delete(personList);
                }
            }
        } catch (Exception e) {
            logger.error("Exception:", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * 人员解单恢复正常
     */
    public void updateToRecoverNormal(Map<String, Object> map) {
        try {
            // The "ids" string is passed through whole, so several comma-separated ids are pushed
            // together.
            String personId = map.get("ids").toString();
            ElePersonInfoBean personInfoBean = eleLevelBiz.getPersonByIds(personId);
            List<EleDevice> devList = eleLevelBiz.getDevByPersonLevel(personId);
            for (EleDevice dev : devList) {
                eleLevelBiz.setPersonLevelToDev(dev, personInfoBean, false);
            }

            retStr = "ok";
        } catch (Exception e) {
            retStr = "400";
            logger.error("Exception:", e);
        }
    }

    /**
     * 根据ID置人员回流
     */
    public void recoverPerson(Map<String, Object> map) {
        try {
            // Reads "id", not "ids". Failures are only logged, and retStr is not set.
            String personId = map.get("id").toString();
            ElePersonInfoBean personInfoBean = eleLevelBiz.getPersonByIds(personId);
            List<EleDevice> devList = eleLevelBiz.getDevByPersonLevel(personId);
            for (EleDevice dev : devList) {
                eleLevelBiz.setPersonLevelToDev(dev, personInfoBean, false);
            }
        } catch (Exception e) {
            logger.error("Exception:", e);
        }
    }

    /**
     * 根据ID设置人员离职
     */
    public void doDimissionById(Map<String, Object> map) {
        try {
            // Without "id", nothing is removed but "ok" is still reported.
            if (map.containsKey("id")) {
                // 处理人员已分配的权限组和门禁信息
                Map<String, String> personOptMap = new HashMap<String, String>();
                personOptMap.put("id", map.get("id").toString());
                EleLevelUtil.immeDelPersonLevel(personOptMap); // 解组
            }
            retStr = "ok";
        } catch (Exception e) {
            retStr = "400";
            logger.error("Exception:", e);
        }
    }

    /**
     * 保存导入的人员门禁权限信息
     */
    public void saveImportPerson(Map<String, Object> map) {
        try {
            // 当前系统为门禁时不操作
            if (Validator.isNull(map.get("curSystem")) || (!"ele".equals(map.get("curSystem").toString()))) {
                // 保存门禁人员信息
                String idsStr = map.get("ids").toString();

                if (Validator.isNotNull(idsStr)) {
                    // For example, "3,7" gives two new records with ids 3 and 7, enabled and with
                    // no valid time. A non-numeric id throws and is rethrown.
                    String[] ids = idsStr.split(",");
                    List<Integer> personIdList = new ArrayList<Integer>();
                    for (String id : ids) {
                        personIdList.add(Integer.parseInt(id));
                    }
                    if (personIdList.size() > 0) {
                        List<ElePerson> elePersList = new ArrayList<ElePerson>();
                        for (Integer pId : personIdList) {
                            ElePerson elePers = new ElePerson();
                            elePers.setId(pId);
                            elePers.setPerson(new PersPerson(pId));
                            elePers.setIsSetValidTime(false);
                            elePers.setDisabled(false);
                            elePersList.add(elePers);
                        }
                        elePersonBiz.save(elePersList);
                    }
                }
            }
        } catch (Exception e) {
            logger.error("Exception:", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * 删除人员的其它信息
     * @param ids
     */
    public void immeDelPersonOtherInfo(String ids) {
        // 删除人员关联的全局联动信息
        eleGlobalLinkageBiz.delPersonByIds(ids);
    }

    /**
     * 人员门禁信息处理
     * @param method 方法名
     * @param params 方法参数
     */
    public void operaPersonInfo(String method, Map<String, Object> params) {
        // Dispatch is delegated to PersPersonUtil.invokeMethod, with this instance as the target
        // and the caller's method name and params.
        PersPersonUtil.invokeMethod(this, method, params);
    }

    /**
     * 导入人员数据信息
     */
    public void importPersonData(Map<String, Object> params) {
        // "persons" and "updatePins" are both required together. updatePins must be non-null
        // whenever persons is non-null.
        @SuppressWarnings("unchecked")
        List<PersPerson> personList = (List<PersPerson>) params.get("persons");
        @SuppressWarnings("unchecked")
        Set<String> updatePins = (Set<String>) params.get("updatePins");
        List<ElePerson> elePersonList = new ArrayList<ElePerson>();
        if (Validator.isNotNull(personList)) {
            for (PersPerson person : personList) {
                // Pins listed in updatePins are skipped, so only persons not among them get a new
                // access-control record.
                if (!updatePins.contains(person.getPin())) {
                    ElePerson elePerson = new ElePerson(person);

                    elePersonList.add(elePerson);
                }
            }
        }
        if (elePersonList.size() > 0) {
            elePersonBiz.save(elePersonList);
        }
    }

    /**
     * 更新人员部门信息
     * @param map
     */
    public void updatePersonDepart(Map<String, Object> map) {
        // changeLevel must be the String "true". A Boolean value fails this equals test and the
        // whole method does nothing.
        if (map.containsKey("changeLevel") && "true".equals(map.get("changeLevel"))) {
            PersPerson person = (PersPerson) map.get("person");
            String personId = person.getId() + "";
            PersDepartment dept = (PersDepartment) map.get("depart");
            // 解除人员与权限组的关系以及人员与门禁设备的关系
            List<Integer> delEleLevelIds = eleLevelBiz.getLevelIdByPersonId(person.getId());
            if (delEleLevelIds.size() > 0) {
                EleLevelUtil.immeDelPersonLevel(ConverterUtil.collConvertStr(delEleLevelIds), personId);
            }
            // 增加人员与部门权限组的关系
            Map<Integer, String> eleLevelDeptMap = eleLevelDeptBiz.getLevelListByDept(dept.getId() + "");
            String addEleLevelIds = "";
            if (!eleLevelDeptMap.isEmpty()) {
                // The map keys are level ids, so they are joined into one id string for
                // addLevelByParamIds.
                addEleLevelIds = ConverterUtil.collConvertStr(eleLevelDeptMap.keySet());
                eleLevelBiz.addLevelByParamIds(personId, addEleLevelIds, "person");
            }
            // 操作人员与门禁设备的关系
            if (EleCommonUtil.isAllowSendCmd()) {
                // The device push uses the same pattern as edit and runs only when sending
                // commands is allowed.
                ElePersonInfoBean personInfoBean = eleLevelBiz.getPersonByIds(personId);
                List<EleDevice> devList = eleLevelBiz.getDevByPersonLevel(personId);
                for (EleDevice dev : devList) {
                    eleLevelBiz.setPersonLevelToDev(dev, personInfoBean, false);
                }
            }
        }
    }
}
