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

/**
 * Generic level operations come from ILevelBiz typed to EleLevel. This interface only adds the
 * methods below.
 */
public interface IEleLevelBiz extends ILevelBiz<EleLevel>{

    void setPersonLevelToDev(EleDevice device, ElePersonInfoBean person, boolean delOtherLev);

    void immeDelLevelFloor(String levelId, String floorId);

    void delPersonBioTemplateFromDev(EleDevice device, EleBioTemplateBean bioTemplate);

    void delBioTemplateFromDev(EleDevice device, EleBioTemplateBean bioTemplate);

    /**
     * Only this method and getDevLevel declare a checked exception, so only their callers must
     * handle it.
     */
    List<Object> searchPersonByDev(EleDevice device) throws Exception;

    Long getLevelPersonCount(Integer id);

    /**
     * This overload takes a String and returns one bean. The Map overload returns a list, so the
     * argument's static type picks the result.
     */
    ElePersonInfoBean getPersonByIds(String ids);

    List<EleDevice> getDevByPersonLevel(String level);

    List<EleDevice> getDevByLevel(String levelId);

    List<Integer> getPersonLevelId(String idCard);

    List<EleLevel> getLevelIdsByPersonId(String personId);

    void addLevelByParamIds(String deviceIds, String levelId, String personIds);

    void setLoseCardToDev(EleDevice elesys, Collection<String> cards);

    void delLoseCardFromDev(EleDevice elesys, Collection<String> cards);

    void setLossCardPersonToDev(EleDevice dev, List<Object> list);

    List<Object[]> getDevLevel(String personIds) throws Exception;

    /**
     * Two setLevelToDev overloads exist: this one takes level/device id pairs plus person
     * operations, and the other takes a collection of idcards. The argument types decide which one
     * is called.
     */
    void setLevelToDev(EleDevice dev, List<Object[]> lvMachIds, List<ElePersonOptBean> personOpts);

    void delBatchLevel(String levels, String eleDevids);

    /**
     * Its result has the same map type as the levMaps argument of delPersonLevelFromDev.
     */
    Map<String, Collection<String>> setLevelMap(List<ElePersonOptBean> personOpts);

    void delPersonLevelFromDev(EleDevice dev, Map<String, Collection<String>> levMaps, Map<String, List<Object>> devRecords);

    void setLevelToDev(EleDevice ele, Collection<String> idcards);

    List<ElePersonOptBean> getPersonByIds(Map<String, Object> map);

    void delLevelPersonByIds(String personIds);

    void delLevelPersonByLevelIds(String levelIds);

    List<Object> getPersonIdByLevelId(String personIds);

    List<EleDevice> getDeviceByFloorId(String floorIds);

    void syncTimeSegLevelToDev(String timeDeivceId);

    /**
     * The element type is a wildcard, so callers must cast each element themselves.
     */
    List<?> getPersonCount(short optType, Object paramIds, short isEle, String deptId);

    void immeDelLevel(String levelIds);

    void immeAddLevelFloor(String levelId, String floorId, boolean haspersonIds);

    /**
     * final on an interface parameter does not bind implementations or callers.
     */
    Long getLevelFloorCount(final Integer levelId);

    int addPersonLevel(String personIds, String elePerson);

    void setPersonLevelToDev(String levelId, ElePersonInfoBean elePersonInfoBean);

    int immeUpdatePersonLevel(String idcards, String depIds, String levelId);

    String getGroupFloorCount(Object floorId, String parentId);

    Boolean checkAddCard(String cardNoOld, String cardNoNew);

	/**
	 * This returns a jettison JSONArray, not an org.json one.
	 */
	JSONArray getAllEleLevels(List<Integer> levelIdList, String cnt, int orgId, int begin, String colName);

	List<Integer> getLevelIdByPersonId(Integer pId);
}
