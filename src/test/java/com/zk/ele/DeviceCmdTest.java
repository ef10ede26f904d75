/*
 * Drives the EleDeviceAction screens that send commands to devices. Each test checks the JSON
 * reply and then where the change landed: in the options the simulated device reports, in
 * ele_device or ele_device_option, or in Redis. A test builds an action with request parameters
 * through the inherited action helper, calls one screen method and reads reply(). Results that
 * reach the device or database later are polled with waitFor instead of being asserted at once.
 * The offline test creates its own devices and Redis keys and removes them again in a finally
 * block.
 */
package com.zk.ele;

import com.opensymphony.xwork2.mock.MockActionInvocation;
import com.zk.common.util.ProcessUtil;
import com.zk.common.web.BusinessExceptionInterceptor;
import com.zk.ele.entity.EleDevice;
import com.zk.ele.web.EleDeviceAction;
import org.codehaus.jettison.json.JSONObject;
import org.junit.Test;

import java.io.File;

import static org.junit.Assert.*;

/** Device screens that send commands. */
public class DeviceCmdTest extends EleTestBase {

    /**
     * Reads the option value stored on the server for one device, so it can be compared with what
     * the simulated device reports.
     */
    private String opt(EleDevice dev, String name) {
        return jdbc().queryForObject("select opt_value from ele_device_option where device_id = ? and name = ?", String.class, dev.getId(), name);
    }

    /**
     * Asks the simulated device for one option and strips the name prefix, e.g. an answer
     * MThreshold=50 becomes 50.
     */
    private String simOpt(String sn, String name) throws Exception {
        return sim(sn, "GET OPTIONS " + name).replace(name + "=", "");
    }

    /** IP settings set on the device by command, stored, device rebooted. */
    @Test
    public void changeDevIp() throws Exception {
        EleDevice dev = device2();
        EleDeviceAction a = action(EleDeviceAction.class);
        a.getEleDevice().setId(dev.getId());
        a.getEleDevice().setIpAddress("192.168.1.202");
        a.getEleDevice().setGateway("192.168.1.254");
        a.getEleDevice().setSubnetMask("255.255.0.0");
        // The gateway is checked on the simulated device and the subnet mask in ele_device, so
        // both the command and the stored copy are covered.
        a.changeDevIp();
        assertEquals("ok", reply().getString("ret"));
        assertEquals("192.168.1.254", simOpt("ELE0000002", "GATEIPAddress"));
        assertEquals("255.255.0.0", jdbc().queryForObject("select subnetMask from ele_device where id = ?", String.class, dev.getId()));
    }

    /** The uploaded file is copied and sent, the device rebooted and its new version read back. */
    @Test
    public void upgradeFirmware() throws Exception {
        EleDevice dev = device2();
        // Read first so the later inequality proves the device now reports a different version.
        String before = simOpt("ELE0000002", "FirmVer");
        EleDeviceAction a = action(EleDeviceAction.class, "ids", "" + dev.getId(), "devRadio", "file");
        a.setDevFile(File.createTempFile("fw2", ".bin"));
        a.setDevFileFileName("emfw.cfg");
        a.upgradeFirmware();
        assertEquals("ok", reply().getString("ret"));
        String after = simOpt("ELE0000002", "FirmVer");
        assertNotEquals(before, after);
        assertTrue(ProcessUtil.getCurrentProcess().getHtml().contains(dev.getAlias() + ":Firmware upgraded"));
        // fwVersion is polled rather than read at once, until it equals the version the device
        // reported after the upgrade.
        waitFor(() -> after.equals(jdbc().queryForObject("select fwVersion from ele_device where id = ?", String.class, dev.getId())));
        try {
            // The same parameters without a file must throw; the catch then requires an empty
            // reply body, so a failed upgrade never answers ok.
            action(EleDeviceAction.class, "ids", "" + dev.getId(), "devRadio", "file").upgradeFirmware();
            fail("no file to upgrade with");
        } catch (RuntimeException e) {
            assertEquals("a failed upgrade answers no ok", "", replyText());
        }
    }

    /** A new MThreshold stored and sent; options read back from the device. */
    @Test
    public void mThresholdAndOptionsFromDevice() throws Exception {
        EleDevice dev = device1();
        EleDeviceAction a = action(EleDeviceAction.class, "mThreshold", "50");
        a.getEleDevice().setId(dev.getId());
        a.changeDevMThreshold();
        assertTrue(reply().getString("msg").startsWith("Saved"));
        assertEquals("50", opt(dev, "MThreshold"));
        waitFor(() -> "50".equals(simOpt("ELE0000001", "MThreshold")));

        // Changing the option on the device itself and then reading options back shows that
        // getOptFromDev overwrites the stored 50 with the device's 42.
        sim("ELE0000001", "SET OPTIONS MThreshold=42");
        action(EleDeviceAction.class, "id", "" + dev.getId()).getOptFromDev();
        assertEquals("ok", reply().getString("ret"));
        assertEquals("42", opt(dev, "MThreshold"));
    }

    /** Offline devices and failed commands give their codes and texts (a screen's business error as its JSON reply); a failed password change stores nothing. */
    @Test
    public void offlineAndFailingDevices() throws Exception {
        // ELE2OFF gets no Redis state and counts as offline (500). ELE2BAD is marked connected and
        // put in the pull set, so it counts as online and its commands fail with 400 instead.
        jdbc().update("insert into ele_device (sn, alias, machineType, deviceMode, commType, enabled, base_area_id) values"
            + " ('ELE2OFF', 'off2', 0, 1, 1, true, 1), ('ELE2BAD', 'bad2', 0, 1, 1, true, 1)");
        String off = "" + eleDeviceBiz.findUniqueBy("sn", "ELE2OFF").getId();
        Integer bad = eleDeviceBiz.findUniqueBy("sn", "ELE2BAD").getId();
        redis().setJson("DEV_RTMONITOR_STATE_ELE2BAD", new JSONObject().put("connect", 1));
        redis().sadd("ELE_PULL_DEVS", "ELE2BAD");
        try {
            action(EleDeviceAction.class, "id", off).getOptFromDev();
            JSONObject r = reply();
            assertEquals("500", r.getString("ret"));
            assertTrue(r.getString("msg").startsWith("off2 is offline"));
            action(EleDeviceAction.class, "id", "" + bad).getOptFromDev();
            r = reply();
            assertEquals("400", r.getString("ret"));
            assertTrue(r.getString("msg").contains("Device offline or no reply in time"));
            EleDeviceAction a = action(EleDeviceAction.class);
            a.getEleDevice().setId(bad);
            a.changeDevIp();
            r = reply();
            assertEquals("400", r.getString("ret"));
            assertTrue(r.getString("msg").contains("Device offline or no reply in time"));
            openView();
            a = action(EleDeviceAction.class);
            a.getEleDevice().setId(bad);
            a.getEleDevice().setCommPwd("newpw");
            a.changeDevPwd();
            assertEquals("400", reply().getString("ret"));
            // commPwd is still null, so the failed password command left the stored record
            // unchanged.
            assertNull(jdbc().queryForObject("select commPwd from ele_device where id = ?", String.class, bad));
            final EleDeviceAction reboot = action(EleDeviceAction.class);
            reboot.setIds(off);
            // Running rebootDevice through BusinessExceptionInterceptor turns the offline device's
            // business error into a JSON reply: intercept returns null and the reply carries 500
            // with the message ending in <br>.
            MockActionInvocation screen = new MockActionInvocation() {
                @Override
                public String invoke() {
                    return reboot.rebootDevice();
                }
            };
            screen.setAction(reboot);
            assertNull(new BusinessExceptionInterceptor().intercept(screen));
            r = reply();
            assertEquals("500 off2 is offline<br>", r.getString("ret") + " " + r.getString("msg"));
            assertEquals("devNotSupportFeatureTips", action(EleDeviceAction.class, "id", off).getRs485Addr());
        } finally {
            redis().srem("ELE_PULL_DEVS", "ELE2BAD");
            redis().del("DEV_RTMONITOR_STATE_ELE2BAD");
            jdbc().update("delete from ele_device where sn in ('ELE2OFF', 'ELE2BAD')");
        }
    }

    /** A connected device is sent the reboot. */
    @Test
    public void rebootDevice() throws Exception {
        EleDevice dev = device1();
        // The reboot's command id is predicted as the ELE_CMD_ID counter plus one, e.g. a counter
        // of 41 gives the result key ELE_CMD_RESULT_42; another command issued in between would
        // shift it.
        String id = "" + (Integer.parseInt(redis().get("ELE_CMD_ID")) + 1);
        EleDeviceAction a = action(EleDeviceAction.class);
        a.setIds("" + dev.getId());
        a.rebootDevice();
        assertEquals("ok", reply().getString("ret"));
        waitFor(() -> redis().exists("ELE_CMD_RESULT_" + id));
        JSONObject ret = redis().getJson("ELE_CMD_RESULT_" + id);
        assertEquals("ELE0000001 0", ret.getString("sn") + " " + ret.getInt("result"));
    }

    /** RS485 address page, change on the device, and the check of used addresses. */
    @Test
    public void rs485Address() throws Exception {
        EleDevice dev = device2();
        assertEquals("updateRs485Addr", action(EleDeviceAction.class, "id", "" + dev.getId()).getRs485Addr());
        assertEquals(dev.getId(), ((EleDevice) request.getAttribute("eleDev")).getId());
        action(EleDeviceAction.class, "eleDevId", "" + dev.getId(), "comAddr", "12").updateRs485Addr();
        assertEquals("ok", reply().getString("ret"));
        assertEquals("12", simOpt("ELE0000002", "ComAddress"));
        // The same address 12 answers true without an id and false with the device's own id, so
        // the check depends on which device asks.
        action(EleDeviceAction.class, "deviceMode", "1", "comAddress", "12").isComAddressExist();
        assertEquals("true", replyText());
        action(EleDeviceAction.class, "deviceMode", "1", "comAddress", "12", "id", "" + dev.getId()).isComAddressExist();
        assertEquals("false", replyText());
    }

    /** Lock delay of the devices' floors set and sent; management card data returned. */
    @Test
    public void modifyButtonOpenDuration() throws Exception {
        EleDevice dev = device1();
        action(EleDeviceAction.class, "devIds", "" + dev.getId(), "lockOpenDuration", "8", "cardNo", "778899",
            "effectStartTime", "2024-01-01", "effectEndTime", "2030-12-31").modifyButtonOpenDuration();
        JSONObject data = reply().getJSONObject("data");
        assertEquals("778899", data.getString("CardNo"));
        assertEquals("8", data.getString("DoorDriverTime"));
        // Counting floors whose lockDelay is not 8 proves that every floor of the device was
        // updated, not only one.
        assertEquals(0, jdbc().queryForObject("select count(*) from ele_floor where device_id = ? and lockDelay <> 8", Integer.class, dev.getId()).intValue());
        waitFor(() -> "8".equals(simOpt("ELE0000001", "LockDelay")));
    }
}
