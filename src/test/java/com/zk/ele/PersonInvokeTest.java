/*
 * Calls ElePersonInnerInvoke.operaPersonInfo with the operation names and parameter maps the
 * personnel module uses. It then checks ele_person, ele_level_person and the simulated device's
 * user and userauthorize tables. Before each test, levelOnDevice makes sure device ELE0000001 and
 * level "H5 lv" with floor 2 exist, and keeps that level's id in lv. Tests use separate person ids
 * from 5001 upward on the shared in-memory database. The last test goes through
 * PersonInvokeServlet with URL parameters instead of a map.
 */
package com.zk.ele;

import com.zk.ele.innerinvoke.ElePersonInnerInvoke;
import com.zk.pers.entity.PersDepartment;
import com.zk.pers.entity.PersPerson;
import com.zk.pers.innerinvoke.PersonInvokeServlet;
import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import java.util.*;

import static org.junit.Assert.*;

/** The personnel module's calls into ElePersonInnerInvoke. */
public class PersonInvokeTest extends EleTestBase {
    @Autowired
    private ElePersonInnerInvoke invoke;
    private int lv;

    @Before
    public void levelOnDevice() throws Exception {
        device1();
        // The level is created only once, since the database and its rows outlive each test.
        if (count("select count(*) from ele_level where name = 'H5 lv'") == 0) {
            level(jdbc(), "H5 lv", 2);
        }
        // count returns the single int the query yields, here the level's id rather than a count.
        lv = count("select id from ele_level where name = 'H5 lv'");
    }

    /** edit adds the person with levels and syncs the device; delFakeById takes the levels away, delRealById the record. */
    @Test
    public void editThenDeletes() throws Exception {
        person(jdbc(), 5001, false);
        // "elePerson#superAuth" is passed the way a form field of that name would be.
        invoke.operaPersonInfo("edit", map("id", "5001", "addEleLevelIds", "" + lv, "elePerson#superAuth", "0"));
        assertEquals(1, links(jdbc(), 5001));
        assertFalse(count("select count(*) from ele_person where id = 5001 and disabled = false") == 0);
        // With && the userauthorize check runs only after the user row was found.
        assertTrue(onDev("ELE0000001", "user", "Pin=5001", true) && onDev("ELE0000001", "userauthorize", "Pin=5001", true));
        invoke.operaPersonInfo("delFakeById", map("pin", "5001"));
        assertEquals(0, links(jdbc(), 5001));
        assertTrue(onDev("ELE0000001", "userauthorize", "Pin=5001", false));
        invoke.operaPersonInfo("delRealById", map("ids", "5001"));
        assertEquals(0, count("select count(*) from ele_person where id = 5001"));
        try {
            // An empty map has no ids, so a RuntimeException is expected.
            invoke.operaPersonInfo("delRealById", map());
            fail("ids is required");
        } catch (RuntimeException expected) {
        }
    }

    /** updateToRecoverNormal (ids) and recoverPerson (id) push the person again; doDimissionById removes the levels only. */
    @Test
    public void recoverAndDimission() throws Exception {
        person(jdbc(), 5002, true);
        jdbc().update("insert into ele_level_person(level_id, person_id) values(?, 5002)", lv);
        jdbc().update("insert into ele_global_linkage(name) values('H5 gl')");
        // The global-linkage membership lets the dimission check below show it is kept while the
        // levels go.
        jdbc().update("insert into ele_global_linkage_person(linkage_id, person_id) select id, 5002 from ele_global_linkage where name = 'H5 gl'");
        invoke.operaPersonInfo("updateToRecoverNormal", map("ids", "5002"));
        assertTrue(onDev("ELE0000001", "user", "Pin=5002", true));
        // The user row is removed directly on the device, so that recoverPerson has to push it
        // again.
        sim("ELE0000001", "DATA DELETE user Pin=5002");
        invoke.operaPersonInfo("recoverPerson", map("id", "5002"));
        assertTrue(onDev("ELE0000001", "user", "Pin=5002", true));
        invoke.operaPersonInfo("doDimissionById", map("id", "5002"));
        assertEquals(0, links(jdbc(), 5002));
        assertEquals(1, count("select count(*) from ele_global_linkage_person where person_id = 5002"));
        assertTrue(onDev("ELE0000001", "userauthorize", "Pin=5002", false));
    }

    /** saveImportPerson and importPersonData create the ele records of imported persons (not for curSystem ele, not for updated pins). */
    @Test
    public void imports() throws Exception {
        for (int id = 5003; id <= 5007; id++) {
            person(jdbc(), id, false);
        }
        invoke.operaPersonInfo("saveImportPerson", map("ids", "5003,5004"));
        // With curSystem "ele" no ele record is made, so only 5003 and 5004 of the first two calls
        // get one.
        invoke.operaPersonInfo("saveImportPerson", map("ids", "5005", "curSystem", "ele"));
        PersPerson p6 = new PersPerson(5006), p7 = new PersPerson(5007);
        p6.setPin("5006");
        p7.setPin("5007");
        // map infers Object for V here, so the list and the set sit in one map. 5007 counts as
        // updated and gets no record, leaving 5003, 5004 and 5006.
        invoke.operaPersonInfo("importPersonData", map("persons", Arrays.asList(p6, p7), "updatePins", Collections.singleton("5007")));
        assertEquals(3, count("select count(*) from ele_person where id between 5003 and 5007"));
        assertEquals(0, count("select count(*) from ele_person where id in (5005, 5007)"));
    }

    /** updatePersonDepart: a department change replaces the person's levels by the department's and syncs. */
    @Test
    public void departmentChange() throws Exception {
        int other = level(jdbc(), "H5 old", 0);
        person(jdbc(), 5008, true);
        jdbc().update("insert into ele_level_person(level_id, person_id) values(?, 5008)", other);
        jdbc().update("insert into pers_department(id, name, code) values(5009, 'H5 dept', 'H5')");
        jdbc().update("insert into ele_level_dept(deptId, level_id) values(5009, ?)", lv);
        PersPerson p = new PersPerson(5008);
        PersDepartment d = new PersDepartment();
        d.setId(5009);
        // A Boolean true leaves the old level in place; the next call, with the string "true",
        // replaces it by the department's level.
        invoke.operaPersonInfo("updatePersonDepart", map("changeLevel", true, "person", p, "depart", d));
        assertEquals(1, count("select count(*) from ele_level_person where person_id = 5008 and level_id = ?", other));
        invoke.operaPersonInfo("updatePersonDepart", map("changeLevel", "true", "person", p, "depart", d));
        assertEquals(0, count("select count(*) from ele_level_person where person_id = 5008 and level_id = ?", other));
        assertEquals(1, count("select count(*) from ele_level_person where person_id = 5008 and level_id = ?", lv));
        assertTrue(onDev("ELE0000001", "userauthorize", "Pin=5008", true));
    }

    /** The personnel stand-in's URL gives a person added as README's SQL does two levels, then takes one away. */
    @Test
    public void urlEditsLevels() throws Exception {
        int two = level(jdbc(), "H22 lv", 3);
        // The id comes from the database, and ele_person copies it from the row found by pin.
        jdbc().update("insert into pers_person(pin, name, last_name, person_type) values('5010', 'Ann', '', 1)");
        jdbc().update("insert into ele_person(id, pers_person_id, isSetValidTime, disabled) select id, id, false, false from pers_person where pin = '5010'");
        // Both levels are added, and the device shows a row for floor 3. Removing level two later
        // drops that row and keeps floor 2 from lv.
        assertEquals("ok", url("method", "edit", "pin", "5010", "editPage", "true", "addEleLevelIds", lv + "," + two));
        assertTrue(onDev("ELE0000001", "user", "Pin=5010", true) && onDev("ELE0000001", "userauthorize", "Pin=5010\tTimezoneId=1\tFloors=3", true));
        assertEquals("ok", url("method", "edit", "pin", "5010", "editPage", "true", "delEleLevelIds", "" + two));
        assertTrue(onDev("ELE0000001", "userauthorize", "Pin=5010\tTimezoneId=1\tFloors=3", false));
        assertTrue(onDev("ELE0000001", "userauthorize", "Pin=5010\tTimezoneId=1\tFloors=2", true));
    }

    private String url(String... params) throws Exception {
        // The servlet is called directly, and its body text is returned, "ok" on success.
        MockHttpServletRequest req = new MockHttpServletRequest("GET", "/pers/operaPersonInfo");
        for (int i = 0; i < params.length; i += 2) {
            req.addParameter(params[i], params[i + 1]);
        }
        MockHttpServletResponse resp = new MockHttpServletResponse();
        new PersonInvokeServlet().service(req, resp);
        return resp.getContentAsString();
    }
}
