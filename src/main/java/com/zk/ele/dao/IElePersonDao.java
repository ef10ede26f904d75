package com.zk.ele.dao;

import com.zk.common.dao.IBaseDao;
import com.zk.ele.entity.ElePerson;

import java.util.List;

/** Elevator data of persons. */
public interface IElePersonDao extends IBaseDao<ElePerson> {

    /** Rows [person id, pin]; param "id" or "pin" names what values (comma list) holds. */
    List<Object[]> getPersonPinAndPersonIdByParam(String param, String values);

    List<Integer> getIdByPersPersonId(String persPersonIds);

    List<Integer> getEleLevelIdByElePersonId(String personIds);

    /** Adds an ele_person row for every pers_person row that has none. */
    void copyPersPersonToEle();
}
