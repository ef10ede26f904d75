/*
 * Stand-in for the platform's base of an access module's person business object: reads person
 * and fingerprint rows uploaded by devices into the personnel tables, and sends fingerprint
 * templates to devices.
 */
package com.zk.bll.biz.impl;

import com.zk.bll.bean.BioTemplateBean;
import com.zk.bll.bean.DevCQDataBean;
import com.zk.bll.bean.PersonAndCardBean;
import com.zk.bll.biz.IDevCmdBiz;
import com.zk.bll.biz.IDeviceOptionBiz;
import com.zk.bll.biz.IPersonBiz;
import com.zk.cmd.protocol.CmdEgg;
import com.zk.common.biz.impl.BaseBiz;
import com.zk.common.dao.IBaseDao;
import com.zk.ele.entity.EleDevice;
import com.zk.ele.util.EleDataUtil;
import com.zk.pers.biz.IPersCardBiz;
import com.zk.pers.biz.IPersPersonBiz;
import com.zk.pers.dao.IPersBioTemplateDao;
import com.zk.pers.entity.PersBioTemplate;
import com.zk.pers.entity.PersCard;
import com.zk.pers.entity.PersPerson;
import org.apache.commons.lang.StringUtils;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class PersonBiz<T, D extends IBaseDao<T>> extends BaseBiz<T, D> implements IPersonBiz<T> {

    protected IDevCmdBiz devCmdBiz;

    protected IDeviceOptionBiz deviceOptionBiz;

    protected SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Autowired
    protected IPersCardBiz persCardBiz;

    @Autowired
    private IPersPersonBiz persPersonBiz;

    @Autowired
    private IPersBioTemplateDao persBioTemplateDao;

    @Override
    public Map<String, Map<String, String>> getDataMapByPull(DevCQDataBean data) {
        Map<String, Map<String, String>> rows = new HashMap<String, Map<String, String>>();
        boolean template = "templatev10".equals(data.getTable());
        for (String line : StringUtils.defaultString(data.getData()).split("\r?\n")) {
            Map<String, String> row = new HashMap<String, String>();
            for (Map.Entry<String, String> field : EleDataUtil.getFieldMap(line).entrySet()) {
                row.put("Password".equals(field.getKey()) ? "personPwd" : field.getKey().toLowerCase(), field.getValue());
            }
            if (StringUtils.isBlank(row.get("pin"))) {
                continue;
            }
            if (template) {
                rows.put(row.get("pin") + "_" + row.get("fingerid"), row);
            } else {
                for (String key : new String[]{"starttime", "endtime", "superauthorize"}) {
                    if (StringUtils.isBlank(row.get(key))) {
                        row.put(key, "0");
                    }
                }
                rows.put(row.get("pin"), row);
            }
        }
        return rows;
    }

    @Override
    public PersonAndCardBean getPersPersonByPin(Set<String> pins) {
        Map<String, PersPerson> persons = new HashMap<String, PersPerson>();
        Map<String, PersCard> cards = new HashMap<String, PersCard>();
        for (PersPerson person : persPersonBiz.findIn("pin", pins)) {
            persons.put(person.getPin(), person);
        }
        for (PersCard card : persCardBiz.findIn("person.pin", pins)) {
            if (isValidMainCard(card)) {
                cards.put(card.getPerson().getPin(), card);
            }
        }
        return new PersonAndCardBean(persons, cards);
    }

    @Override
    public Map<String, PersCard> getMainCardByCardNo(Set<String> cardNos) {
        Map<String, PersCard> cards = new HashMap<String, PersCard>();
        for (PersCard card : persCardBiz.findIn("cardNo", cardNos)) {
            if (isValidMainCard(card)) {
                cards.put(card.getCardNo(), card);
            }
        }
        return cards;
    }

    @Override
    public Map<String, PersBioTemplate> getPersBioTemplateByPin(Set<String> keys) {
        Set<String> pins = new HashSet<String>();
        for (String key : keys) {
            pins.add(key.split("_")[0]);
        }
        Map<String, PersBioTemplate> templates = new HashMap<String, PersBioTemplate>();
        for (PersBioTemplate template : persBioTemplateDao.findIn("pin", pins)) {
            String key = template.getPin() + "_" + template.getTemplateNo();
            if (keys.contains(key)) {
                templates.put(key, template);
            }
        }
        return templates;
    }

    /** Rows of persons not in persons are skipped (counted, neither inserted nor updated). */
    @Override
    public JSONObject insertTemplateRecord(Map<String, Map<String, String>> data, String sn, String table,
                                           Map<String, PersPerson> persons, Map<String, PersBioTemplate> templates) {
        int insert = 0;
        int update = 0;
        for (Map.Entry<String, Map<String, String>> entry : data.entrySet()) {
            Map<String, String> row = entry.getValue();
            PersPerson person = persons.get(row.get("pin"));
            if (person == null) {
                continue;
            }
            PersBioTemplate template = templates.get(entry.getKey());
            if (template == null) {
                template = new PersBioTemplate();
                template.setPerson(person);
                template.setPin(person.getPin());
                template.setBioType((short) 1);
                template.setTemplateNo(Short.valueOf(row.get("fingerid")));
                insert++;
            } else {
                update++;
            }
            template.setTemplate(row.get("template"));
            persBioTemplateDao.merge(template);
        }
        try {
            return new JSONObject().put("count", data.size()).put("insert", insert).put("update", update);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Adds the persons of insertData (put into persPersonMap) and updates those of updateData. */
    public void persPersonOper(Map<String, Map<String, String>> insertData, Map<String, Map<String, String>> updateData,
                               Map<String, PersPerson> persPersonMap) {
        for (PersPerson person : buildPersonData(insertData)) {
            persPersonBiz.save(person);
            persPersonMap.put(person.getPin(), person);
        }
        updatePersPerson(updateData, persPersonMap);
    }

    /**
     * Stores each row's "cardno" as the person's valid main card (cardValidMap: the current one by
     * pin). Rows without a card number or flagged as a card conflict ("exceptionFlag" 1) are skipped.
     */
    public void persCard(Map<String, Map<String, String>> insertData, Map<String, Map<String, String>> updateData,
                         Map<String, PersPerson> persPersonMap, Map<String, PersCard> cardValidMap) {
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>(insertData.values());
        rows.addAll(updateData.values());
        for (Map<String, String> row : rows) {
            String cardNo = row.get("cardno");
            PersPerson person = persPersonMap.get(row.get("pin"));
            if (StringUtils.isBlank(cardNo) || "0".equals(cardNo) || "1".equals(row.get("exceptionFlag")) || person == null) {
                continue;
            }
            PersCard card = cardValidMap.get(row.get("pin"));
            if (card == null) {
                card = new PersCard();
                card.setPerson(person);
                card.setCardType((short) 0);
                card.setCardState((short) 1);
                card.setCardNo(cardNo);
                persCardBiz.save(card);
            } else if (!cardNo.equals(card.getCardNo())) {
                card.setCardNo(cardNo);
                persCardBiz.merge(card);
            }
        }
    }

    /** New (unsaved) persons from the rows' pin, name and personPwd. */
    public List<PersPerson> buildPersonData(Map<String, Map<String, String>> pinKeyMap) {
        List<PersPerson> persons = new ArrayList<PersPerson>();
        for (Map<String, String> row : pinKeyMap.values()) {
            PersPerson person = new PersPerson();
            person.setPin(row.get("pin"));
            person.setName(StringUtils.defaultString(row.get("name")));
            person.setLastName("");
            person.setPersonPwd(row.get("personPwd"));
            person.setPersonType((short) 1);
            persons.add(person);
        }
        return persons;
    }

    /** Copies the rows' name and personPwd into the existing persons (by pin). */
    public void updatePersPerson(Map<String, Map<String, String>> pinKeyMap, Map<String, PersPerson> existsPersonMap) {
        for (Map.Entry<String, Map<String, String>> entry : pinKeyMap.entrySet()) {
            PersPerson person = existsPersonMap.get(entry.getKey());
            if (person == null) {
                continue;
            }
            Map<String, String> row = entry.getValue();
            if (row.containsKey("name")) {
                person.setName(row.get("name"));
            }
            if (row.containsKey("personPwd")) {
                person.setPersonPwd(row.get("personPwd"));
            }
            existsPersonMap.put(entry.getKey(), persPersonBiz.merge(person));
        }
    }

    /** Sends one "DATA DELETE templatev10 Pin=x" line per pin as one command. */
    @Override
    public void delAllBiotemplateByPins(String module, EleDevice dev, List<String> pins) {
        List<String> lines = new ArrayList<String>();
        for (String pin : pins) {
            lines.add("DATA DELETE templatev10 Pin=" + pin);
        }
        devCmdBiz.sendDevCmd(new CmdEgg(dev.getSn(), lines));
    }

    /** Sends one "DATA UPDATE templatev10" line per template as one command. */
    @Override
    public void setBioTemplateToDev(EleDevice dev, List<BioTemplateBean> templates, String module, boolean unused) {
        List<String> lines = new ArrayList<String>();
        for (BioTemplateBean template : templates) {
            lines.add("DATA UPDATE templatev10 Pin=" + template.getPin() + "\tFingerID=" + template.getTemplateNo()
                    + "\tValid=1\tSize=" + template.getTemplate().length() + "\tTemplate=" + template.getTemplate());
        }
        devCmdBiz.sendDevCmd(new CmdEgg(dev.getSn(), lines));
    }

    private static boolean isValidMainCard(PersCard card) {
        return card.getCardType() != null && card.getCardType() == 0 && card.getCardState() != null && card.getCardState() == 1;
    }
}
