package com.zk.ele.dao.impl;

import com.zk.common.dao.impl.BaseDao;
import com.zk.ele.dao.IElePersonDao;
import com.zk.ele.entity.ElePerson;
import org.springframework.stereotype.Repository;

import java.util.ArrayList;
import java.util.List;

import static com.zk.bll.util.BllCommonUtil.stringToList;

@Repository
public class ElePersonDao extends BaseDao<ElePerson> implements IElePersonDao {

    @Override
    @SuppressWarnings("unchecked")
    public List<Object[]> getPersonPinAndPersonIdByParam(String param, String values) {
        List<Object> list = new ArrayList<Object>();
        if ("pin".equals(param)) {
            for (String pin : values.split(",")) {
                pin = pin.trim().replaceAll("^'|'$", "");
                if (!pin.isEmpty()) {
                    list.add(pin);
                }
            }
        } else {
            list.addAll(stringToList(values));
        }
        if (list.isEmpty()) {
            return new ArrayList<Object[]>();
        }
        String prop = "pin".equals(param) ? "p.pin" : "p.id";
        return find("select p.id, p.pin from PersPerson p where " + prop + " in (?1)", list);
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<Integer> getIdByPersPersonId(String persPersonIds) {
        List<Integer> ids = stringToList(persPersonIds);
        if (ids.isEmpty()) {
            return new ArrayList<Integer>();
        }
        return find("select e.id from ElePerson e where e.person.id in (?1)", ids);
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<Integer> getEleLevelIdByElePersonId(String personIds) {
        List<Integer> ids = stringToList(personIds);
        if (ids.isEmpty()) {
            return new ArrayList<Integer>();
        }
        return find("select distinct l.id from EleLevel l join l.elePersonSet e where e.id in (?1)", ids);
    }

    @Override
    public void copyPersPersonToEle() {
        getSession().createNativeQuery("insert into ele_person (id, pers_person_id, isSetValidTime, disabled) "
                + "select p.id, p.id, false, false from pers_person p "
                + "where not exists (select 1 from ele_person e where e.id = p.id)").executeUpdate();
    }
}
