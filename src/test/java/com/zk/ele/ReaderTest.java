/*
 * Tests the reader screens through EleReaderAction: the list and filter queries, the edit page, a
 * device's verify modes, the name check, and an edit that can copy settings to the other readers.
 * Each reader under test is reader number 1 of a test device. Results are read from the action's
 * JSON or text reply and from ele_reader rows. The edit test changes the second device's machine
 * type and resets it in a finally block.
 */
package com.zk.ele;

import com.zk.ele.entity.EleReader;
import com.zk.ele.web.EleReaderAction;
import org.codehaus.jettison.json.JSONArray;
import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ReaderTest extends EleTestBase {

    /**
     * Returns the id of reader 1 of the device. Spring's queryForObject throws when there is no
     * such row, so a device without its first reader fails the test here.
     */
    private int reader(int devId) {
        return jdbc().queryForObject("select id from ele_reader where device_id=? and readerNo=1", Integer.class, devId);
    }

    /** Reader list, edit page, verify modes of a device, name check. */
    @Test
    public void readerScreens() throws Exception {
        int dev = device1().getId();
        int id = reader(dev);
        action(EleReaderAction.class, "findEmpIds", "" + id).getAll();
        assertEquals("ELE0000001-1", reply().getJSONArray("rows").getJSONObject(0).getString("name"));
        // filterIds leaves out the given reader, so the total is every reader row less one.
        action(EleReaderAction.class, "filterIds", "" + id).getAll();
        assertEquals(jdbc().queryForObject("select count(*) from ele_reader", Integer.class) - 1, reply().getInt("total"));

        assertEquals("editPage", action(EleReaderAction.class, "id", "" + id).getById());
        assertEquals(id, ((EleReader) request.getAttribute("tempEleReader")).getId().intValue());

        // The reply is a bare JSON array with one entry per verify-mode row stored for the device.
        action(EleReaderAction.class, "devId", "" + dev).getVerifyMode();
        JSONArray modes = new JSONArray(replyText());
        assertTrue(modes.length() > 0);
        assertEquals(jdbc().queryForObject("select count(*) from ele_device_verify_mode where device_id=?", Integer.class, dev).intValue(), modes.length());
        // A devId followed by extra SQL text must give an empty array rather than the modes of all
        // devices.
        action(EleReaderAction.class, "devId", dev + " or 1=1").getVerifyMode();
        assertEquals("[]", replyText());

        // The name the reader already has makes readerExist answer "false" as text. An unused name
        // answers "true".
        EleReaderAction a = action(EleReaderAction.class);
        a.getEleReader().setName("ELE0000001-1");
        a.readerExist();
        assertEquals("false", replyText());
        a = action(EleReaderAction.class, "readerName", "x");
        a.getEleReader().setName("R3free");
        a.readerExist();
        assertEquals("true", replyText());
    }

    /**
     * Edits reader 1 of the device with name "ELE0000001-1", interval 9 and the given verify mode
     * and Wiegand format. With applyTo null no applyTo parameter is set, and the last check of the
     * test expects only this reader to change.
     */
    private void edit(int dev, String applyTo, int verifyMode, int wiegand) throws Exception {
        EleReaderAction a = applyTo == null ? action(EleReaderAction.class) : action(EleReaderAction.class, "applyTo", applyTo);
        EleReader r = a.getEleReader();
        r.setId(reader(dev));
        r.setName("ELE0000001-1");
        r.setReaderNo((short) 1);
        r.setDevice(eleDeviceBiz.get(dev));
        r.setVerifyMode((short) verifyMode);
        r.setWiegandFmt((short) wiegand);
        r.setActionInterval((short) 9);
        a.edit();
        assertEquals("ok", reply().getString("ret"));
    }

    /**
     * Spring builds this map in column order with case-insensitive keys. That makes str give
     * verifyMode,wiegandFmt,actionInterval and lets "VERIFYMODE" find the first column.
     */
    private Map<String, Object> row(int dev) {
        return jdbc().queryForMap("select verifyMode, wiegandFmt, actionInterval from ele_reader where id=?", reader(dev));
    }

    /** applyTo=2 copies Wiegand format and interval to the other readers, the verify mode only past the C3 rule; options reach the devices. */
    @Test
    public void editAppliesToAllReaders() throws Exception {
        int d1 = device1().getId();
        int d2 = device2().getId();
        // The second reader's verify mode before the edit; the first copy must keep it.
        short kept = ((Number) row(d2).get("VERIFYMODE")).shortValue();
        edit(d1, "2", 15, 2);
        assertEquals("" + kept + ",2,9", str(row(d2)));
        // With machine type 101 on the second device, the edit copies the verify mode (15) as
        // well. The finally block restores type 4 even when the edit fails.
        jdbc().update("update ele_device set machineType=101 where id=?", d2);
        try {
            edit(d1, "2", 15, 2);
        } finally {
            jdbc().update("update ele_device set machineType=4 where id=?", d2);
        }
        assertEquals("15,2,9", str(row(d2)));
        assertEquals("15,2,9", str(row(d1)));
        // The settings may reach the simulated device later, so the query is retried until both
        // values show.
        waitFor(() -> {
            String got = sim("ELE0000002", "DATA QUERY reader");
            return got.contains("VerifyMode=15") && got.contains("WiegandFmt=2");
        });

        edit(d1, null, 4, 3);
        assertEquals("4,3,9", str(row(d1)));
        assertEquals("15,2,9", str(row(d2)));
    }

    /**
     * Drops brackets and spaces from the value list; for example, [15, 2, 9] becomes "15,2,9".
     */
    private static String str(Map<String, Object> row) {
        return row.values().toString().replaceAll("[\\[\\] ]", "");
    }
}
