package com.zk.ele.dao.impl;

import com.zk.common.dao.impl.BaseDao;
import com.zk.ele.dao.IEleLevelDao;
import com.zk.ele.entity.EleDevice;
import com.zk.ele.entity.EleLevel;
import org.springframework.stereotype.Repository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.zk.ele.dao.impl.EleDaoUtil.bind;
import static com.zk.ele.dao.impl.EleDaoUtil.toIds;

@Repository
public class EleLevelDao extends BaseDao<EleLevel> implements IEleLevelDao {

    /*
     * Person rows (read by ElePersonOptBean(Object[])): [0] person id (Integer), [1] pin, [2] name,
     * [3] personPwd, [4] cardNo (null when none), [5] cardType (Short), [6] cardState (Short),
     * [7] superAuth (Short), [8] startTime (Date), [9] endTime (Date), [10] groupId (always null),
     * [11] disabled (Boolean); [4]-[11] may be null.
     */
    private static final String PERSON_COLUMNS = "select p.id, p.pin, p.name, p.personPwd, c.cardNo, c.cardType, "
            + "c.cardState, e.superAuth, e.startTime, e.endTime, e.disabled ";

    @Override
    public void delLevelPersonByIds(String personIds) {
        update("delete from ele_level_person where person_id in (:ids)", "ids", toIds(personIds));
    }

    @Override
    public void delLevelPersonByLevelIds(String levelIds) {
        update("delete from ele_level_person where level_id in (:ids)", "ids", toIds(levelIds));
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<EleDevice> getDeviceByFloorId(String floorIds) {
        return list("from EleDevice d where d.id in (select f.device.id from EleFloor f where f.id in (:ids))",
                "ids", toIds(floorIds));
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<Object[]> getPersonLevel(EleDevice dev, String personIds) {
        List<Object[]> rows = list("select l.id, p.pin, coalesce(t.id, 1), f.floorNo from EleLevel l join l.elePersonSet e "
                + "join e.person p join l.eleFloorSet f left join l.timeSeg t where f.device.id = :dev and e.id in (:ids) "
                + "order by p.pin, l.id, f.floorNo", "dev", dev.getId(), "ids", toIds(personIds));
        return joinFloors(rows, 1);
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<Object> getEntityFromLevel(String type, String levelId, String ids) {
        String hql = "person".equals(type)
                ? "select e.id from EleLevel l join l.elePersonSet e where l.id = :level and e.id in (:ids)"
                : "select f.id from EleLevel l join l.eleFloorSet f where l.id = :level and f.id in (:ids)";
        return list(hql, "level", Integer.valueOf(levelId.trim()), "ids", toIds(ids));
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<Object> getPersonIdByLevelId(String levelIds) {
        return list("select distinct e.id from EleLevel l join l.elePersonSet e where l.id in (:ids)",
                "ids", toIds(levelIds));
    }

    @Override
    public List<String> getDevIdByPersonLevel(String personIds) {
        List<String> devIds = new ArrayList<String>();
        for (Object id : list("select distinct f.device.id from EleLevel l join l.elePersonSet e join l.eleFloorSet f "
                + "where e.id in (:ids)", "ids", toIds(personIds))) {
            devIds.add(id.toString());
        }
        return devIds;
    }

    @Override
    public List<Object[]> getPersonInfoByParam(String personIds) {
        return personRows(list(PERSON_COLUMNS + "from PersPerson p left join p.persCardSet c "
                + "with c.cardType = 0 and c.cardState = 1 left join ElePerson e on e.id = p.id where p.id in (:ids)",
                "ids", toIds(personIds)));
    }

    /* Rows (read by BioTemplateBean(Object[])): [0] pin, [1] templateNo (Short), [2] template; fingerprints only. */
    @Override
    @SuppressWarnings("unchecked")
    public List<Object[]> getFpInfoByIdScope(String personIds) {
        return list("select p.pin, t.templateNo, t.template from PersBioTemplate t join t.person p "
                + "where p.id in (:ids) and coalesce(t.bioType, 1) = 1", "ids", toIds(personIds));
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<Object[]> getDevLevel(String levelIds) {
        List<Object[]> rows = list("select l.id, f.device.id, coalesce(t.id, 1), f.floorNo from EleLevel l "
                + "join l.eleFloorSet f left join l.timeSeg t where l.id in (:ids) order by l.id, f.device.id, f.floorNo",
                "ids", toIds(levelIds));
        return joinFloors(rows, 1);
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<Integer> getPersonLevelId(List<Object> personIds) {
        return list("select distinct l.id from EleLevel l join l.elePersonSet e where e.id in (:ids)",
                "ids", toIds(personIds));
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<Object> getPersonIdByDevId(Integer devId) {
        return list("select distinct e.id from EleLevel l join l.elePersonSet e join l.eleFloorSet f "
                + "where f.device.id = :dev", "dev", devId);
    }

    @Override
    public Long getLevelPersonCount(Integer levelId) {
        return (Long) list("select count(e.id) from EleLevel l join l.elePersonSet e where l.id = :id", "id", levelId).get(0);
    }

    @Override
    public List<Object[]> getLossCardPersonByCardNo(List<Object> cardNos) {
        List<String> nos = new ArrayList<String>();
        for (Object no : cardNos) {
            nos.add(no.toString());
        }
        return personRows(list(PERSON_COLUMNS + "from PersCard c join c.person p left join ElePerson e on e.id = p.id "
                + "where c.cardNo in (:nos)", "nos", nos));
    }

    @Override
    public void delBatchLevel(String levelIds, String personIds) {
        update("delete from ele_level_person where level_id in (:levels) and person_id in (:persons)",
                "levels", toIds(levelIds), "persons", toIds(personIds));
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<EleLevel> getLevelIdsByPersonId(String personIds) {
        return list("select distinct l from EleLevel l join l.elePersonSet e where e.id in (:ids)", "ids", toIds(personIds));
    }

    /* status and personType are not used: every person of the level counts. */
    @Override
    public List<?> getPersonCount(short status, Object value, short personType, String filterCondition) {
        String hql = "select count(distinct e.id) from EleLevel l join l.elePersonSet e join e.person p where l.id = :id";
        Integer levelId = Integer.valueOf(value.toString().trim());
        if (filterCondition != null && filterCondition.matches("[0-9, ]*[0-9][0-9, ]*")) {
            return list(hql + " and p.deptId in (:depts)", "id", levelId, "depts", toIds(filterCondition));
        }
        return list(hql, "id", levelId);
    }

    @Override
    public Long getLevelFloorCount(Integer levelId) {
        return (Long) list("select count(f.id) from EleLevel l join l.eleFloorSet f where l.id = :id", "id", levelId).get(0);
    }

    /** HQL query with named parameters; an empty parameter list gives no rows. */
    private List list(String hql, Object... nameValues) {
        for (int i = 1; i < nameValues.length; i += 2) {
            if (nameValues[i] instanceof Collection && ((Collection<?>) nameValues[i]).isEmpty()) {
                return new ArrayList<Object>();
            }
        }
        return bind(getSession().createQuery(hql), nameValues).list();
    }

    /** Native update with named parameters; an empty parameter list changes nothing. */
    private void update(String sql, Object... nameValues) {
        for (int i = 1; i < nameValues.length; i += 2) {
            if (nameValues[i] instanceof Collection && ((Collection<?>) nameValues[i]).isEmpty()) {
                return;
            }
        }
        bind(getSession().createNativeQuery(sql), nameValues).executeUpdate();
    }

    /** Rows [k..., floorNo] -> one row per distinct [k...]: its columns from index skip on, then the comma floor numbers. */
    private static List<Object[]> joinFloors(List<Object[]> rows, int skip) {
        Map<List<Object>, Object[]> groups = new LinkedHashMap<List<Object>, Object[]>();
        for (Object[] row : rows) {
            int last = row.length - 1;
            List<Object> key = Arrays.asList(Arrays.copyOf(row, last));
            Object[] group = groups.get(key);
            if (group == null) {
                group = Arrays.copyOfRange(row, skip, row.length);
                group[group.length - 1] = String.valueOf(row[last]);
                groups.put(key, group);
            } else if (!("," + group[group.length - 1] + ",").contains("," + row[last] + ",")) {
                group[group.length - 1] = group[group.length - 1] + "," + row[last];
            }
        }
        return new ArrayList<Object[]>(groups.values());
    }

    /** Query rows -> person rows with groupId (null) at [10]. */
    private static List<Object[]> personRows(List<?> rows) {
        List<Object[]> result = new ArrayList<Object[]>();
        for (Object o : rows) {
            Object[] row = (Object[]) o;
            result.add(new Object[]{row[0], row[1], row[2], row[3], row[4], row[5], row[6], row[7], row[8], row[9],
                    null, row[10]});
        }
        return result;
    }
}
