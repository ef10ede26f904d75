/*
 * Exercises EleLevelAction and ElePersonLevelByDeptAction through their Spring beans, each with a
 * Hibernate session bound as for a web request. Helpers create levels through the edit action and
 * link floors of ELE0000001 and persons by SQL. Tests then check JSON replies, request attributes,
 * table counts and the device's userauthorize rows. One test switches ele.deviceMode to offline
 * and restores it in finally, and one sets the thread's interrupt flag to make a push fail.
 */
package com.zk.ele;

import com.zk.common.util.ProcessUtil;
import com.zk.common.util.PropertiesUtil;
import com.zk.common.web.CrudAction;
import com.zk.ele.web.EleLevelAction;
import com.zk.ele.web.ElePersonLevelByDeptAction;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.junit.Test;

import java.util.*;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class LevelTest extends EleTestBase {

    /** The action of a new request, with the session the program's OpenSessionInViewFilter opens for it. */
    private <A extends CrudAction<?, ?>> A act(Class<A> type, String... params) {
        // The session is bound before the action is built, so the action works inside it as under
        // the program's filter.
        openView();
        return action(type, params);
    }

    private int floor(int no) throws Exception {
        // device1() creates the device on first use, so floor ids exist before they are read.
        return jdbc().queryForObject("select id from ele_floor where device_id=? and floorNo=?", Integer.class, device1().getId(), no);
    }

    private int level(String name, int floorNo) throws Exception {
        EleLevelAction a = act(EleLevelAction.class);
        a.getEleLevel().setName(name);
        // edit writes the new level's id as "data".
        a.edit();
        int id = reply().getInt("data");
        if (floorNo > 0) {
            jdbc().update("insert into ele_level_floor(level_id,floor_id) values(?,?)", id, floor(floorNo));
        }
        return id;
    }

    private void person(int id, Integer dept, int level) {
        // dept may be null for a person without a department.
        jdbc().update("insert into pers_person(id,pin,name,dept_id) values(?,?,?,?)", id, "" + id, "p" + id, dept);
        jdbc().update("insert into ele_person(id,pers_person_id) values(?,?)", id, id);
        if (level > 0) {
            jdbc().update("insert into ele_level_person(level_id,person_id) values(?,?)", level, id);
        }
    }

    /** List filters, edit page counts, name check, the list's count columns. */
    @Test
    public void listPageAndCounts() throws Exception {
        int id = level("L3list", 1);
        jdbc().update("insert into ele_level_floor(level_id,floor_id) values(?,?)", id, floor(2));
        person(3001, null, id);
        int all = count("select count(*) from ele_level");
        // findEmpIds limits the list to the given ids, so only this level is counted.
        act(EleLevelAction.class, "findEmpIds", "" + id).getAll();
        JSONObject j = reply();
        assertEquals(1, j.getInt("total"));
        assertEquals("L3list", j.getJSONArray("rows").getJSONObject(0).getString("name"));
        act(EleLevelAction.class, "filterIds", "" + id).getAll();
        // filterIds leaves the given ids out, so the total drops by exactly one.
        assertEquals(all - 1, reply().getInt("total"));
        // A value that is not a plain id list leaves every level counted: nothing is excluded and
        // the total stays at all.
        act(EleLevelAction.class, "filterIds", "0) or (1=1").getAll();
        assertEquals(all, reply().getInt("total"));

        EleLevelAction a = act(EleLevelAction.class, "id", "" + id);
        // getById returns the view name and sets the counts as Long attributes: one person, and
        // floors 1 and 2.
        assertEquals("editPage", a.getById());
        assertEquals(1L, request.getAttribute("personCount"));
        assertEquals(2L, request.getAttribute("floorCount"));

        a = act(EleLevelAction.class);
        a.getEleLevel().setName("L3list");
        // isExist answers in plain text: "false" for a name already taken, "true" for a free one.
        a.isExist();
        assertEquals("false", replyText());
        a = act(EleLevelAction.class);
        a.getEleLevel().setName("L3free");
        a.isExist();
        assertEquals("true", replyText());

        int other = level("L3list2", 3);
        act(EleLevelAction.class, "findEmpIds", id + "," + other).getAll();
        JSONArray rows = reply().getJSONArray("rows");
        for (int i = 0; i < 2; i++) {
            JSONObject row = rows.getJSONObject(i);
            // Row order is not relied on. The first level has 2 floors and 1 person, the second 1
            // floor and no person.
            assertEquals(row.getInt("id") == id ? "2 1" : "1 0", row.getString("getGroupFloorCount") + " " + row.getString("convertEleLevelPersonCount"));
        }
        act(EleLevelAction.class, "id", "" + id).personCount();
        assertEquals(1, reply().getInt("data"));
    }

    /** An edit keeps the stored floors and persons; changeLevel resyncs them to the device. */
    @Test
    public void editKeepsMembersAndResyncs() throws Exception {
        int id = level("L3edit", 3);
        person(3002, null, id);
        // changeLevel=1 asks for a device resync. Setting an existing id makes edit rename that
        // level instead of adding one.
        EleLevelAction a = act(EleLevelAction.class, "changeLevel", "1");
        a.getEleLevel().setId(id);
        a.getEleLevel().setName("L3edit2");
        a.edit();
        assertEquals(id, reply().getInt("data"));
        assertEquals(1, count("select count(*) from ele_level where id=? and name='L3edit2'", id));
        assertEquals(1, count("select count(*) from ele_level_floor where level_id=?", id));
        assertEquals(1, count("select count(*) from ele_level_person where level_id=?", id));
        // The resync must deliver person 3002's row with floor 3.
        assertTrue(onDev("ELE0000001", "userauthorize", "Pin=3002\t[^\n]*Floors=3", true));
    }

    /** Added floors reach the device with changeLevel, removed ones are re-pushed, a deleted level's authorizations and department links go. */
    @Test
    public void floorsAndDeleteSyncDevice() throws Exception {
        int id = level("L3floor", 0);
        person(3003, null, id);
        // addFloor reads levelId and floorIds, and the device row lists both floors comma-joined,
        // as "Floors=4,5".
        act(EleLevelAction.class, "levelId", "" + id, "floorIds", floor(4) + "," + floor(5), "changeLevel", "1").addFloor();
        assertEquals("ok", reply().getString("ret"));
        assertEquals(2, count("select count(*) from ele_level_floor where level_id=?", id));
        assertTrue(onDev("ELE0000001", "userauthorize", "Pin=3003\t[^\n]*Floors=4,5", true));

        // delFloor takes the level as objId. The re-push leaves only floor 4 in the person's row.
        act(EleLevelAction.class, "objId", "" + id, "floorIds", "" + floor(5)).delFloor();
        assertEquals("ok", reply().getString("ret"));
        assertEquals(1, count("select count(*) from ele_level_floor where level_id=?", id));
        assertTrue(onDev("ELE0000001", "userauthorize", "Pin=3003\t[^\n]*Floors=4", true));

        // A department link with no department row is enough to check that del removes it.
        jdbc().update("insert into ele_level_dept(deptId,level_id) values(3100,?)", id);
        act(EleLevelAction.class, "leftIds", "" + id).del();
        assertEquals("ok", reply().getString("ret"));
        assertEquals(0, count("select count(*) from ele_level where id=?", id));
        assertEquals(0, count("select count(*) from ele_level_dept where level_id=?", id));
        assertTrue(onDev("ELE0000001", "userauthorize", "Pin=3003", false));
    }

    /** The floor picker leaves out the level's floors, in offline mode also the offline devices' floors; offline addFloor sends nothing. */
    @Test
    public void floorPickerFilters() throws Exception {
        int id = level("L3pick", 0);
        act(EleLevelAction.class, "id", "" + id).filterLevelFloor();
        // With no floors of its own the attribute is the Integer -1; with floors it is a
        // comma-joined id string.
        assertEquals(-1, request.getAttribute("filterFloorIds"));
        int f6 = floor(6);
        jdbc().update("insert into ele_level_floor(level_id,floor_id) values(?,?)", id, f6);
        assertEquals("floor", act(EleLevelAction.class, "id", "" + id).filterLevelFloor());
        assertEquals("" + f6, request.getAttribute("filterFloorIds"));
        int dev2 = device2().getId();
        // Value 2 switches the program to offline mode. The finally block restores 1 and device
        // 2's mode, so later tests see online devices.
        PropertiesUtil.setProperty("ele.deviceMode", "2");
        try {
            int none = level("L3none", 0);
            act(EleLevelAction.class, "id", "" + none).filterLevelFloor();
            assertEquals("no offline floors, no floors of its own", -1, request.getAttribute("filterFloorIds"));
            jdbc().update("update ele_device set deviceMode=2 where id=?", dev2);
            act(EleLevelAction.class, "id", "" + id).filterLevelFloor();
            Set<String> want = new TreeSet<>();
            for (Integer f : jdbc().queryForList("select id from ele_floor where device_id=?", Integer.class, dev2)) {
                want.add("" + f);
            }
            want.add("" + f6);
            // Compared as sets, because the order of the ids is not relied on.
            assertEquals(want, new TreeSet<>(Arrays.asList(((String) request.getAttribute("filterFloorIds")).split(","))));
            person(3006, null, id);
            // ELE_CMD_ID in Redis is read before and after addFloor; an unchanged value shows no
            // command was issued.
            String cmdId = redis().get("ELE_CMD_ID");
            act(EleLevelAction.class, "levelId", "" + id, "floorIds", "" + floor(8), "changeLevel", "1").addFloor();
            reply();
            assertEquals(2, count("select count(*) from ele_level_floor where level_id=?", id));
            assertEquals("offline mode stores floors without commands", cmdId, redis().get("ELE_CMD_ID"));
        } finally {
            PropertiesUtil.setProperty("ele.deviceMode", "1");
            jdbc().update("update ele_device set deviceMode=1 where id=?", dev2);
        }
    }

    /** Department levels merged once, pushed to the department's persons, listed, removed from them. */
    @Test
    public void deptLevels() throws Exception {
        int id = level("L3dept", 7);
        jdbc().update("insert into pers_department(id,name,code) values(3000,'D3','D3')");
        person(3005, 3000, 0);
        // immeUpdate=1 pushes at once. The second call, without it, checks that the department
        // link is not stored twice.
        act(ElePersonLevelByDeptAction.class, "deptId", "3000", "addEleLevelIds", "" + id, "immeUpdate", "1").addLevel();
        assertEquals("ok", reply().getString("ret"));
        act(ElePersonLevelByDeptAction.class, "deptId", "3000", "addEleLevelIds", "" + id).addLevel();
        reply();
        assertEquals(1, count("select count(*) from ele_level_dept where deptId=3000"));
        assertEquals(1, count("select count(*) from ele_level_person where level_id=? and person_id=3005", id));
        assertTrue(onDev("ELE0000001", "userauthorize", "Pin=3005\t[^\n]*Floors=7", true));
        // With the interrupt flag set the immediate push must fail. The action throws a
        // RuntimeException, and the progress HTML ends with the failure message.
        Thread.currentThread().interrupt();
        try {
            act(ElePersonLevelByDeptAction.class, "deptId", "3000", "addEleLevelIds", "" + id, "immeUpdate", "1").addLevel();
            fail("an interrupted push is a failure");
        } catch (RuntimeException e) {
            assertTrue(ProcessUtil.getCurrentProcess().getHtml().endsWith("Operation failed</font><br/>"));
        } finally {
            // Thread.interrupted clears the flag, so the sleeps in later onDev calls are not cut
            // short.
            Thread.interrupted();
        }

        act(ElePersonLevelByDeptAction.class, "deptId", "3000").getLevelListByDept();
        // "data" is a JSON string mapping each level id to its name.
        assertEquals("L3dept", new JSONObject(reply().getString("data")).getString("" + id));

        // delLevel removes the department link and the persons' links it gave, and the device then
        // drops the user's authorization.
        act(ElePersonLevelByDeptAction.class, "deptId", "3000", "levelIds", "" + id, "immeUpdate", "1").delLevel();
        assertEquals("ok", reply().getString("ret"));
        assertEquals(0, count("select count(*) from ele_level_dept where deptId=3000"));
        assertEquals(0, count("select count(*) from ele_level_person where person_id=3005"));
        assertTrue(onDev("ELE0000001", "userauthorize", "Pin=3005", false));
    }
}
