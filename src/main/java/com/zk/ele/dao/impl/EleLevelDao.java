/*
 * Level queries over persons, floors and time segments, written in HQL and native SQL. Comma id
 * strings become lists, and the list and update helpers skip the database whenever any list
 * parameter is empty. Queries that return one floor per row are folded by joinFloors into one row
 * per person or device, with the floor numbers joined by commas. A level with no time segment
 * reports segment 1.
 */
package com.zk.ele.dao.impl;

import com.zk.bll.util.BllCommonUtil;
import com.zk.common.dao.impl.BaseDao;
import com.zk.ele.dao.IEleLevelDao;
import com.zk.ele.entity.EleDevice;
import com.zk.ele.entity.EleLevel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Repository;

@Repository
public class EleLevelDao extends BaseDao<EleLevel> implements IEleLevelDao {

    /**
     * Person rows (read by ElePersonOptBean(Object[])): [0] person id (Integer), [1] pin, [2] name,
     * [3] personPwd, [4] cardNo (null when none), [5] cardType (Short), [6] cardState (Short),
     * [7] superAuth (Short), [8] startTime (Date), [9] endTime (Date), [10] disabled (Boolean);
     * [4]-[10] may be null.
     */
    private static final String PERSON_COLUMNS = "select p.id, p.pin, p.name, p.personPwd, c.cardNo, c.cardType, "
            + "c.cardState, e.superAuth, e.startTime, e.endTime, e.disabled ";

    @Override
    public void delLevelPersonByIds(String personIds) {
        update("delete from ele_level_person where person_id in (?1)", BllCommonUtil.stringToList(personIds));
    }

    @Override
    public void delLevelPersonByLevelIds(String levelIds) {
        update("delete from ele_level_person where level_id in (?1)", BllCommonUtil.stringToList(levelIds));
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<EleDevice> getDeviceByFloorId(String floorIds) {
        return list("from EleDevice d where d.id in (select f.device.id from EleFloor f where f.id in (?1))",
                BllCommonUtil.stringToList(floorIds));
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<Object[]> getPersonLevel(EleDevice dev, String personIds) {
        // For example, rows [4,"12",1,2] and [4,"12",1,5] become ["12",1,"2,5"], because
        // joinFloors drops the level id. The ordering sorts the output by pin and each floor list
        // in ascending order.
        List<Object[]> rows = list("select l.id, p.pin, coalesce(t.id, 1), f.floorNo from EleLevel l join l.elePersonSet e "
                + "join e.person p join l.eleFloorSet f left join l.timeSeg t where f.device.id = ?1 and e.id in (?2) "
                + "order by p.pin, l.id, f.floorNo", dev.getId(), BllCommonUtil.stringToList(personIds));
        return joinFloors(rows);
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<Object> getEntityFromLevel(String type, String levelId, String ids) {
        String hql = "person".equals(type)
                ? "select e.id from EleLevel l join l.elePersonSet e where l.id = ?1 and e.id in (?2)"
                : "select f.id from EleLevel l join l.eleFloorSet f where l.id = ?1 and f.id in (?2)";
        // levelId is trimmed and must parse as an integer, or NumberFormatException is thrown.
        return list(hql, Integer.valueOf(levelId.trim()), BllCommonUtil.stringToList(ids));
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<Object> getPersonIdByLevelId(String levelIds) {
        return list("select distinct e.id from EleLevel l join l.elePersonSet e where l.id in (?1)",
                BllCommonUtil.stringToList(levelIds));
    }

    @Override
    public List<String> getDevIdByPersonLevel(String personIds) {
        List<String> devIds = new ArrayList<String>();
        for (Object id : list("select distinct f.device.id from EleLevel l join l.elePersonSet e join l.eleFloorSet f "
                + "where e.id in (?1)", BllCommonUtil.stringToList(personIds))) {
            // Each distinct device id is returned as a string.
            devIds.add(id.toString());
        }
        return devIds;
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<Object[]> getPersonInfoByParam(String personIds) {
        // The with clause limits the joined card to cardType 0 and cardState 1. A person with no
        // such card still gives a row with null card fields, and one with several such cards
        // appears once per card.
        return list(PERSON_COLUMNS + "from PersPerson p left join p.persCardSet c "
                + "with c.cardType = 0 and c.cardState = 1 left join ElePerson e on e.id = p.id where p.id in (?1)",
                BllCommonUtil.stringToList(personIds));
    }

    /** Rows (read by BioTemplateBean(Object[])): [0] pin, [1] templateNo (Short), [2] template; fingerprints only. */
    @Override
    @SuppressWarnings("unchecked")
    public List<Object[]> getFpInfoByIdScope(String personIds) {
        // A null bioType counts as 1, so templates without a type are included.
        return list("select p.pin, t.templateNo, t.template from PersBioTemplate t join t.person p "
                + "where p.id in (?1) and coalesce(t.bioType, 1) = 1", BllCommonUtil.stringToList(personIds));
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<Object[]> getDevLevel(String levelIds) {
        // For example, level 3 with floors 1 and 2 on device 8 and no segment gives [8,1,"1,2"],
        // because joinFloors drops the level id.
        List<Object[]> rows = list("select l.id, f.device.id, coalesce(t.id, 1), f.floorNo from EleLevel l "
                + "join l.eleFloorSet f left join l.timeSeg t where l.id in (?1) order by l.id, f.device.id, f.floorNo",
                BllCommonUtil.stringToList(levelIds));
        return joinFloors(rows);
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<Integer> getPersonLevelId(List<Object> personIds) {
        // The ids are joined with commas and parsed back, so they go through the same list
        // conversion as the methods that take strings.
        return list("select distinct l.id from EleLevel l join l.elePersonSet e where e.id in (?1)",
                BllCommonUtil.stringToList(StringUtils.join(personIds, ",")));
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<Object> getPersonIdByDevId(Integer devId) {
        return list("select distinct e.id from EleLevel l join l.elePersonSet e join l.eleFloorSet f "
                + "where f.device.id = ?1", devId);
    }

    @Override
    public Long getLevelPersonCount(Integer levelId) {
        // A count query always yields one row, so get(0) finds a value, which is 0 for an unknown
        // level.
        return (Long) list("select count(e.id) from EleLevel l join l.elePersonSet e where l.id = ?1", levelId).get(0);
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<Object[]> getLossCardPersonByCardNo(List<Object> cardNos) {
        List<String> nos = new ArrayList<String>();
        for (Object no : cardNos) {
            nos.add(no.toString());
        }
        // Inner joins mean only persons owning a card with one of these numbers are returned, one
        // row per matching card.
        return list(PERSON_COLUMNS + "from PersCard c join c.person p left join ElePerson e on e.id = p.id "
                + "where c.cardNo in (?1)", nos);
    }

    @Override
    public void delBatchLevel(String levelIds, String personIds) {
        // Both lists must be non-empty, and only links pairing a listed level with a listed person
        // are deleted.
        update("delete from ele_level_person where level_id in (?1) and person_id in (?2)",
                BllCommonUtil.stringToList(levelIds), BllCommonUtil.stringToList(personIds));
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<EleLevel> getLevelIdsByPersonId(String personIds) {
        return list("select distinct l from EleLevel l join l.elePersonSet e where e.id in (?1)",
                BllCommonUtil.stringToList(personIds));
    }

    /** status and personType are not used: every person of the level counts. */
    @Override
    public List<?> getPersonCount(short status, Object value, short personType, String filterCondition) {
        String hql = "select count(distinct e.id) from EleLevel l join l.elePersonSet e join e.person p where l.id = ?1";
        // value is trimmed and parsed as the level id, and a non-numeric value throws
        // NumberFormatException.
        Integer levelId = Integer.valueOf(value.toString().trim());
        // The department filter applies only to digits, commas and spaces with at least one digit.
        // For example, "3, 7" filters to departments 3 and 7, while null, "" or "all" counts
        // everyone in the level.
        if (filterCondition != null && filterCondition.matches("[0-9, ]*[0-9][0-9, ]*")) {
            return list(hql + " and p.deptId in (?2)", levelId, BllCommonUtil.stringToList(filterCondition));
        }
        return list(hql, levelId);
    }

    @Override
    public Long getLevelFloorCount(Integer levelId) {
        return (Long) list("select count(f.id) from EleLevel l join l.eleFloorSet f where l.id = ?1", levelId).get(0);
    }

    @Override
    public List list(String hql, Object... params) {
        // Returns a new empty list without querying when any parameter is an empty collection; a
        // null or empty string parameter never triggers the skip.
        return hasEmptyList(params) ? new ArrayList<Object>() : find(hql, params);
    }

    /** Native update with positional parameters; an empty id list changes nothing. */
    private void update(String sql, Object... params) {
        if (!hasEmptyList(params)) {
            excuteSQL(sql, params);
        }
    }

    private static boolean hasEmptyList(Object[] params) {
        for (Object param : params) {
            if (param instanceof Collection && ((Collection<?>) param).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /** Rows [k..., floorNo] -> one row per distinct [k...]: its columns from index 1 on, then the comma floor numbers. */
    private static List<Object[]> joinFloors(List<Object[]> rows) {
        Map<List<Object>, Object[]> groups = new LinkedHashMap<List<Object>, Object[]>();
        for (Object[] row : rows) {
            int last = row.length - 1;
            // Every column except the last forms the grouping key, and Arrays.asList compares by
            // elements, so equal rows land in the same group.
            List<Object> key = Arrays.asList(Arrays.copyOf(row, last));
            Object[] group = groups.get(key);
            if (group == null) {
                // Both callers select the level id first only to separate groups, so it is left
                // out of the output here.
                group = Arrays.copyOfRange(row, 1, row.length);
                group[group.length - 1] = String.valueOf(row[last]);
                groups.put(key, group);
            } else if (!("," + group[group.length - 1] + ",").contains("," + row[last] + ",")) {
                group[group.length - 1] = group[group.length - 1] + "," + row[last];
            }
        }
        return new ArrayList<Object[]>(groups.values());
    }
}
