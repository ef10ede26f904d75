/*
 * Integration tests that call the level and person business beans directly. Each test sets up
 * devices, levels, persons and links through JDBC and the base class's helpers. Results are
 * checked both in the database rows and in what the simulated devices report through onDev. Every
 * test uses its own person ids (5201, 5202, 5203 with 5204, and 5205), so their rows do not
 * overlap. The device deletion sent with sim lets one test see whether a person is resent.
 */
package com.zk.ele;

import com.zk.ele.biz.IEleLevelBiz;
import com.zk.ele.biz.IElePersonBiz;
import com.zk.ele.entity.ElePerson;
import com.zk.pers.biz.IPersPersonBiz;
import com.zk.pers.entity.PersPerson;
import org.codehaus.jettison.json.JSONArray;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.text.SimpleDateFormat;
import java.util.*;

import static org.junit.Assert.*;

/** Public level and person calls for other modules that no screen reaches. */
public class PublicBizTest extends EleTestBase {
    @Autowired
    private IEleLevelBiz levelBiz;
    @Autowired
    private IElePersonBiz personBiz;
    @Autowired
    private IPersPersonBiz persPersonBiz;

    /** getAllEleLevels, getPersonByLevelId and checkAddCard read levels, their persons and devices. */
    @Test
    public void levelQueries() throws Exception {
        device1();
        // Level a carries a floor number (3) and level b none (0). Both names start with "B5 lv",
        // the name filter used below.
        int a = level(jdbc(), "B5 lvA", 3), b = level(jdbc(), "B5 lvB", 0);
        person(jdbc(), 5201, true);
        // Only level a gets the person, so level b serves below as a level with no persons.
        jdbc().update("insert into ele_level_person(level_id, person_id) values(?, 5201)", a);
        // Clearing the last name makes the queries below run on a person whose last name is null.
        jdbc().update("update pers_person set last_name = null where id = 5201");
        // Both levels match "B5 lv", but b is in the first list and so is left out. The result is
        // one row, level a, asked for as page 1 of up to 50.
        JSONArray levels = levelBiz.getAllEleLevels(Collections.singletonList(b), "B5 lv", 1, 50, null);
        assertEquals(1, levels.length());
        assertEquals("B5 lvA", levels.getJSONObject(0).getString("eleLevelName"));
        // Jettison's getString throws when the key is missing, so this also proves the key is
        // present.
        assertNotNull(levels.getJSONObject(0).getString("eleTimeSegName"));
        // Filtered by pin "5201" within level a. The one row must carry the card number "52010" of
        // the person made above.
        JSONArray persons = personBiz.getPersonByLevelId("" + a, "5201", 0, 10);
        assertEquals(1, persons.length());
        assertEquals("52010", persons.getJSONObject(0).getString("cardNo"));
        assertEquals(0, personBiz.getPersonByLevelId("" + b, null, 0, 10).length());
        // checkAddCard answers false for a level the person is already in, and true for one it is
        // not in.
        assertFalse(levelBiz.checkAddCard("" + a, "5201"));
        assertTrue(levelBiz.checkAddCard("" + b, "5201"));
    }

    /** copyPersPersonToEle, immeUpdatePersonLevel, issuedCard and editElePerson bring persons to the devices. */
    @Test
    public void personToDevices() throws Exception {
        device1();
        int a = level(jdbc(), "B5 C", 4);
        person(jdbc(), 5202, false);
        // The copy must leave exactly one ele_person row with the person's id.
        personBiz.copyPersPersonToEle();
        assertEquals(1, count("select count(*) from ele_person where id = 5202"));
        // The second argument adds levels and the third removes them. Adding level a must return 0
        // and put both the user row and the authorize row on the first device.
        assertEquals(0, levelBiz.immeUpdatePersonLevel("5202", "" + a, null));
        assertEquals(1, links(jdbc(), 5202));
        assertTrue(onDev("ELE0000001", "user", "Pin=5202", true) && onDev("ELE0000001", "userauthorize", "Pin=5202", true));
        // The user is deleted only on the simulated device, so the next check can show only the
        // row that issuedCard resends.
        sim("ELE0000001", "DATA DELETE user Pin=5202");
        personBiz.issuedCard("5202");
        assertTrue(onDev("ELE0000001", "user", "Pin=5202", true));
        // A valid-time window. After editElePerson it must be stored in ele_person, and the device
        // user row must show a StartTime in the window's start year.
        ElePerson valid = new ElePerson();
        valid.setIsSetValidTime(true);
        valid.setStartTime(new SimpleDateFormat("yyyy-MM-dd").parse("2024-01-01"));
        valid.setEndTime(new SimpleDateFormat("yyyy-MM-dd").parse("2030-01-01"));
        personBiz.editElePerson(valid, "5202");
        assertEquals(1, count("select count(*) from ele_person where id = 5202 and isSetValidTime = true and startTime is not null"));
        assertTrue(onDev("ELE0000001", "user", "Pin=5202\t[^\n]*StartTime=2024[^\n]*", true));
        // Removing the person's only level must drop both the link row and the authorize row on
        // the device.
        levelBiz.immeUpdatePersonLevel("5202", null, "" + a);
        assertEquals(0, links(jdbc(), 5202));
        assertTrue(onDev("ELE0000001", "userauthorize", "Pin=5202", false));
    }

    /** immeUpdatePersonLevel removing levels on two devices deletes on each device its own floors, and keeps the rest; the caller's pins stay. */
    @Test
    public void levelRemovalAcrossDevices() throws Exception {
        device1();
        device2();
        // The checks below expect level a to give floor 1 and level c floor 5 on the first device.
        // Level b has no floor yet.
        int a = level(jdbc(), "B5 X1", 1), b = level(jdbc(), "B5 X2", 0), c = level(jdbc(), "B5 X3", 5);
        // Links a level to the floor with the given number on the device whose serial number is
        // ELE0000002. It is used to give b floor 2 and c floor 4 there.
        String floor2 = "insert into ele_level_floor(level_id, floor_id) select ?, f.id from ele_floor f join ele_device d"
            + " on f.device_id = d.id where d.sn = 'ELE0000002' and f.floorNo = ?";
        jdbc().update(floor2, b, 2);
        jdbc().update(floor2, c, 4);
        person(jdbc(), 5205, true);
        levelBiz.immeUpdatePersonLevel("5205", a + "," + b + "," + c, null);
        assertTrue(onDev("ELE0000002", "userauthorize", "Pin=5205\t[^\n]*Floors=2", true));
        // Removing a and b must delete floor 1 on the first device and floor 2 on the second.
        // Level c's floors 5 and 4 must stay authorized.
        levelBiz.immeUpdatePersonLevel("5205", null, a + "," + b);
        assertTrue(onDev("ELE0000001", "userauthorize", "Pin=5205\t[^\n]*Floors=1", false));
        assertTrue(onDev("ELE0000002", "userauthorize", "Pin=5205\t[^\n]*Floors=2", false));
        assertTrue(onDev("ELE0000001", "userauthorize", "Pin=5205\t[^\n]*Floors=5", true));
        assertTrue(onDev("ELE0000002", "userauthorize", "Pin=5205\t[^\n]*Floors=4", true));
        // The pins map is handed on from device to device. The check after the call makes sure the
        // call left the "pin" list as it was.
        Map<String, Collection<String>> pins = new HashMap<>();
        pins.put("id", Collections.singletonList("5205"));
        pins.put("pin", Collections.singletonList("5205"));
        levelBiz.delPersonLevelFromDev(device1(), pins, Collections.singletonMap("" + device1().getId(), Collections.<Object>singletonList("1")));
        assertEquals("the next device's deletes start from the plain pins", Collections.singletonList("5205"), pins.get("pin"));
    }

    /** buildPersonData makes persons of device rows; updatePersPerson stores new names and passwords. */
    @Test
    public void personData() throws Exception {
        person(jdbc(), 5203, false);
        // One device row, keyed by pin 5204, must come back as a person with that pin and name.
        List<PersPerson> built = personBiz.buildPersonData(Collections.singletonMap("5204", map("pin", "5204", "name", "Bea")));
        assertEquals("5204", built.get(0).getPin());
        assertEquals("Bea", built.get(0).getName());
        // The row and the stored person share the pin key "5203". The check reads the database, so
        // the new name and password must actually be written.
        Map<String, PersPerson> existing = new HashMap<>();
        existing.put("5203", persPersonBiz.get(5203));
        personBiz.updatePersPerson(Collections.singletonMap("5203", map("name", "Renamed", "personPwd", "99")), existing);
        assertEquals(1, count("select count(*) from pers_person where id = 5203 and name = 'Renamed' and person_pwd = '99'"));
    }
}
