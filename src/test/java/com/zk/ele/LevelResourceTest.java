/*
 * Calls the Spring bean behind the JAX-RS level resource directly with JSON bodies. It checks the
 * result codes, ele_level_person rows and what reached simulated device ELE0000001. setUp creates
 * the device, then upserts levels 4101–4103 and persons 4101–4105, so it can rerun against the
 * shared in-memory database.
 */
package com.zk.ele;

import com.zk.ele.resources.EleLevelResource;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

/** JAX-RS level resource: the Spring bean Jersey calls, with the JSON bodies it would pass. */
public class LevelResourceTest extends EleTestBase {

    private EleLevelResource res;

    @Before
    public void setUp() throws Exception {
        res = context.getBean(EleLevelResource.class);
        Integer dev = device1().getId();
        // H2's merge … key(id) upserts, so repeated setUp runs do not collide. The names differ in
        // letter case for the name-filter checks.
        jdbc().update("merge into ele_level(id, name, time_seg_id) key(id) values (4101, 'WsLevel4101', 1), (4102, 'wslevel4102', 1), (4103, 'wsLevel4103', 1)");
        for (int lv = 4101; lv <= 4103; lv++) {
            // Level lv gets floor lv - 4090: 4101 → 11, 4102 → 12, 4103 → 13.
            jdbc().update("merge into ele_level_floor(level_id, floor_id) key(level_id, floor_id) select ?, id from ele_floor where device_id = ? and floorNo = ?", lv, dev, lv - 4090);
        }
        for (int p = 4101; p <= 4105; p++) {
            jdbc().update("merge into pers_person(id, pin, name) key(id) values (?, ?, ?)", p, "" + p, "W" + p);
            jdbc().update("merge into ele_person(id, pers_person_id) key(id) values (?, ?)", p, p);
        }
    }

    private static JSONObject body(String... kv) throws Exception {
        // The pairs become a JSONObject with string values, as a client body would carry them.
        return new JSONObject(map(kv));
    }

    private static int result(String reply) throws Exception {
        return new JSONObject(reply).getInt("result");
    }

    private String levels(int person) {
        // Ordered list text such as "[4101, 4102]", or "[]" when the person holds no level.
        return jdbc().queryForList("select level_id from ele_level_person where person_id = ? order by level_id", Integer.class, person).toString();
    }

    /** Level ids by field, field check, level list filtered by ids, selection and name. */
    @Test
    public void findLevels() throws Exception {
        assertEquals("4102", new JSONObject(res.getList(body("levelField", "name", "levelFieldValue", "wslevel4102"))).getString("levelIds"));
        // Without levelFieldValue the reply still has levelIds, as an empty string.
        assertEquals("", new JSONObject(res.getList(body("levelField", "name"))).getString("levelIds"));
        assertEquals(0, result(res.fieldIsExist(body("levelField", "timeSeg"))));
        assertEquals(-1, result(res.fieldIsExist(body("levelField", "nosuchfield"))));
        // "WSLEVEL41" matches all three names despite their mixed case. The selected 4102 is left
        // out, and ids come back prefixed with the module name "ele".
        JSONArray all = new JSONObject(res.getAllPersonLevel(body("levelName", "WSLEVEL41", "selectValue", "4102",
            "moduleName", "ele", "eleLevelIds", "4101,4102,4103"))).getJSONArray("levels");
        assertEquals("[[\"ele4101\",\"WsLevel4101\"],[\"ele4103\",\"wsLevel4103\"]]", all.toString());
    }

    /** Add by pin and by ids (pushed to the device), read, remove some, remove all. */
    @Test
    public void personLevels() throws Exception {
        // 0 is success. The call without levelIds below returns -1.
        assertEquals(0, result(res.addPersonLevel(body("pin", "4101", "level_id", "4101"))));
        assertEquals(0, result(res.addPersonLevel(body("personIds", "4101,4102", "levelIds", "4102,4103"))));
        assertEquals(-1, result(res.addPersonLevel(body("pin", "4101"))));
        assertEquals("[4101, 4102, 4103]", levels(4101));
        // After both adds person 4101 holds all three levels, and the device gets one
        // userauthorize row per floor.
        for (int floor = 11; floor <= 13; floor++) {
            assertTrue(onDev("ELE0000001", "userauthorize", "Pin=4101\tTimezoneId=1\tFloors=" + floor, true));
        }
        JSONObject read = new JSONObject(res.getPersonLevelIds(body("personId", "4102", "moduleName", "ele")));
        assertEquals(0, read.getInt("result"));
        assertEquals(2, read.getJSONArray("eleLevels").length());
        assertTrue(read.getJSONArray("eleLevels").toString().contains("\"value\":\"ele4103\""));
        assertEquals(0, result(res.delPersonLevel(body("pin", "4101", "levelIds", "4102"))));
        assertEquals(0, result(res.delPersonLevel(body("personIds", "4101", "levelIds", "4103"))));
        assertEquals("[4101]", levels(4101));
        assertTrue(onDev("ELE0000001", "userauthorize", "Pin=4101\tTimezoneId=1\tFloors=11", true));
        // No row for pin 4101 may name floor 13 as a whole word, so only floor 11 remains.
        assertTrue(onDev("ELE0000001", "userauthorize", "Pin=4101\t[^\n]*\\b13\\b[^\n]*", false));
        assertEquals(0, result(res.delPersonAllLevel(body("personIds", "4101,4102"))));
        assertEquals("[][]", levels(4101) + levels(4102));
        // With no level left the person's user row goes from the device too.
        assertTrue(onDev("ELE0000001", "user", "Pin=4101", false));
        assertEquals(-1, result(res.delPersonAllLevel(body())));
    }

    /** Only the requested levels the reference person holds are given. */
    @Test
    public void addLevelsOfReferencePerson() throws Exception {
        // Reference person 4103 holds 4101 and 4103. Of the requested 4102 and 4103, only 4103 is
        // given to 4104.
        jdbc().update("merge into ele_level_person(level_id, person_id) key(level_id, person_id) values (4101, 4103), (4103, 4103)");
        assertEquals(0, result(res.addPersonLevelByLevelIds(body("personIds", "4104", "referPersonId", "4103", "eleLevelIds", "4102,4103"))));
        assertEquals("[4103]", levels(4104));
    }

    /** Levels given (also after one the person holds) and, with isPersonToDev, the person pushed to the levels' devices. */
    @Test
    public void addPersonLevelToDev() throws Exception {
        assertEquals(0, result(res.addPersonLevelPersonToDev(body("personIds", "4105", "levelIds", "4101"))));
        assertEquals("[4101]", levels(4105));
        // Without isPersonToDev the person must not reach the device. This check waits the full 10
        // s before returning false.
        assertFalse(onDev("ELE0000001", "user", "Pin=4105", true));
        assertEquals(0, result(res.addPersonLevelPersonToDev(body("personIds", "4105", "levelIds", "4101,4102", "isPersonToDev", "true"))));
        assertEquals("[4101, 4102]", levels(4105));
        assertTrue(onDev("ELE0000001", "user", "Pin=4105", true));
        assertEquals(-1, result(res.addPersonLevelPersonToDev(body("personIds", "4105"))));
    }
}
