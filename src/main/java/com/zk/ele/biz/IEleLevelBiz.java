/*
 * Declares the Ele-specific level operations on top of ILevelBiz for EleLevel. These cover level
 * and floor changes, person-to-level assignment, pushing levels, persons, cards and bio templates
 * to an EleDevice, and removing them from it. Most ids are passed as a single String, and results
 * come back as entities, counts or status ints.
 */
package com.zk.ele.biz;

import com.zk.bll.biz.ILevelBiz;
import com.zk.ele.bean.EleBioTemplateBean;
import com.zk.ele.bean.ElePersonInfoBean;
import com.zk.ele.bean.ElePersonOptBean;
import com.zk.ele.entity.EleDevice;
import com.zk.ele.entity.EleLevel;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.codehaus.jettison.json.JSONArray;

public interface IEleLevelBiz extends ILevelBiz<EleLevel>{

    void setPersonLevelToDev(EleDevice dev, ElePersonInfoBean personInfoBean, boolean isSyncData);

    void immeDelLevelFloor(String levelId, String floorId);

    void delPersonBioTemplateFromDev(EleDevice device, EleBioTemplateBean bioTemplate);

    void delBioTemplateFromDev(EleDevice device, EleBioTemplateBean bioTemplate);

    List<Object> searchPersonByDev(EleDevice device) throws Exception;

    Long getLevelPersonCount(Integer id);

    /**
     * This overload takes one String and returns a single ElePersonInfoBean. The Map overload
     * further down returns a list of ElePersonOptBean.
     */
    ElePersonInfoBean getPersonByIds(String ids);

    List<EleDevice> getDevByPersonLevel(String personId);

    List<EleDevice> getDevByLevel(String levelId);

    List<Integer> getPersonLevelId(String personIds);

    List<EleLevel> getLevelIdsByPersonId(String personId);

    void addLevelByParamIds(String paramIds, String levelIds, String type);

    void setLoseCardToDev(EleDevice elesys, Collection<String> cards);

    void delLoseCardFromDev(EleDevice elesys, Collection<String> cards);

    void setLossCardPersonToDev(EleDevice dev, List<Object> list);

    List<Object[]> getDevLevel(String levelId) throws Exception;

    /**
     * Two setLevelToDev overloads exist: this one takes level/device id pairs plus person
     * operations, and the other takes a collection of person ids. The argument types decide which one
     * is called.
     */
    void setLevelToDev(EleDevice dev, List<Object[]> lvMachIds, List<ElePersonOptBean> personOpts);

    void delBatchLevel(String levelIds, String personIds);

    /**
     * Builds a map from String keys to string collections out of person operations. Its return
     * type matches the levMaps parameter of delPersonLevelFromDev.
     */
    Map<String, Collection<String>> setLevelMap(List<ElePersonOptBean> personOpts);

    void delPersonLevelFromDev(EleDevice dev, Map<String, Collection<String>> levMaps, Map<String, List<Object>> devRecords);

    /**
     * The argument types choose between this overload and the one taking level/device pairs plus
     * person operations.
     */
    void setLevelToDev(EleDevice dev, Collection<String> personIdColl);

    List<ElePersonOptBean> getPersonByIds(Map<String, Object> map);

    void delLevelPersonByIds(String personIds);

    void delLevelPersonByLevelIds(String levelIds);

    List<Object> getPersonIdByLevelId(String levelId);

    List<EleDevice> getDeviceByFloorId(String floorIds);

    void syncTimeSegLevelToDev(String levelId);

    List<?> getPersonCount(short status, Object value, short personType, String filterCondition);

    void immeDelLevel(String levelIds);

    void immeAddLevelFloor(String levelId, String floorIds, boolean changeLevel);

    /**
     * final on an interface parameter does not bind implementations.
     */
    Long getLevelFloorCount(final Integer levelId);

    /**
     * Returns an int status, unlike the void level-person methods around it.
     */
    int addPersonLevel(String levelIds, String personIds);

    void setPersonLevelToDev(String levelId, ElePersonInfoBean elePersonInfoBean);

    int immeUpdatePersonLevel(String personId, String addEleLevelIds, String delEleLevelIds);

    String getGroupFloorCount(Object value, String filterCondition);

    Boolean checkAddCard(String levelId, String pins);

	/**
	 * Returns a jettison JSONArray of levels filtered by level ids and name, paged by pageNo and
	 * pageSize, with a token argument.
	 */
	JSONArray getAllEleLevels(List<Integer> levelIds, String levelName, int pageNo, int pageSize, String token);

	List<Integer> getLevelIdByPersonId(Integer pId);
}
