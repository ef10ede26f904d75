package com.zk.ele.dao;

import com.zk.common.dao.IBaseDao;
import com.zk.ele.entity.EleDevice;
import com.zk.ele.entity.EleLevel;

import java.util.List;

/** Elevator levels and their person/floor links. Id lists are comma strings of numbers. */
public interface IEleLevelDao extends IBaseDao<EleLevel> {

    void delLevelPersonByIds(String personIds);

    void delLevelPersonByLevelIds(String levelIds);

    List<EleDevice> getDeviceByFloorId(String floorIds);

    /** Rows [pin, time segment id, comma floor numbers of dev], one per person and level (the device keeps a row per floor set). */
    List<Object[]> getPersonLevel(EleDevice dev, String personIds);

    /** Ids among ids (persons or floors, by type "person"|"floor") already in the level. */
    List<Object> getEntityFromLevel(String type, String levelId, String ids);

    List<Object> getPersonIdByLevelId(String levelIds);

    List<String> getDevIdByPersonLevel(String personIds);

    /** Rows in the layout of ElePersonOptBean(Object[]). */
    List<Object[]> getPersonInfoByParam(String personIds);

    /** Rows in the layout of BioTemplateBean(Object[]). */
    List<Object[]> getFpInfoByIdScope(String personIds);

    /** Rows [device id, time segment id, comma floor numbers], one per level and device. */
    List<Object[]> getDevLevel(String levelIds);

    List<Integer> getPersonLevelId(List<Object> personIds);

    List<Object> getPersonIdByDevId(Integer devId);

    Long getLevelPersonCount(Integer levelId);

    /** Rows in the layout of ElePersonOptBean(Object[]); the card is the one with the given number. */
    List<Object[]> getLossCardPersonByCardNo(List<Object> cardNos);

    void delBatchLevel(String levelIds, String personIds);

    List<EleLevel> getLevelIdsByPersonId(String personIds);

    /** One row: the number of persons in level value (of departments filterCondition when it lists ids). */
    List<?> getPersonCount(short status, Object value, short personType, String filterCondition);

    Long getLevelFloorCount(Integer levelId);

    /** HQL query with positional parameters (?1, ?2, ...); an empty id list gives no rows. */
    List list(String hql, Object... params);
}
