/*
 * Feeds DevCQDataBean messages straight into the data-handling biz as query replies and device
 * uploads, then checks the stored rows and the progress and count objects left in Redis. Each case
 * takes a fresh command id by incrementing ELE_CMD_ID, so its QUERY_DATA_CMDID_ and DataCount keys
 * start empty. The last test checks that the event download is scheduled and that one run stores a
 * new event from the simulated device.
 */
package com.zk.ele;

import com.zk.bll.bean.DevCQDataBean;
import com.zk.ele.biz.IEleDealDevCQDataBiz;
import com.zk.ele.biz.IEleDevOpBiz;
import org.codehaus.jettison.json.JSONObject;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.config.FixedDelayTask;
import org.springframework.scheduling.config.ScheduledTask;
import org.springframework.scheduling.config.ScheduledTaskHolder;
import org.springframework.scheduling.support.ScheduledMethodRunnable;

import static org.junit.Assert.*;

/** Replies and uploads from the communication server, and the timed event download. */
public class DevLinkTest extends EleTestBase {
    @Autowired
    private IEleDealDevCQDataBiz deal;
    @Autowired
    private IEleDevOpBiz devOp;

    /**
     * Every bean uses commType 1; the other fields come from the arguments.
     */
    private DevCQDataBean bean(int cmdId, String sn, String type, String table, String data, int count, int packCnt, int packIdx) {
        DevCQDataBean b = new DevCQDataBean();
        b.setSn(sn);
        b.setCmdId(cmdId);
        b.setCommType(1);
        b.setType(type);
        b.setTable(table);
        b.setData(data);
        b.setCount(count);
        b.setPackCnt(packCnt);
        b.setPackIdx(packIdx);
        return b;
    }

    /**
     * Always declares two packages, so a single-package reply below stays at packIdx 1 of 2.
     */
    private DevCQDataBean reply(int cmdId, String table, String data, int count, int packIdx) {
        return bean(cmdId, "ELE0000001", "tabledata", table, data, count, 2, packIdx);
    }

    /**
     * The JSON progress the handler keeps for one command id.
     */
    private JSONObject progress(int cmdId) {
        return redis().getJson("QUERY_DATA_CMDID_" + cmdId);
    }

    /**
     * One transaction row in the device's tab-separated key=value format, with pin 5101, FloorNo 2
     * and a fixed Time.
     */
    private static String trans(int index) {
        return "Index=" + index + "\tPin=5101\tCardNo=0\tEventType=0\tInOutState=0\tVerifyType=4\tFloorNo=2\tTime=20240305101010";
    }

    /** Query replies for transaction (two packages add up), user and templatev10 stored with progress. */
    @Test
    public void queryReplies() throws Exception {
        device1();
        int id = redis().incr("ELE_CMD_ID");
        // Two packages of the same command, each with count 1: progress adds up to count 2, insert
        // 2 and packIdx 2.
        deal.dealDataByQData(reply(id, "transaction", trans(5101), 1, 1));
        deal.dealDataByQData(reply(id, "transaction", trans(5102), 1, 2));
        assertEquals(2, count("select count(*) from ele_transaction where sn = 'ELE0000001' and logId in (5101, 5102) and floorNo = 2"));
        JSONObject p = progress(id);
        assertEquals(2, p.getInt("count"));
        assertEquals(2, p.getInt("insert"));
        assertEquals(2, p.getInt("packIdx"));
        assertEquals(1500000, p.getInt("timeout"));

        id = redis().incr("ELE_CMD_ID");
        // A user row creates the person, its ele_person row and its card in one reply.
        deal.dealDataByQData(reply(id, "user", "Pin=5110\tName=Ulla\tCardNo=51105\tPassword=\tStartTime=0\tEndTime=0"
            + "\tSuperAuthorize=0\tGroup=0\tDisable=0", 1, 1));
        assertEquals(1, progress(id).getInt("insert"));
        assertEquals(1, count("select count(*) from pers_person p join ele_person e on e.id = p.id join pers_card c"
            + " on c.pers_person_id = p.id where p.pin = '5110' and p.name = 'Ulla' and c.card_no = '51105'"));

        id = redis().incr("ELE_CMD_ID");
        // Depends on person 5110 from the user reply above; FingerID 3 is stored as template_no 3.
        deal.dealDataByQData(reply(id, "templatev10", "Pin=5110\tFingerID=3\tValid=1\tSize=8\tTemplate=QUJDRA==", 1, 1));
        assertEquals(1, progress(id).getInt("count"));
        assertEquals(1, count("select count(*) from pers_bio_template where pin = '5110' and template_no = 3"));

        // a reply of an unknown device and a failed query end as progress, not as records
        id = redis().incr("ELE_CMD_ID");
        // ELE_NONE is not a stored device, so the reply ends as an exception in progress and no
        // transaction is written.
        deal.dealDataByQData(bean(id, "ELE_NONE", "tabledata", "transaction", trans(5103), 1, 1, 1));
        assertTrue(progress(id).has("exception"));
        id = redis().incr("ELE_CMD_ID");
        // A negative count with empty data marks a failed query; progress then shows insert -1.
        deal.dealDataByQData(reply(id, "user", "", -1001, 1));
        assertEquals(-1, progress(id).getInt("insert"));
    }

    /** Device uploads of user and templatev10 rows, options and counts. */
    @Test
    public void uploads() throws Exception {
        int devId = device1().getId();
        int id = redis().incr("ELE_CMD_ID");
        // Password 12 in the upload is stored as person_pwd.
        deal.dealDataByCData(reply(id, "user", "Pin=5120\tName=Uwe\tCardNo=0\tPassword=12\tStartTime=0\tEndTime=0", 1, 1));
        deal.dealDataByCData(reply(id, "templatev10", "Pin=5120\tFingerID=1\tValid=1\tSize=8\tTemplate=QUJDRA==", 1, 1));
        assertEquals(1, count("select count(*) from pers_person p join pers_bio_template t on t.pers_person_id = p.id"
            + " where p.pin = '5120' and p.person_pwd = '12' and t.template_no = 1"));
        deal.dealDataByCData(bean(id, "ELE0000001", "options", null, "H5Opt=7\tH5Other=x", 2, 1, 1));
        // A second upload of H5Opt replaces its value; queryForObject would throw if it had added
        // a second row.
        deal.dealDataByCData(bean(id, "ELE0000001", "options", null, "H5Opt=8", 1, 1, 1));
        assertEquals("8", jdbc().queryForObject("select opt_value from ele_device_option where device_id = ? and name = 'H5Opt'", String.class, devId));
        // A count upload's JSON is kept under DataCount<cmdId>.
        deal.dealDataByCData(bean(id, "ELE0000001", "count", "user", "{\"user\":3}", 3, 1, 1));
        assertEquals(3, redis().getJson("DataCount" + id).getInt("user"));
        try {
            // Count data that is not JSON must throw; reaching fail means it was accepted.
            deal.dealDataByCData(bean(id, "ELE0000001", "count", "user", "3", 3, 1, 1));
            fail("a count that is not JSON is refused");
        } catch (Exception expected) {
        }
    }

    /** The program schedules getAutoTransFromDev, and a run downloads the devices' new events. */
    @Test
    public void timedEventDownload() throws Exception {
        boolean scheduled = false;
        for (ScheduledTaskHolder h : context.getBeansOfType(ScheduledTaskHolder.class).values()) {
            for (ScheduledTask t : h.getScheduledTasks()) {
                // Matches only a fixed-delay task of 600000 ms, ten minutes, whose method is
                // getAutoTransFromDev; |= keeps a match once found.
                scheduled |= t.getTask() instanceof FixedDelayTask && ((FixedDelayTask) t.getTask()).getInterval() == 600000
                    && "getAutoTransFromDev".equals(((ScheduledMethodRunnable) t.getTask().getRunnable()).getMethod().getName());
            }
        }
        assertTrue(scheduled);
        device1();
        // Gives the simulated ELE0000001 a transaction row with Index 5190 for the run to
        // download.
        sim("ELE0000001", "DATA UPDATE transaction " + trans(5190));
        // The run goes on its own thread so the test can poll the database and stop it afterwards;
        // its exceptions are swallowed.
        Thread run = new Thread(() -> {
            try {
                devOp.getAutoTransFromDev();
            } catch (Exception e) {
                // interrupted after the check
            }
        });
        run.start();
        try {
            // Polls at most 600 times with 100 ms pauses, about 60 seconds, until the event row
            // appears.
            for (int i = 0; i < 600 && count("select count(*) from ele_transaction where sn = 'ELE0000001' and logId = 5190") == 0; i++) {
                Thread.sleep(100);
            }
            assertEquals(1, count("select count(*) from ele_transaction where sn = 'ELE0000001' and logId = 5190"));
        } finally {
            // Interrupting in finally keeps the run from outliving the test, whether the assertion
            // passed or failed.
            run.interrupt();
        }
    }
}
