/*
 * Stand-in for the platform's generic person business interface of an access module
 * (IElePersonBiz extends it).
 */
package com.zk.bll.biz;

import com.zk.bll.bean.BioTemplateBean;
import com.zk.bll.bean.DevCQDataBean;
import com.zk.bll.bean.PersonAndCardBean;
import com.zk.common.biz.IBaseBiz;
import com.zk.ele.entity.EleDevice;
import com.zk.pers.entity.PersBioTemplate;
import com.zk.pers.entity.PersCard;
import com.zk.pers.entity.PersPerson;
import org.codehaus.jettison.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface IPersonBiz<T> extends IBaseBiz<T> {

    /**
     * Rows of a device reply. Key: the pin ("pin_fingerid" for templatev10); value: the row's
     * fields with lower-case keys ("Password" becomes "personPwd").
     */
    Map<String, Map<String, String>> getDataMapByPull(DevCQDataBean data);

    /** Persons with the pins (by pin) and their valid main cards (by pin). */
    PersonAndCardBean getPersPersonByPin(Set<String> pins);

    /** Valid main cards with the numbers, by card number. */
    Map<String, PersCard> getMainCardByCardNo(Set<String> cardNos);

    /** Stored templates for the "pin_fingerid" keys, by that key. */
    Map<String, PersBioTemplate> getPersBioTemplateByPin(Set<String> keys);

    /** Stores the template rows; answers {"count","insert","update"}. */
    JSONObject insertTemplateRecord(Map<String, Map<String, String>> data, String sn, String table,
                                    Map<String, PersPerson> persons, Map<String, PersBioTemplate> templates);

    void delAllBiotemplateByPins(String module, EleDevice dev, List<String> pins);

    void setBioTemplateToDev(EleDevice dev, List<BioTemplateBean> templates, String module, boolean unused);
}
