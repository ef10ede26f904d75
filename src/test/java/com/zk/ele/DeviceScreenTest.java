/*
 * Checks the read-only EleDeviceAction screens against the devices from device1() and device2()
 * and their simulated counterparts. Screens that forward to a page are asserted on the returned
 * page name and on the request attributes that page reads. JSON screens are read through reply(),
 * and plain answers through replyText(). The last test shows that reading device options succeeds
 * while the three licence checks shown all answer noLicense.
 */
package com.zk.ele;

import com.zk.devsim.SimDevice;
import com.zk.ele.entity.EleDevice;
import com.zk.ele.web.EleDeviceAction;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.*;

/** Device screens that read: list, checks, pages, searches, licence. */
public class DeviceScreenTest extends EleTestBase {

    /** findEmpIds keeps only the given ids, filterIds leaves them out. */
    @Test
    public void getAllFiltersIds() throws Exception {
        int id1 = device1().getId();
        device2();
        // findEmpIds with one id narrows the page to a total of 1 and to that device's row.
        action(EleDeviceAction.class, "findEmpIds", id1 + "").getAll();
        JSONObject page = reply();
        assertEquals(1, page.getInt("total"));
        assertEquals("ELE0000001", page.getJSONArray("rows").getJSONObject(0).getString("sn"));
        // pageSize 100 puts the whole list on one page, so the loop sees every row.
        action(EleDeviceAction.class, "filterIds", id1 + "", "pageSize", "100").getAll();
        JSONArray rows = reply().getJSONArray("rows");
        assertTrue(rows.length() > 0);
        for (int i = 0; i < rows.length(); i++) {
            assertNotEquals(id1, rows.getJSONObject(i).getInt("id"));
        }
    }

    /** An alias in use is reported, a new one is free. */
    @Test
    public void isExistChecksAlias() throws Exception {
        device1();
        EleDeviceAction a = action(EleDeviceAction.class);
        a.getEleDevice().setAlias("ELE0000001");
        a.isExist();
        // The answer is plain text, and false means the alias is taken.
        assertEquals("false", replyText());
        a = action(EleDeviceAction.class);
        a.getEleDevice().setAlias("T1-free");
        a.isExist();
        assertEquals("true", replyText());
    }

    /** Edit page and the sub-pages of a connected device (run in a session, as the view filter does). */
    @Test
    public void getByIdPages() throws Exception {
        String id = device1().getId() + "";
        // For the edit page, the device mode and the device itself are set as request attributes.
        assertEquals("editPage", action(EleDeviceAction.class, "id", id).getById());
        assertEquals("1", request.getAttribute("eleDeviceMode"));
        assertEquals("ELE0000001", ((EleDevice) request.getAttribute("tempEleDevice")).getSn());
        assertEquals("changePwd", action(EleDeviceAction.class, "id", id, "type", "changePwd").getById());
        assertEquals("changeCommAddr", action(EleDeviceAction.class, "id", id, "type", "changeIp").getById());
        assertEquals("searchDev", action(EleDeviceAction.class, "id", id, "type", "searchDev").getById());
        // openView is called before the mThreshold page, which exposes the value 35 as mThreshold.
        openView();
        assertEquals("changeMThreshold", action(EleDeviceAction.class, "id", id, "type", "changeMThreshold").getById());
        assertEquals("35", request.getAttribute("mThreshold"));
        assertEquals("editPage", action(EleDeviceAction.class, "type", "addDevice").getById());
        assertNotNull(request.getAttribute("hasDefaultAreaAuth"));
    }

    /** Firmware versions (distinct, plus the default) and all addresses and serials. */
    @Test
    public void fwVersionsAndIpSn() throws Exception {
        device1();
        device2();
        action(EleDeviceAction.class).getAllFwVersionJson();
        JSONArray vers = new JSONArray(replyText());
        assertEquals(2, vers.length());
        assertTrue(vers.toString().contains("ELE Ver 1.0.1") && vers.toString().contains("AC Ver 7.0.0 Jul 1 2013"));
        action(EleDeviceAction.class).getAllIPSn();
        JSONObject data = reply().getJSONObject("data");
        // The address and serial lists come back as two arrays under data.
        assertTrue(data.getJSONArray("ipAddress").toString().contains("192.168.1.202"));
        assertTrue(data.getJSONArray("sn").toString().contains("ELE0000001"));
    }

    /** Connected devices picked for an operation, grouped by type; the page is the operation. */
    @Test
    public void devIdsForOperations() throws Exception {
        String id = device1().getId() + "";
        EleDeviceAction a = action(EleDeviceAction.class, "type", "syncAllData");
        a.setIds(id);
        // The sync variant returns the type as its page name and sets retIds to the connected
        // device.
        assertEquals("syncAllData", a.getDevIdsBySyncData());
        assertEquals(id, request.getAttribute("retIds"));
        // devicesName joins a type label, the device name and its id as label:name&id, as the end
        // of the string shows.
        assertTrue(((String) request.getAttribute("devicesName")).endsWith(":ELE0000001&" + id));
        a = action(EleDeviceAction.class, "type", "rebootDevice");
        a.setIds(id);
        assertEquals("rebootDevice", a.getDevIds());
        assertEquals(id, request.getAttribute("retIds"));
        // For a reboot, the first group starts with the label EC10.
        assertTrue(((String) request.getAttribute("devicesName")).startsWith("EC10:ELE0000001&" + id));
        // getSyncTime returns the type as the page name, and null when no type is given.
        assertEquals("upgradeFirmware", action(EleDeviceAction.class, "type", "upgradeFirmware").getSyncTime());
        assertNull(action(EleDeviceAction.class).getSyncTime());
    }

    /** A registered device that does not answer is listed offline. */
    @Test
    public void devIdsListMuteDeviceOffline() throws Exception {
        String id1 = device1().getId() + "";
        assertEquals("ok", addDevice("{\"~SerialNumber\":\"ELE9MUTE\"}", "mute", "192.168.1.250", 1, 1, 8).getString("ret"));
        String id2 = eleDeviceBiz.findUniqueBy("sn", "ELE9MUTE").getId() + "";
        try {
            EleDeviceAction a = action(EleDeviceAction.class, "type", "rebootDevice");
            a.setIds(id1 + "," + id2);
            assertEquals("rebootDevice", a.getDevIds());
            // Only the answering device reaches retIds; the mute one is named in offlineDevName
            // instead.
            assertEquals(id1, request.getAttribute("retIds"));
            assertEquals("mute", request.getAttribute("offlineDevName"));
        } finally {
            eleDeviceBiz.delDevHandle(id2);
        }
    }

    /** Devices found on the network marked as added; server address changed; unknown MAC fails. */
    @Test
    public void searchAndModifyAddress() throws Exception {
        device1();
        // searchDev nests the found devices under data.data.
        action(EleDeviceAction.class).searchDev();
        JSONObject r = reply();
        assertEquals("ok", r.getString("ret"));
        JSONArray found = r.getJSONObject("data").getJSONArray("data");
        assertTrue(found.toString().contains("ELE0000001"));
        for (int i = 0; i < found.length(); i++) {
            // device1's device is looked up by SN among the devices found, and it must be marked
            // as added.
            if ("ELE0000001".equals(found.getJSONObject(i).getString("SN"))) {
                assertTrue(found.getJSONObject(i).getBoolean("isAdded"));
            }
        }
        action(EleDeviceAction.class, "type", "server", "mac", "00:17:61:00:00:01", "webServerIP", "127.0.0.9", "webServerPort", "8080").modifyIPAddress();
        assertEquals("ok", reply().getString("ret"));
        // The simulated device's WebServerIP option shows that the new server address arrived.
        assertEquals("127.0.0.9", SimDevice.all().get("ELE0000001").opt("WebServerIP"));
        action(EleDeviceAction.class, "type", "devIP", "mac", "00:00:00:00:00:99", "newIP", "10.0.0.1").modifyIPAddress();
        r = reply();
        assertEquals("500", r.getString("ret"));
        // An unknown MAC fails with 500 and a message that is neither empty nor the bare string
        // -1001.
        assertFalse(r.getString("msg").isEmpty() || r.getString("msg").equals("-1001"));
    }

    /** Device options are read, but the licence stand-in refuses every licence check. */
    @Test
    public void devInfoAndLicenceRefused() throws Exception {
        action(EleDeviceAction.class, "ipAddress", "192.168.1.201", "ipPort", "4370", "commPwd", "", "commTypeVal", "1").getDevInfo();
        JSONObject r = reply();
        assertEquals("ELE0000001", new JSONObject(r.getString("data")).getString("~SerialNumber"));
        assertEquals("noLicense", r.getString("ret"));
        assertEquals("There is no licence for elevator devices", r.getString("msg"));
        // An address where no device answers gives 500 rather than noLicense.
        action(EleDeviceAction.class, "ipAddress", "192.168.1.99", "ipPort", "4370", "commTypeVal", "1").getDevInfo();
        assertEquals("500", reply().getString("ret"));
        action(EleDeviceAction.class).validOfflineDevCount();
        r = reply();
        assertEquals("noLicense", r.getString("ret"));
        assertEquals("There is no licence for elevator devices", r.getString("msg"));
        action(EleDeviceAction.class).isAuthorization();
        r = reply();
        assertEquals("noLicense", r.getString("ret"));
        assertEquals("There is no licence for elevator devices", r.getString("msg"));
    }
}
