package com.zk.ele;

import com.zk.ele.entity.EleReader;
import com.zk.ele.web.EleReaderAction;
import org.codehaus.jettison.json.JSONArray;
import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ReaderTest extends EleTestBase {

    private EleReaderAction act(String... params) {
        bindRequest();
        return action(EleReaderAction.class, params);
    }

    private int reader(int devId) {
        return jdbc().queryForObject("select id from ele_reader where device_id=? and readerNo=1", Integer.class, devId);
    }

    /** R1, R3-R5: reader list, edit page, verify modes of a device, name check. */
    @Test
    public void readerScreens() throws Exception {
        int dev = device1().getId();
        int id = reader(dev);
        act("findEmpIds", "" + id).getAll();
        assertEquals("ELE0000001-1", reply().getJSONArray("rows").getJSONObject(0).getString("name"));
        act("filterIds", "" + id).getAll();
        assertEquals(jdbc().queryForObject("select count(*) from ele_reader", Integer.class) - 1, reply().getInt("total"));

        assertEquals("editPage", act("id", "" + id).getById());
        assertEquals(id, ((EleReader) request.getAttribute("tempEleReader")).getId().intValue());

        act("devId", "" + dev).getVerifyMode();
        JSONArray modes = new JSONArray(replyText());
        assertTrue(modes.length() > 0);
        assertEquals(jdbc().queryForObject("select count(*) from ele_device_verify_mode where device_id=?", Integer.class, dev).intValue(), modes.length());
        act("devId", dev + " or 1=1").getVerifyMode();
        assertEquals("[]", replyText());

        EleReaderAction a = act();
        a.getEleReader().setName("ELE0000001-1");
        a.readerExist();
        assertEquals("false", replyText());
        a = act("readerName", "x");
        a.getEleReader().setName("R3free");
        a.readerExist();
        assertEquals("true", replyText());
    }

    private void edit(int dev, String applyTo, int verifyMode, int wiegand) throws Exception {
        EleReaderAction a = applyTo == null ? act() : act("applyTo", applyTo);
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

    private Map<String, Object> row(int dev) {
        return jdbc().queryForMap("select verifyMode, wiegandFmt, actionInterval from ele_reader where id=?", reader(dev));
    }

    /** R2: applyTo=2 copies Wiegand format and interval to the other readers, the verify mode only past the C3 rule; options reach the devices. */
    @Test
    public void editAppliesToAllReaders() throws Exception {
        int d1 = device1().getId();
        int d2 = device("ELE0000002", "192.168.1.202").getId();
        short kept = ((Number) row(d2).get("VERIFYMODE")).shortValue();
        edit(d1, "2", 15, 2);
        assertEquals("" + kept + ",2,9", str(row(d2)));
        jdbc().update("update ele_device set machineType=101 where id=?", d2);
        try {
            edit(d1, "2", 15, 2);
        } finally {
            jdbc().update("update ele_device set machineType=4 where id=?", d2);
        }
        assertEquals("15,2,9", str(row(d2)));
        assertEquals("15,2,9", str(row(d1)));
        waitFor(() -> {
            String got = sim("ELE0000002", "DATA QUERY reader");
            return got.contains("VerifyMode=15") && got.contains("WiegandFmt=2");
        });

        edit(d1, null, 4, 3);
        assertEquals("4,3,9", str(row(d1)));
        assertEquals("15,2,9", str(row(d2)));
    }

    private static String str(Map<String, Object> row) {
        return row.values().toString().replaceAll("[\\[\\] ]", "");
    }
}
