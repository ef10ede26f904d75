/*
 * Stand-in for the personnel module's person business object.
 */
package com.zk.pers.biz.impl;

import com.zk.common.biz.impl.BaseBiz;
import com.zk.pers.biz.IPersPersonBiz;
import com.zk.pers.dao.IPersPersonDao;
import com.zk.pers.entity.PersPerson;
import org.springframework.stereotype.Service;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Service
public class PersPersonBiz extends BaseBiz<PersPerson, IPersPersonDao> implements IPersPersonBiz {

    @Override
    public PersPerson getPersonByPin(String pin) {
        return findUniqueBy("pin", pin);
    }

    @Override
    public void insertPersonForChildTable(String quotedPins, String module) {
        if (quotedPins == null || module == null || !module.matches("\\w+")) {
            return;
        }
        String table = module + "_person";
        Matcher matcher = Pattern.compile("'((?:[^']|'')*)'").matcher(quotedPins);
        while (matcher.find()) {
            excuteSQL("insert into " + table + " (id, pers_person_id) select p.id, p.id from pers_person p"
                    + " where p.pin = ?1 and not exists (select 1 from " + table + " c where c.id = p.id)",
                    matcher.group(1).replace("''", "'"));
        }
    }
}
