/*
 * Drives the REST controllers through MockMvc on a web context whose parent is the suite's shared
 * context, so controllers use the same beans, database and Redis as the other tests. Before every
 * test it seeds levels 4001 to 4003, a floor each for 4001 and 4002, and persons 4001 and 4002.
 * The tests then call endpoints and check the JSON "code" and "data" fields, the database rows,
 * and the state of the simulated device ELE0000001.
 */
package com.zk.ele;

import com.zk.devsim.SimDevice;
import org.codehaus.jettison.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.springframework.http.HttpMethod;
import org.springframework.mock.web.MockServletContext;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.support.XmlWebApplicationContext;

import java.lang.reflect.Field;
import java.util.Set;

import static org.junit.Assert.*;

/** REST API through the DispatcherServlet's own context (mvc-servlet.xml) on MockMvc. */
public class ApiTest extends EleTestBase {

    /**
     * Static because JUnit makes a new instance per test; the context is built on the first test
     * and reused by the rest.
     */
    private static MockMvc mvc;

    @Before
    public void setUp() throws Exception {
        if (mvc == null) {
            XmlWebApplicationContext mvcContext = new XmlWebApplicationContext();
            // The parent context supplies the business beans that the controllers declared in
            // mvc-servlet.xml depend on.
            mvcContext.setParent(context);
            // A web application context needs a servlet context before refresh; the mock one
            // stands in for the container.
            mvcContext.setServletContext(new MockServletContext());
            mvcContext.setConfigLocation("file:src/main/webapp/WEB-INF/mvc-servlet.xml");
            // Refresh must come after parent, servlet context and config location are set, or the
            // controllers are built without them.
            mvcContext.refresh();
            mvc = MockMvcBuilders.webAppContextSetup(mvcContext).build();
        }
        device1();
        // "merge ... key(id)" inserts or updates, so reseeding before every test never duplicates
        // rows; level 4003 gets no floor and no persons, which syncLevel relies on for -25.
        jdbc().update("merge into ele_level(id, name, time_seg_id) key(id) values (4001, 'api4001', 1), (4002, 'api4002', 1), (4003, 'api4003', 1)");
        for (int lv = 4001; lv <= 4002; lv++) {
            // Level 4001 gets floor number 1 and level 4002 floor number 2 (lv - 4000).
            jdbc().update("merge into ele_level_floor(level_id, floor_id) key(level_id, floor_id) values (?, ?)", lv, floorId(lv - 4000));
        }
        for (int p = 4001; p <= 4002; p++) {
            // Each person's pin is its id as text, and ele_person shares that id.
            jdbc().update("merge into pers_person(id, pin, name) key(id) values (?, ?, ?)", p, "" + p, "P" + p);
            jdbc().update("merge into ele_person(id, pers_person_id) key(id) values (?, ?)", p, p);
        }
    }

    /**
     * Maps a floor number of device ELE0000001 to its row id; queryForObject throws if no such
     * floor exists.
     */
    private int floorId(int no) {
        return jdbc().queryForObject("select f.id from ele_floor f join ele_device d on d.id = f.device_id where d.sn = 'ELE0000001' and f.floorNo = ?", Integer.class, no);
    }

    /**
     * Parameters come as name, value pairs; an odd count fails on params[i + 1]. The response body
     * must be JSON or the constructor throws.
     */
    private JSONObject call(HttpMethod method, String url, String... params) throws Exception {
        MockHttpServletRequestBuilder req = MockMvcRequestBuilders.request(method, url);
        for (int i = 0; i < params.length; i += 2) {
            req.param(params[i], params[i + 1]);
        }
        return new JSONObject(mvc.perform(req).andReturn().getResponse().getContentAsString());
    }

    private int code(HttpMethod method, String url, String... params) throws Exception {
        return call(method, url, params).getInt("code");
    }

    private boolean levelOf(int person, int level) {
        return jdbc().queryForObject("select count(*) from ele_level_person where person_id = ? and level_id = ?", Integer.class, person, level) > 0;
    }

    /** Lists and the device by serial number. */
    @Test
    public void listsAndDeviceBySn() throws Exception {
        jdbc().update("merge into ele_transaction(id, logId, sn, pin, eventTime) key(id) values (4001, 4001, 'ELE0000001', '4001', now())");
        // Page size 100 and later 1000 are both accepted; pagingCodes shows 1001 is refused with
        // -91.
        assertTrue(call(HttpMethod.GET, "/eleDevice/eleList", "pageNo", "1", "pageSize", "100").getJSONArray("data").toString().contains("\"sn\":\"ELE0000001\""));
        assertEquals("192.168.1.201", call(HttpMethod.GET, "/eleDevice/getEle", "sn", "ELE0000001").getJSONObject("data").getString("ipAddress"));
        JSONObject unknown = call(HttpMethod.GET, "/eleDevice/getEle", "sn", "NOSUCHSN");
        // An unknown serial number is not an error: code 0 with a null data field.
        assertTrue(unknown.getInt("code") == 0 && unknown.isNull("data"));
        // The trailing comma makes the match exact, so floor id 12 is not taken as found inside
        // 123.
        assertTrue(call(HttpMethod.GET, "/floor/list", "pageNo", "1", "pageSize", "1000").getJSONArray("data").toString().contains("\"id\":" + floorId(16) + ","));
        assertTrue(call(HttpMethod.GET, "/eleTransaction/list", "pageNo", "1", "pageSize", "1000").getJSONArray("data").toString().contains("\"logId\":4001"));
    }

    /** Paging and serial number codes: -200, -90 (each list), -91, -92 (empty paging value). */
    @Test
    public void pagingCodes() throws Exception {
        // An empty serial number gives -200.
        assertEquals(-200, code(HttpMethod.GET, "/eleDevice/getEle", "sn", ""));
        // -90 covers a zero page number or a negative page size, checked on each list endpoint.
        assertEquals(-90, code(HttpMethod.GET, "/eleDevice/eleList", "pageNo", "0", "pageSize", "10"));
        assertEquals(-90, code(HttpMethod.GET, "/floor/list", "pageNo", "1", "pageSize", "-1"));
        assertEquals(-90, code(HttpMethod.GET, "/eleLevel/list", "pageNo", "0", "pageSize", "10"));
        assertEquals(-90, code(HttpMethod.GET, "/eleTransaction/list", "pageNo", "0", "pageSize", "10"));
        // 1001 is one past the largest page size the other tests use, giving -91.
        assertEquals(-91, code(HttpMethod.GET, "/eleTransaction/list", "pageNo", "1", "pageSize", "1001"));
        // An empty paging value gives -92, before any range check.
        assertEquals(-92, code(HttpMethod.GET, "/eleDevice/eleList", "pageNo", "", "pageSize", "10"));
        assertEquals(-92, code(HttpMethod.GET, "/floor/list", "pageNo", "1", "pageSize", ""));
        assertEquals(-92, code(HttpMethod.GET, "/eleTransaction/list", "pageNo", "", "pageSize", "10"));
    }

    /** Floors opened and closed on the device; -201, -202, -203, -1. */
    @Test
    @SuppressWarnings("unchecked")
    public void openAndCloseFloor() throws Exception {
        // Remote commands are sent only once the device's monitor state key exists in Redis.
        waitFor(() -> redis().exists("DEV_RTMONITOR_STATE_ELE0000001"));
        Field f = SimDevice.class.getDeclaredField("openFloors");
        f.setAccessible(true);
        // Reflection reads the simulator's own set object, so later open and close commands show
        // up in it without reading again.
        Set<Integer> open = (Set<Integer>) f.get(SimDevice.all().get("ELE0000001"));
        String id = "" + floorId(3);
        assertEquals(0, code(HttpMethod.POST, "/floor/remoteOpenById", "floorId", id, "interval", "5"));
        assertTrue(open.contains(3));
        assertEquals(0, code(HttpMethod.POST, "/floor/remoteCloseById", "floorId", id));
        assertFalse(open.contains(3));
        // A floor id with no row gives -1.
        assertEquals(-1, code(HttpMethod.POST, "/floor/remoteOpenById", "floorId", "999999", "interval", "5"));
        // An empty floorId gives -201 even though interval is empty too, so the floor is checked
        // first.
        assertEquals(-201, code(HttpMethod.POST, "/floor/remoteOpenById", "floorId", "", "interval", ""));
        assertEquals(-201, code(HttpMethod.POST, "/floor/remoteCloseById", "floorId", ""));
        assertEquals(-202, code(HttpMethod.POST, "/floor/remoteOpenById", "floorId", id, "interval", ""));
        // Interval: empty gives -202, zero gives -203, non-numeric gives the general -1.
        assertEquals(-203, code(HttpMethod.POST, "/floor/remoteOpenById", "floorId", id, "interval", "0"));
        assertEquals(-1, code(HttpMethod.POST, "/floor/remoteOpenById", "floorId", id, "interval", "x"));
    }

    /** Level list and lookups; an unknown level gives the empty-data text. */
    @Test
    public void levelLookups() throws Exception {
        assertTrue(call(HttpMethod.GET, "/eleLevel/list", "pageNo", "1", "pageSize", "1000").getJSONArray("data").toString().contains("\"name\":\"api4003\""));
        assertEquals(4002, call(HttpMethod.GET, "/eleLevel/getByName/api4002").getJSONObject("data").getInt("id"));
        assertEquals("api4001", call(HttpMethod.GET, "/eleLevel/getById/4001").getJSONObject("data").getString("name"));
        // For an unknown id "data" holds a plain text instead of an object.
        String empty = call(HttpMethod.GET, "/eleLevel/getById/999999").getString("data");
        // The text must be resolved, not a raw placeholder such as ${...}.
        assertFalse(empty.startsWith("{") || empty.contains("${"));
        assertEquals(empty, call(HttpMethod.GET, "/eleLevel/getByName/nosuchlevel").getString("data"));
    }

    /** A person's levels replaced and pushed to the device, then removed; -22, -24. */
    @Test
    public void syncAndDeletePersonLevel() throws Exception {
        // Person 4001 starts in level 4002 so that replacing its levels can be seen.
        jdbc().update("merge into ele_level_person(level_id, person_id) key(level_id, person_id) values (4002, 4001)");
        assertEquals(0, code(HttpMethod.POST, "/eleLevel/syncPerson", "pin", "4001", "levelIds", "4001"));
        // syncPerson replaces rather than adds: 4001 is added and 4002 dropped.
        assertTrue(levelOf(4001, 4001) && !levelOf(4001, 4002));
        // The person and its authorization reach the device through floor 1 of level 4001.
        assertTrue(onDev("ELE0000001", "user", "Pin=4001", true));
        assertTrue(onDev("ELE0000001", "userauthorize", "Pin=4001", true));
        assertEquals(-22, code(HttpMethod.POST, "/eleLevel/syncPerson", "pin", "nosuchpin", "levelIds", "4001"));
        // One unknown level id among several gives -24, and the following check shows the stored
        // levels stay unchanged.
        assertEquals(-24, code(HttpMethod.POST, "/eleLevel/syncPerson", "pin", "4001", "levelIds", "4001,999999"));
        assertTrue(levelOf(4001, 4001));
        assertEquals(0, code(HttpMethod.POST, "/eleLevel/deleteLevel", "pin", "4001", "levelIds", "4001\uff0c4002"));
        assertFalse(levelOf(4001, 4001));
        assertTrue(onDev("ELE0000001", "userauthorize", "Pin=4001", false));
        assertEquals(-22, code(HttpMethod.POST, "/eleLevel/deleteLevel", "pin", "nosuchpin", "levelIds", "4001"));
    }

    /** A level's persons pushed to its devices; -24 unknown, -25 without persons. */
    @Test
    public void syncLevel() throws Exception {
        // Person 4002 in level 4002, whose floor 2 is on ELE0000001.
        jdbc().update("merge into ele_level_person(level_id, person_id) key(level_id, person_id) values (4002, 4002)");
        assertEquals(0, code(HttpMethod.POST, "/eleLevel/syncLevel", "levelId", "4002"));
        assertTrue(levelOf(4002, 4002));
        assertTrue(onDev("ELE0000001", "userauthorize", "Pin=4002", true));
        assertEquals(-24, code(HttpMethod.POST, "/eleLevel/syncLevel", "levelId", "999999"));
        // Level 4003 exists but was seeded without persons, giving -25.
        assertEquals(-25, code(HttpMethod.POST, "/eleLevel/syncLevel", "levelId", "4003"));
    }
}
