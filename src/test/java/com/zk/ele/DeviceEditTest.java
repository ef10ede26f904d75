/*
 * Covers the EleDeviceAction screens that add, edit and delete devices and change their password.
 * Each test checks the reply code, then the database rows, the Redis keys and the simulated
 * device. A test that switches ele.deviceMode or sets a device password resets it in a finally
 * block, and devices added in a test are removed with delDevHandle.
 */
package com.zk.ele;

import com.zk.common.util.PropertiesUtil;
import com.zk.devsim.SimDevice;
import com.zk.ele.entity.EleDevice;
import com.zk.ele.web.EleDeviceAction;
import org.codehaus.jettison.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.*;

/** Device screens that change devices: add (errors, offline mode), edit, delete, password. */
public class DeviceEditTest extends EleTestBase {

    /**
     * Serial of the device2 device, used for its Redis keys and its simulated device.
     */
    private static final String SN2 = "ELE0000002";

    /** 500 without a serial number (searchAddDev), 600 when serial and IP are stored already. */
    @Test
    public void addRefusesMissingOrRepeatedSerial() throws Exception {
        device1();
        EleDeviceAction a = action(EleDeviceAction.class, "acpanelOptions", "{}");
        a.getEleDevice().setDeviceMode((short) 1);
        a.getEleDevice().setIpAddress("192.168.1.250");
        a.searchAddDev();
        assertEquals("500", reply().getString("ret"));
        // A serial that is already stored is refused with 600; the count and the pull set then
        // show the existing device is unchanged.
        a = action(EleDeviceAction.class, "acpanelOptions", "{\"~SerialNumber\":\"ELE0000001\"}");
        a.getEleDevice().setDeviceMode((short) 1);
        a.getEleDevice().setIpAddress("192.168.001.201");
        a.edit();
        JSONObject r = reply();
        assertEquals("600", r.getString("ret"));
        assertEquals("The device exists already", r.getString("msg"));
        assertEquals(1, count("select count(*) from ele_device where sn = ?", "ELE0000001"));
        assertTrue(redis().smembers("ELE_PULL_DEVS").contains("ELE0000001"));
    }

    /** Offline mode: generated serial, floors, not registered; the edit page, isOnline and the device pickers treat it as not connected. */
    @Test
    public void offlineModeDevice() throws Exception {
        int id1 = device1().getId();
        // Mode 2 makes added devices offline ones for this test; the finally block puts mode 1
        // back.
        PropertiesUtil.setProperty("ele.deviceMode", "2");
        EleDevice off = null;
        try {
            assertEquals("editPage", action(EleDeviceAction.class, "type", "addDevice").getById());
            assertEquals("2", request.getAttribute("eleDeviceMode"));
            // No options JSON is given, so no serial comes from a device; the eight floor rows
            // counted below correspond to the last argument.
            assertEquals("ok", addDevice(null, "T1Off", "10.1.1.9", 2, 1, 8).getString("ret"));
            off = eleDeviceBiz.findUniqueBy("alias", "T1Off");
            // The generated serial must be exactly thirteen digits.
            assertTrue(off.getSn().matches("\\d{13}"));
            assertEquals(8, count("select count(*) from ele_floor where device_id = ?", off.getId()));
            assertFalse(redis().smembers("ELE_PULL_DEVS").contains(off.getSn()));
            EleDeviceAction a = action(EleDeviceAction.class, "type", "syncAllData");
            a.setIds(off.getId() + "");
            assertEquals("syncAllData", a.getDevIds());
            assertEquals(off.getId() + "", request.getAttribute("retIds"));
            assertEquals("devNotSupportFeatureTips", action(EleDeviceAction.class, "id", off.getId() + "", "type", "changeIp").getById());
            assertEquals((short) 0, request.getAttribute("failedReason"));
            // Of the connected device and the offline one, only the offline device comes back in
            // ids and alias.
            action(EleDeviceAction.class, "deviceId", id1 + "," + off.getId()).isOnline();
            JSONObject r = reply();
            assertEquals(off.getId() + "", r.getString("ids"));
            assertEquals("T1Off", r.getString("alias"));
        } finally {
            PropertiesUtil.setProperty("ele.deviceMode", "1");
            if (off != null) {
                eleDeviceBiz.delDevHandle(off.getId() + "");
            }
        }
    }

    /** Edit refreshes Redis; delete removes all that hangs on the device; adding again syncs it. */
    @Test
    public void editDeleteAndAddAgain() throws Exception {
        EleDevice dev = device2();
        int id = dev.getId();
        dev.setAlias("T1Lift");
        EleDeviceAction a = action(EleDeviceAction.class);
        a.setEleDevice(dev);
        a.edit();
        assertEquals("ok", reply().getString("ret"));
        assertEquals("T1Lift", eleDeviceBiz.get(id).getAlias());
        // The edit rewrites the Redis device info stored under the serial.
        assertEquals("T1Lift", redis().getJson("ELE_DEV_INFO_" + SN2).getString("alias"));

        // Level 1001 is tied to every floor of the device, so the delete must also clear those
        // links.
        jdbc().update("insert into ele_level (id, name, time_seg_id) values (1001, 'T1Level', 1)");
        jdbc().update("insert into ele_level_floor (level_id, floor_id) select 1001, id from ele_floor where device_id = ?", id);
        a = action(EleDeviceAction.class);
        a.setIds(id + "");
        a.delByIds();
        assertEquals("ok", reply().getString("ret"));
        // Each string is a table with its key column, completed to a count with = ? and the device
        // id; it also serves as the failure message.
        for (String t : new String[]{"ele_device where id", "ele_floor where device_id", "ele_reader where device_id",
                "ele_device_option where device_id", "ele_device_verify_mode where device_id"}) {
            assertEquals(t, 0, count("select count(*) from " + t + " = ?", id));
        }
        assertEquals(0, count("select count(*) from ele_level_floor where level_id = ?", 1001));
        // Only the level's floor links are checked; the level row itself is removed here.
        jdbc().update("delete from ele_level where id = 1001");
        assertFalse(redis().smembers("ELE_PULL_DEVS").contains(SN2));
        assertFalse(redis().exists("DEV_RTMONITOR_STATE_" + SN2) || redis().exists("ELE_DEV_INFO_" + SN2));

        // Floors are cleared on the device before it is added again, so 32 floors there can only
        // come from the new sync.
        sim(SN2, "DATA DELETE floor *");
        dev = device2();
        assertEquals(32, count("select count(*) from ele_floor where device_id = ?", dev.getId()));
        waitFor(() -> simCount(SN2, "floor") == 32);
    }

    /** The password set on the device is stored and checked; a protected device refuses address changes. */
    @Test
    public void changePasswordAndCheck() throws Exception {
        String id = device2().getId() + "";
        try {
            EleDeviceAction a = action(EleDeviceAction.class);
            a.getEleDevice().setId(Integer.valueOf(id));
            a.getEleDevice().setCommPwd("t1pw");
            a.changeDevPwd();
            assertEquals("ok", reply().getString("ret"));
            // pwdOk checks the password on the simulated device, so the command reached it and did
            // not only update the record.
            assertTrue(SimDevice.all().get(SN2).pwdOk("t1pw"));
            assertEquals("t1pw", eleDeviceBiz.get(Integer.valueOf(id)).getCommPwd());
            action(EleDeviceAction.class, "deviceId", id, "oldCommPwd", "bad").checkPwd();
            assertEquals("false", replyText());
            action(EleDeviceAction.class, "deviceId", id, "oldCommPwd", "t1pw").checkPwd();
            assertEquals("true", replyText());
            // With a password set on the device, changing its server address by MAC is refused.
            action(EleDeviceAction.class, "type", "server", "mac", "00:17:61:00:00:02", "webServerIP", "127.0.0.1", "webServerPort", "8080").modifyIPAddress();
            JSONObject r = reply();
            assertEquals("500", r.getString("ret"));
            assertEquals("Wrong communication password", r.getString("msg"));
        } finally {
            // An empty password is set again through the same screen, even when an assertion
            // failed.
            EleDeviceAction a = action(EleDeviceAction.class);
            a.getEleDevice().setId(Integer.valueOf(id));
            a.getEleDevice().setCommPwd("");
            a.changeDevPwd();
        }
    }
}
