/*
 * Shared base for integration tests of the ele module. A static block points the JDBC URL at an
 * in-memory H2 database and starts a local HTTP server whose /pull/ context replays each request
 * through a PullServlet. It then publishes that server's port as comm.server.url, all before the
 * Spring context is built. Each test gets a mock request and response bound to its thread.
 * action() builds a fresh request and fetches a screen action for it, and reply()/replyText() read
 * what that action wrote. The SQL helpers, sim/onDev and waitFor let tests seed tables and poll a
 * simulated device's tables until a pushed change shows up.
 */
package com.zk.ele;

import com.sun.net.httpserver.HttpServer;
import com.zk.auth.util.AuthPermUtil;
import com.zk.bll.bean.DevCQDataBean;
import com.zk.common.util.Redis;
import com.zk.common.web.CrudAction;
import com.zk.devsim.PullServlet;
import com.zk.devsim.SimDevice;
import com.zk.ele.biz.IEleDeviceBiz;
import com.zk.ele.entity.EleDevice;
import com.zk.ele.web.EleDeviceAction;
import org.codehaus.jettison.json.JSONObject;
import org.hibernate.FlushMode;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.orm.hibernate5.SessionHolder;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.transaction.support.TransactionSynchronizationManager;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import javax.sql.DataSource;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The program's own Spring context (applicationContext.xml) on an in-memory H2 and the local Redis,
 * with the device stand-in's worker in-process and its /pull servlet served on a local port.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public abstract class EleTestBase {

    static {
        // Set in the static initializer so the property exists before SpringJUnit4ClassRunner
        // builds the context; DB_CLOSE_DELAY=-1 keeps the in-memory database alive while no
        // connection is open, so all tests in the JVM share one database.
        System.setProperty("jdbc.url", "jdbc:h2:mem:eletest;DB_CLOSE_DELAY=-1");
        try {
            final PullServlet servlet = new PullServlet();
            // Port 0 lets the operating system choose a free port, and a backlog of 0 takes the
            // system default.
            HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
            // The context matches every path starting with /pull/, and the mock request keeps that
            // same path so the servlet can read it.
            server.createContext("/pull/", exchange -> {
                MockHttpServletRequest req = new MockHttpServletRequest("GET", exchange.getRequestURI().getPath());
                String query = exchange.getRequestURI().getRawQuery();
                // A missing query gives no parameters. Each pair splits at the first '=' only, so
                // "a=b=c" becomes a -> "b=c", and a bare "flag" gets an empty value.
                for (String pair : query == null ? new String[0] : query.split("&")) {
                    String[] kv = pair.split("=", 2);
                    req.addParameter(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                }
                MockHttpServletResponse resp = new MockHttpServletResponse();
                try {
                    servlet.service(req, resp);
                } catch (Exception e) {
                    // The handler may only throw IOException, so a servlet failure is wrapped
                    // unchecked and the exchange gets no response.
                    throw new IllegalStateException(e);
                }
                byte[] body = resp.getContentAsByteArray();
                // Status is always 200, whatever the servlet set. For an empty body the length 0
                // selects chunked transfer, which still ends when the stream closes.
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            server.start();
            // The URL ends in a slash, so callers can append a path such as "pull/...".
            System.setProperty("comm.server.url", "http://localhost:" + server.getAddress().getPort() + "/");
        } catch (Exception e) {
            // Any failure here stops the class from loading, so no test of a subclass can run.
            throw new ExceptionInInitializerError(e);
        }
    }

    @Autowired
    protected ApplicationContext context;
    @Autowired
    protected IEleDeviceBiz eleDeviceBiz;
    @Autowired
    private DataSource dataSource;
    @Autowired
    private SessionFactory sf;

    protected MockHttpServletRequest request;
    protected MockHttpServletResponse response;

    /**
     * Runs before each test and again from action(). The session carries the current user under
     * "user", and the request is bound to the thread for code that reads RequestContextHolder.
     */
    @Before
    public void bindRequest() {
        request = new MockHttpServletRequest();
        response = new MockHttpServletResponse();
        request.getSession().setAttribute("user", AuthPermUtil.getCurrentUser());
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request, response));
    }

    @After
    public void unbindRequest() {
        RequestContextHolder.resetRequestAttributes();
    }

    /** Binds a new session as the program's OpenSessionInViewFilter opens one for a request. */
    protected void openView() {
        // TransactionSynchronizationManager refuses a second resource for the same key, so any
        // session already bound is closed and unbound first.
        closeView();
        Session s = sf.openSession();
        // With MANUAL flush the session writes to the database only when flushed explicitly.
        s.setHibernateFlushMode(FlushMode.MANUAL);
        TransactionSynchronizationManager.bindResource(sf, new SessionHolder(s));
    }

    @After
    public void closeView() {
        // unbindResourceIfPossible returns null when nothing is bound, so this runs harmlessly
        // after every test and from openView.
        SessionHolder h = (SessionHolder) TransactionSynchronizationManager.unbindResourceIfPossible(sf);
        if (h != null) {
            h.getSession().close();
        }
    }

    /** A screen's action as Struts gets it from Spring, for a new request with these parameters. */
    protected <A extends CrudAction<?, ?>> A action(Class<A> type, String... params) {
        // Replaces request and response, which drops any output of the previous action that was
        // not read with reply().
        bindRequest();
        // params are name/value pairs; an odd count fails on the last name with an index error.
        for (int i = 0; i < params.length; i += 2) {
            request.addParameter(params[i], params[i + 1]);
        }
        A action = context.getBean(type);
        action.setServletRequest(request);
        action.setServletResponse(response);
        return action;
    }

    /** The JSON the last action wrote; a new response is started for the next one. */
    protected JSONObject reply() throws Exception {
        // Parses the whole body as one JSON object. Only this field gets a new response; an action
        // already holding the old one keeps writing there.
        JSONObject json = new JSONObject(response.getContentAsString());
        response = new MockHttpServletResponse();
        return json;
    }

    protected String replyText() throws Exception {
        String text = response.getContentAsString();
        response = new MockHttpServletResponse();
        return text;
    }

    protected JdbcTemplate jdbc() {
        return new JdbcTemplate(dataSource);
    }

    protected int count(String sql, Object... args) {
        // queryForObject fails when the query yields no row or several. Subclasses also use it to
        // read an id rather than a count.
        return jdbc().queryForObject(sql, Integer.class, args);
    }

    /** Adds the simulated device with this serial number as the device screen does, once. */
    private EleDevice device(String sn, String ip) throws Exception {
        // A device already stored under this serial number is returned as is, so
        // device1()/device2() create it only on first use in the JVM.
        EleDevice dev = eleDeviceBiz.findUniqueBy("sn", sn);
        if (dev != null) {
            return dev;
        }
        // getDevInfo is called with the same connection settings that addDevice stores: type 1,
        // port 4370, empty password. Its reply's "data" is itself a JSON string of device options.
        action(EleDeviceAction.class, "ipAddress", ip, "ipPort", "4370", "commPwd", "", "commTypeVal", "1").getDevInfo();
        String options = reply().getString("data");
        JSONObject opts = new JSONObject(options);
        // The serial number goes in as alias; the lookup below finds the device by sn, which the
        // edit stores from the options.
        addDevice(options, sn, ip, 1, opts.getInt("ExtBoardCount"), opts.getInt("RelayPerBoard"));
        return eleDeviceBiz.findUniqueBy("sn", sn);
    }

    /** Saves a new device as the device screen's edit does (acpanelOptions: options, none when null); its reply. */
    protected JSONObject addDevice(String options, String alias, String ip, int mode, int boards, int relays) throws Exception {
        // With options null no acpanelOptions parameter is sent at all.
        EleDeviceAction add = options == null ? action(EleDeviceAction.class) : action(EleDeviceAction.class, "acpanelOptions", options);
        EleDevice dev = add.getEleDevice();
        dev.setAlias(alias);
        dev.setCommType((short) 1);
        dev.setIpAddress(ip);
        dev.setIpPort(4370);
        dev.setCommPwd("");
        dev.setDeviceMode((short) mode);
        dev.setExtBoardCount((short) boards);
        dev.setRelayPerBoard((short) relays);
        // edit writes its JSON reply to the response, which reply() then reads and resets.
        add.edit();
        return reply();
    }

    protected EleDevice device1() throws Exception {
        return device("ELE0000001", "192.168.1.201");
    }

    protected EleDevice device2() throws Exception {
        return device("ELE0000002", "192.168.1.202");
    }

    /** A level named so holding floor floorNo of ELE0000001 (none for 0). */
    protected static int level(JdbcTemplate j, String name, int floorNo) {
        // Each level gets time segment 1. The name must be unique, because the next query reads
        // the id back by name and fails on several rows.
        j.update("insert into ele_level(name, time_seg_id) values(?, 1)", name);
        int id = j.queryForObject("select id from ele_level where name = ?", Integer.class, name);
        // Insert-select adds one link per matching floor of device ELE0000001; when no floor has
        // that number nothing is inserted and no error is raised.
        j.update("insert into ele_level_floor(level_id, floor_id) select ?, f.id from ele_floor f join ele_device d on f.device_id = d.id"
            + " where d.sn = 'ELE0000001' and f.floorNo = ?", id, floorNo);
        return id;
    }

    /** pers_person id/pin id with a main card id*10, and its ele_person row when ele. */
    protected static void person(JdbcTemplate j, int id, boolean ele) {
        // pin is the id as text, department 5000. The card number is id*10, so id 5001 gets card
        // "50010".
        j.update("insert into pers_person(id, pin, name, last_name, person_type, dept_id) values(?, ?, ?, '', 1, 5000)", id, "" + id, "P" + id);
        j.update("insert into pers_card(card_no, card_type, card_state, pers_person_id) values(?, 0, 1, ?)", "" + id * 10, id);
        if (ele) {
            j.update("insert into ele_person(id, pers_person_id, isSetValidTime, disabled) values(?, ?, false, false)", id, id);
        }
    }

    protected static int links(JdbcTemplate j, int personId) {
        return j.queryForObject("select count(*) from ele_level_person where person_id = ?", Integer.class, personId);
    }

    /** Waits up to 15 s for the condition to hold, then asserts it. */
    protected void waitFor(java.util.concurrent.Callable<Boolean> cond) throws Exception {
        // Polls every 100 ms for up to 150 rounds, about 15 s. It then calls the condition once
        // more so the assertion sees the final state.
        for (int i = 0; i < 150 && !cond.call(); i++) {
            Thread.sleep(100);
        }
        org.junit.Assert.assertTrue(cond.call());
    }

    /** Runs a command line on a simulated device; its query answer (rows, options), else "". */
    protected String sim(String sn, String line) throws Exception {
        List<DevCQDataBean> out = new ArrayList<>();
        // Fails with a null dereference when no simulated device has this serial number. Only the
        // first answer row's data is returned.
        SimDevice.all().get(sn).exec(line, 0, out);
        return out.isEmpty() ? "" : out.get(0).getData();
    }

    /** The number of rows in the simulated device's table. */
    protected int simCount(String sn, String table) throws Exception {
        // The int that exec returns for DATA COUNT is taken as the row count.
        return SimDevice.all().get(sn).exec("DATA COUNT " + table, 0, new ArrayList<DevCQDataBean>());
    }

    /** Waits up to 10 s until the simulated device's table has (present) or lacks a row starting with the regex row. */
    protected boolean onDev(String sn, String table, String row, boolean present) throws Exception {
        for (int i = 0; i < 100; i++) {
            // (?s) lets '.' cross lines. The row must start the text or follow a newline, and be
            // followed by whitespace or the end, so "Pin=4101" matches "Pin=4101\tTimezoneId=1"
            // but not "Pin=41010". The row is a regex, so metacharacters in it count. Returns true
            // at the first poll matching the expectation, and false after about 10 s.
            if (present == sim(sn, "DATA QUERY " + table).matches("(?s)(.*\\n)?" + row + "(\\s.*)?")) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }

    protected Redis redis() {
        return Redis.getInstance();
    }

    /** A map of the key, value pairs. */
    @SafeVarargs
    protected static <V> Map<String, V> map(V... kv) {
        // Keys sit at even positions and must be Strings, or the cast fails. A repeated key keeps
        // its last value, and an odd count fails on the last key.
        Map<String, V> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}
