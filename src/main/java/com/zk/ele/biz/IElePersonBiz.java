package com.zk.ele.biz;

import com.zk.bll.biz.IPersonBiz;
import com.zk.ele.bean.ElePersonOptBean;
import com.zk.ele.entity.EleDevice;
import com.zk.ele.entity.ElePerson;
import com.zk.pers.entity.PersCard;
import com.zk.pers.entity.PersPerson;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;

/**
 * Generic person operations come from IPersonBiz typed to ElePerson.
 */
public interface IElePersonBiz extends IPersonBiz<ElePerson> {

    /**
     * The result is a jettison JSONObject. cmdId is the id of the query command whose reply holds
     * the person data; conflicting card numbers are stored under it.
     */
    JSONObject insertPersonRecord(Map<String, Map<String, String>> personData, String sn, int cmdId, Map<String, PersPerson> persPersonMap, Map<String, PersCard> personCardMap,
                                  Map<String, PersCard> cardValidMap, Set<String> leavePins);

    List<PersPerson> buildPersonData(Map<String, Map<String, String>> pinKeyMap);

    void updatePersPerson(Map<String, Map<String, String>> pinKeyMap, Map<String, PersPerson> existsPersonMap);

    /**
     * This needs a PersPerson map keyed by String, so matching PersPerson records must exist
     * first, for example from buildPersonData.
     */
    List<ElePerson> buildElePersonData(Map<String, Map<String, String>> pinKeyMap, Map<String, PersPerson> persPersonMap);

    void updateElePerson(Map<String, Map<String, String>> pinKeyMap, Map<String, PersPerson> persPersonMap);

    void issuedCard(String personIds);

    void setPersonToDev(EleDevice dev, List<ElePersonOptBean> lists);

    List<Object[]> getPersonPinAndPersonIdByParam(String findValue, List<Object> param);

    List<Integer> getIdByPersPersonId(String personStr);

    /**
     * final on the id parameter has no effect on implementations.
     */
    void editElePerson(ElePerson entity, final String id);

    List<Integer> getEleLevelIdByElePersonId(final String personId);

    void copyPersPersonToEle();

    /**
     * This returns a jettison JSONArray, the same as getAllEleLevels in IEleLevelBiz.
     */
    JSONArray getPersonByLevelId(String levelId, String filter, int startNo, int pageSize);
}
