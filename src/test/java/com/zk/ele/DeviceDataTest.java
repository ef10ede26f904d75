/*
 * Exercises the EleDeviceAction screens that list devices, build the area tree, export CSV, and
 * move levels, persons, events and fingerprints between the server and a simulated device. Each
 * test inserts rows with ids or serials of its own, and several delete them again in finally
 * blocks. Screens that run as a process are checked in two steps: first the JSON reply, then
 * progress(). progress() serves the progress read-out with this test's request and response and
 * returns the text written.
 */
package com.zk.ele;

import com.zk.auth.entity.AuthUser;
import com.zk.base.entity.BaseArea;
import com.zk.common.web.ProcessServlet;
import com.zk.ele.entity.EleDevice;
import com.zk.ele.web.EleDeviceAction;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;

/** Device screens that list devices or move data between devices and server. */
public class DeviceDataTest extends EleTestBase {

    /** The progress text as the read-out URL answers it in this test's session. */
    private String progress() throws Exception {
        new ProcessServlet().service(request, response);
        return replyText();
    }

    /** Value/name list (linkage leaves out the ELEESS types); whether devices exist. */
    @Test
    public void devicesInfoAndExistence() throws Exception {
        device1();
        assertTrue(action(EleDeviceAction.class).isExistDevice());
        // machineType 101 makes this the device that the linkage list must leave out.
        jdbc().update("insert into ele_device (sn, alias, machineType, deviceMode, commType, enabled, base_area_id)"
            + " values ('ELE2ESS', 'ess2', 101, 1, 1, true, 1)");
        try {
            action(EleDeviceAction.class).getDevicesInfo();
            String all = replyText();
            assertTrue(all.contains("\"name\":\"ELE0000001\"") && all.contains("\"name\":\"ess2\""));
            action(EleDeviceAction.class, "type", "linkage").getDevicesInfo();
            // Reparsing the reply and printing it again normalises the JSON before the substring
            // checks.
            String linkage = new JSONArray(replyText()).toString();
            assertTrue(linkage.contains("\"name\":\"ELE0000001\"") && !linkage.contains("ess2"));
        } finally {
            jdbc().update("delete from ele_device where sn = 'ELE2ESS'");
        }
    }

    /** Areas holding devices (those under an area without devices lifted), filtered by a non-superuser's areas. */
    @Test
    public void areaTree() throws Exception {
        device1();
        action(EleDeviceAction.class).getAreaTreeJson();
        JSONObject node = reply().getJSONArray("item").getJSONObject(0);
        assertEquals(1, node.getInt("id"));
        assertEquals("Area Name", node.getString("text"));
        BaseArea other = new BaseArea();
        other.setId(2999);
        EleDeviceAction a = action(EleDeviceAction.class);
        // A non-superuser permitted only area 2999, which holds no device, gets an empty item
        // list.
        request.getSession().setAttribute("user", new AuthUser("op2", false, Collections.singleton(other)));
        a.getAreaTreeJson();
        assertEquals(0, reply().getJSONArray("item").length());
        // area 1 holds 2101 (a device) and 2102 (none), which holds 2103 and 2104 (a device each)
        for (int id = 2101; id <= 2104; id++) {
            // 2101 and 2102 hang under area 1 and the rest under 2102; e.g. 2103 is greater than
            // 2102 and so gets parent 2102.
            jdbc().update("insert into base_area (id, name, parentId) values (?, ?, ?)", id, "A" + id, id > 2102 ? 2102 : 1);
            // Area 2102 gets no device, so the tree has to lift its two children.
            if (id != 2102) {
                jdbc().update("insert into ele_device (sn, alias, machineType, deviceMode, commType, enabled, base_area_id)"
                    + " values (?, ?, 101, 1, 1, true, ?)", "AT" + id, "at" + id, id);
            }
        }
        try {
            unbindRequest();
            action(EleDeviceAction.class).getAreaTreeJson();
            JSONArray items = reply().getJSONArray("item").getJSONObject(0).getJSONArray("item");
            // Area 1's children are 2101, 2103 and 2104: the empty 2102 is dropped and its
            // children move up one level.
            assertEquals("[2101, 2103, 2104]", ids(items));
            BaseArea permitted = new BaseArea();
            permitted.setId(2103);
            a = action(EleDeviceAction.class);
            request.getSession().setAttribute("user", new AuthUser("op3", false, Collections.singleton(permitted)));
            a.getAreaTreeJson();
            // With only 2103 permitted, it becomes the sole top-level node instead of being nested
            // under area 1.
            assertEquals("[2103]", ids(reply().getJSONArray("item")));
        } finally {
            jdbc().update("delete from ele_device where sn like 'AT21%'");
            jdbc().update("delete from base_area where id between 2101 and 2104");
        }
    }

    /**
     * Lists each node's id in order in List.toString form, e.g. nodes 2101, 2103 and 2104 give
     * [2101, 2103, 2104]; an empty array gives [].
     */
    private static String ids(JSONArray nodes) throws Exception {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < nodes.length(); i++) {
            ids.add(nodes.getJSONObject(i).getInt("id"));
        }
        return ids.toString();
    }

    /** The device list as a CSV file, values converted. */
    @Test
    public void export() throws Exception {
        device1();
        action(EleDeviceAction.class).export();
        String csv = replyText();
        // TCP/IP shows the communication type written as a label, not as the stored number, and
        // Area Name shows the area id was resolved to its name.
        assertTrue(csv.contains("ELE0000001") && csv.contains("TCP/IP") && csv.contains("Area Name"));
    }

    /** The filter's fields narrow the export, their values bound (a quote matches nothing). */
    @Test
    public void exportFiltered() throws Exception {
        device1();
        jdbc().update("insert into base_area (id, name) values (2201, 'Area 2201')");
        jdbc().update("insert into ele_device (sn, alias, machineType, deviceMode, commType, enabled, base_area_id)"
            + " values ('ELE2201', 'dev2201', 101, 1, 1, true, 2201)");
        try {
            // queryConditions is form-encoded: the empty alias adds no restriction and Area+Name
            // decodes to Area Name, which keeps device1's device and drops ELE2201 in Area 2201.
            action(EleDeviceAction.class, "queryConditions", "alias=&baseArea.name=Area+Name").export();
            String csv = replyText();
            assertTrue(csv.contains("ELE0000001") && !csv.contains("ELE2201"));
            action(EleDeviceAction.class, "queryConditions", "baseArea.name=Area%27 or 1=1").export();
            // Not even a header row is written when nothing matches.
            assertEquals("", replyText());
        } finally {
            jdbc().update("delete from ele_device where sn = 'ELE2201'");
            jdbc().update("delete from base_area where id = 2201");
        }
    }

    /** Sync choices of a device type; a level's persons reach the device, old users cleared. */
    @Test
    public void syncAllData() throws Exception {
        EleDevice dev = device2();
        action(EleDeviceAction.class, "devType", "CONTROL", "devId", "" + dev.getId()).syncAllDataByDevType();
        String func = reply().getString("function");
        // The option markup for CONTROL must offer the level and reader options, omit the Wiegand
        // format and contain no unresolved ${ placeholder.
        assertTrue(func.contains("value='eleLevel'") && func.contains("value='readerOpt'") && !func.contains("wiegandFmt") && !func.contains("${"));

        // A stale user 2399 and an empty timezone table are put on the device first, so the sync
        // has to remove the one and fill the other.
        sim("ELE0000002", "DATA UPDATE user Pin=2399\tName=Old");
        sim("ELE0000002", "DATA DELETE timezone *");
        // Person 2301 gets a card and an elevator person row and joins a new level on time segment
        // 1; the level gets floor 3 of the device.
        jdbc().update("insert into pers_person (id, pin, name, person_type) values (2301, '2301', 'Sync2301', 0)");
        jdbc().update("insert into pers_card (card_no, card_type, card_state, pers_person_id) values ('23010001', 0, 1, 2301)");
        jdbc().update("insert into ele_person (id, pers_person_id) values (2301, 2301)");
        jdbc().update("insert into ele_level (name, time_seg_id) values ('lv2301', 1)");
        // count() runs any single-integer query; here it fetches the new level's id.
        int level = count("select id from ele_level where name = 'lv2301'");
        jdbc().update("insert into ele_level_floor (level_id, floor_id) select ?, id from ele_floor where device_id = ? and floorNo = 3", level, dev.getId());
        jdbc().update("insert into ele_level_person (level_id, person_id) values (?, 2301)", level);
        action(EleDeviceAction.class, "devIds", "" + dev.getId(), "optBox", "eleLevel", "optBox", "timeZoneAndHoliday").syncAllData();
        assertEquals("ok", reply().getString("ret"));
        // (?s) lets .* span the line breaks between records, and \b keeps Floors=3 from matching a
        // floor such as 30.
        waitFor(() -> sim("ELE0000002", "DATA QUERY userauthorize").matches("(?s).*Pin=2301\t.*Floors=3\\b.*"));
        String users = sim("ELE0000002", "DATA QUERY user");
        assertTrue(users.contains("Pin=2301\t") && users.contains("CardNo=23010001") && !users.contains("Pin=2399"));
        waitFor(() -> sim("ELE0000002", "DATA QUERY timezone").contains("TimezoneId=1\tStartTime=00:00"));
    }

    /** Events read into ele_transaction; get_records=1 reads only the new ones. */
    @Test
    public void uploadEleLogs() throws Exception {
        EleDevice dev = device1();
        // get_records=0 reads all events; the device's event with log id 1 must end up stored
        // exactly once.
        action(EleDeviceAction.class, "ids", "" + dev.getId(), "get_records", "0").uploadEleLogs();
        assertEquals("ok", reply().getString("ret"));
        assertEquals(1, count("select count(*) from ele_transaction where sn = 'ELE0000001' and logId = 1 and pin = '1001' and floorNo = 3"));
        sim("ELE0000001", "DATA UPDATE transaction Index=2501\tPin=1001\tCardNo=12345678\tEventType=0\tInOutState=0\tVerifyType=4\tFloorNo=4\tTime=20240305101010");
        action(EleDeviceAction.class, "ids", "" + dev.getId(), "get_records", "1").uploadEleLogs();
        assertEquals("ok", reply().getString("ret"));
        // Exactly one new record is reported, so the event read before was not counted again.
        assertTrue(progress().contains("new records: 1,"));
        assertEquals(1, count("select count(*) from ele_transaction where sn = 'ELE0000001' and logId = 2501 and floorNo = 4"));
    }

    /** Users and fingerprints read into persons, cards and templates; card conflicts; counts only. */
    @Test
    public void uploadUserInfo() throws Exception {
        EleDevice dev = device2();
        // User 2402 carries card 24030001, which person 2403 already owns on the server, to
        // produce the card conflict.
        sim("ELE0000002", "DATA UPDATE user Pin=2401\tName=Up2401\tCardNo=24010001\tPassword=\tStartTime=0\tEndTime=0\tSuperAuthorize=0\tGroup=0\tDisable=0");
        sim("ELE0000002", "DATA UPDATE user Pin=2402\tName=Up2402\tCardNo=24030001\tPassword=\tStartTime=0\tEndTime=0\tSuperAuthorize=0\tGroup=0\tDisable=0");
        sim("ELE0000002", "DATA UPDATE templatev10 Pin=2401\tFingerID=6\tValid=1\tSize=12\tTemplate=VDI0MDFGUDY=");
        jdbc().update("insert into pers_person (id, pin, name, person_type) values (2403, '2403', 'Owner2403', 0)");
        jdbc().update("insert into pers_card (card_no, card_type, card_state, pers_person_id) values ('24030001', 0, 1, 2403)");
        // dataType 0 reads users and 1 reads fingerprint templates.
        action(EleDeviceAction.class, "devIds", "" + dev.getId(), "dataType", "0").uploadUserInfo();
        assertEquals("ok", reply().getString("ret"));
        assertEquals(1, count("select count(*) from pers_person p join pers_card c on c.pers_person_id = p.id where p.pin = '2401' and p.name = 'Up2401' and c.card_no = '24010001'"));
        assertEquals(1, count("select count(*) from ele_person e join pers_person p on e.pers_person_id = p.id where p.pin = '2401'"));
        assertTrue(progress().contains("Card number 24030001 is already used"));
        // The conflicting card still has a single row.
        assertEquals(1, count("select count(*) from pers_card where card_no = '24030001'"));

        action(EleDeviceAction.class, "devIds", "" + dev.getId(), "dataType", "1").uploadUserInfo();
        assertEquals(1, count("select count(*) from pers_bio_template where pin = '2401' and template_no = 6 and template = 'VDI0MDFGUDY='"));

        action(EleDeviceAction.class, "devIds", "" + dev.getId(), "dataType", "0", "dataCountOnly", "true").uploadUserInfo();
        // progress() serves the read-out again on each call, once for the failure message and once
        // for the check. With dataCountOnly, the persons count must equal the device's own user
        // count.
        assertTrue(progress(), progress().contains("Persons:" + simCount("ELE0000002", "user") + "<br/>"));
    }
}
