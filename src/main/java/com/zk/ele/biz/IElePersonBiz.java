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
     * The result is a jettison JSONObject. isDeletePers is an int rather than a boolean, so
     * callers pass a numeric flag.
     */
    JSONObject insertPersonRecord(Map<String, Map<String, String>> map, String ele1, int isDeletePers, Map<String, PersPerson> persPerson, Map<String, PersCard> existPersCard,
                                  Map<String, PersCard> eleContPersCard, Set<String> existsPerson);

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

    List<Integer> getIdByPersPersonId(String gid);

    /**
     * final on the idCard parameter has no effect on implementations.
     */
    void editElePerson(ElePerson personId, final String idCard);

    List<Integer> getEleLevelIdByElePersonId(final String idCard);

    void copyPersPersonToEle();

    /**
     * This returns a jettison JSONArray, the same as getAllEleLevels in IEleLevelBiz.
     */
    JSONArray getPersonByLevelId(String levelId, String cnt, int orgId, int i);
}
