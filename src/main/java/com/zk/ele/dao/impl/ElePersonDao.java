/*
 * Reads and writes elevator person rows: the lookups turn comma-separated text into bound
 * parameter lists and run them through the injected level DAO, while the copy fills ele_person
 * from pers_person in plain SQL.
 */
package com.zk.ele.dao.impl;

import com.zk.bll.util.BllCommonUtil;
import com.zk.common.dao.impl.BaseDao;
import com.zk.ele.dao.IEleLevelDao;
import com.zk.ele.dao.IElePersonDao;
import com.zk.ele.entity.ElePerson;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class ElePersonDao extends BaseDao<ElePerson> implements IElePersonDao {

    /** runs the queries: its list gives no rows for an empty id list */
    @Autowired
    private IEleLevelDao eleLevelDao;

    @Override
    @SuppressWarnings("unchecked")
    public List<Object[]> getPersonPinAndPersonIdByParam(String param, String values) {
        List<Object> list = new ArrayList<Object>();
        // Any param other than "pin", including null, is read as person ids; on the pin path
        // values must not be null, since split is called on it.
        if ("pin".equals(param)) {
            // Example: " 100, ,200" gives "100" and "200"; the blank middle entry is skipped, so
            // no empty pin reaches the IN list.
            for (String pin : values.split(",")) {
                pin = pin.trim();
                if (!pin.isEmpty()) {
                    list.add(pin);
                }
            }
        } else {
            list.addAll(BllCommonUtil.stringToList(values));
        }
        // The query text only ever holds one of two fixed column names, and the user values stay
        // in the bound parameter ?1.
        String prop = "pin".equals(param) ? "p.pin" : "p.id";
        // Each row is an Object[] of person id, then pin.
        return eleLevelDao.list("select p.id, p.pin from PersPerson p where " + prop + " in (?1)", list);
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<Integer> getIdByPersPersonId(String persPersonIds) {
        // Maps PersPerson ids to ElePerson ids; a person with no ele_person row yields no row.
        return eleLevelDao.list("select e.id from ElePerson e where e.person.id in (?1)",
                BllCommonUtil.stringToList(persPersonIds));
    }

    @Override
    public List<Integer> getEleLevelIdByElePersonId(String personIds) {
        return eleLevelDao.getPersonLevelId(new ArrayList<Object>(BllCommonUtil.stringToList(personIds)));
    }

    @Override
    public void copyPersPersonToEle() {
        // Inserts one row per pers_person lacking an ele_person row with the same id, setting id
        // and pers_person_id to that person id and both flags false, so a second run adds nothing.
        getSession().createNativeQuery("insert into ele_person (id, pers_person_id, isSetValidTime, disabled) "
                + "select p.id, p.id, false, false from pers_person p "
                + "where not exists (select 1 from ele_person e where e.id = p.id)").executeUpdate();
    }
}
