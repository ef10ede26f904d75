/*
 * Stores event records pulled from a device and skips those already saved for that serial number.
 * Each new row is parsed into an EleTransaction, and person names are filled in by pin with one
 * lookup. The batch is then saved, and a JSON summary of counts is returned.
 */
package com.zk.ele.biz.impl;

import com.zk.common.biz.impl.BaseBiz;
import com.zk.ele.biz.IEleTransactionBiz;
import com.zk.ele.dao.IEleTransactionDao;
import com.zk.ele.entity.EleDevice;
import com.zk.ele.entity.EleTransaction;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.codehaus.jettison.json.JSONObject;
import org.springframework.stereotype.Service;

@Service
public class EleTransactionBiz extends BaseBiz<EleTransaction, IEleTransactionDao> implements IEleTransactionBiz {

    /**
     * data: rows from EleTransactionUtil.getDataMapByPull; rows whose (sn, logId) is stored
     * already are skipped.
     */
    @Override
    @SuppressWarnings("unchecked")
    public JSONObject insertTransRecord(Map<String, Map<String, String>> data, EleDevice dev) throws Exception {
        // Every log id already saved for this serial goes into one set; adding each incoming id to
        // it also drops duplicates within data itself.
        Set<Integer> stored = new HashSet<Integer>(dao.find("select t.logId from EleTransaction t where t.sn = ?1",
            dev.getSn()));
        // A row's eventTime must match this pattern and its numeric fields must parse, or an
        // exception ends the method before anything is saved.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        List<EleTransaction> newList = new ArrayList<EleTransaction>();
        Set<String> pins = new HashSet<String>();
        for (Map<String, String> row : data.values()) {
            Integer logId = Integer.valueOf(row.get("logId"));
            if (!stored.add(logId)) {
                continue;
            }
            EleTransaction trans = new EleTransaction();
            trans.setLogId(logId);
            trans.setSn(dev.getSn());
            trans.setDevAlias(row.get("devAlias"));
            trans.setAreaName(row.get("areaName"));
            trans.setEventTime(format.parse(row.get("eventTime")));
            trans.setPin(row.get("pin"));
            trans.setCardNo(row.get("cardNo"));
            trans.setEventNo(Short.valueOf(row.get("eventNo")));
            trans.setEventName(row.get("eventName"));
            trans.setVerifyMode(Short.valueOf(row.get("verifyMode")));
            trans.setFloorNo(Short.valueOf(row.get("floorNo")));
            trans.setReaderState(Short.valueOf(row.get("readerState")));
            newList.add(trans);
            // Only non-empty pins are looked up; if no row has a pin, no name is set on any
            // record.
            if (trans.getPin() != null && !"".equals(trans.getPin())) {
                pins.add(trans.getPin());
            }
        }
        // person names by pin
        if (!pins.isEmpty()) {
            Map<String, String> names = new HashMap<String, String>();
            for (Object[] row : (List<Object[]>) dao.find("select p.pin, p.name from PersPerson p where p.pin in (?1)", pins)) {
                names.put((String) row[0], (String) row[1]);
            }
            for (EleTransaction trans : newList) {
                // A pin with no matching person leaves the name null.
                trans.setName(names.get(trans.getPin()));
            }
        }
        dao.save(newList);
        JSONObject ret = new JSONObject();
        // count is every row received and insert is only the new ones; for example, 10 rows with 3
        // already stored give count 10 and insert 7, while update is always 0.
        ret.put("count", data.size());
        ret.put("insert", newList.size());
        ret.put("update", 0);
        return ret;
    }
}
