// Stand-in for the elevator devices: simulated controllers read from sim-devices.json that keep the
// options and table rows they are sent and answer queries with them.
package com.zk.devsim;

import com.zk.bll.bean.DevCQDataBean;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

public class SimDevice {
    private static final Logger logger = Logger.getLogger(SimDevice.class);
    /** result codes: unknown command, bad parameter */
    public static final int UNKNOWN_CMD = -12;
    public static final int BAD_PARAM = -5;
    /** key fields of a row per table; other tables use the row's first field */
    private static final Map<String, String[]> KEYS = new HashMap<>();
    static {
        KEYS.put("userauthorize", new String[]{"Pin", "TimezoneId", "Floors"});
        KEYS.put("templatev10", new String[]{"Pin", "FingerID"});
    }
    private static Map<String, SimDevice> devices;

    private final Map<String, String> options = new LinkedHashMap<>();
    private final Map<String, List<Map<String, String>>> tables = new HashMap<>();
    /** rows of each table already handed out, for "NewRecord" queries */
    private final Map<String, Integer> sentRows = new HashMap<>();
    private final Set<Integer> openFloors = new TreeSet<>();

    /** All simulated devices by serial number, read from sim-devices.json on first use. */
    public static synchronized Map<String, SimDevice> all() {
        if (devices == null) {
            devices = new LinkedHashMap<>();
            try (InputStream in = SimDevice.class.getResourceAsStream("/sim-devices.json")) {
                JSONArray arr = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONArray("devices");
                for (int i = 0; i < arr.length(); i++) {
                    SimDevice dev = new SimDevice(arr.getJSONObject(i));
                    devices.put(dev.opt("~SerialNumber"), dev);
                }
            } catch (Exception e) {
                logger.error("sim-devices.json not read", e);
            }
        }
        return devices;
    }

    /** The device whose option key has the given value, or null. */
    public static SimDevice find(String key, String value) {
        for (SimDevice dev : all().values()) {
            if (value != null && value.equals(dev.opt(key))) {
                return dev;
            }
        }
        return null;
    }

    private SimDevice(JSONObject json) throws JSONException {
        options.putAll(toMap(json.getJSONObject("options")));
        JSONObject tabs = json.has("tables") ? json.getJSONObject("tables") : new JSONObject();
        for (Iterator<?> it = tabs.keys(); it.hasNext(); ) {
            String table = (String) it.next();
            JSONArray rows = tabs.getJSONArray(table);
            for (int i = 0; i < rows.length(); i++) {
                rows(table).add(toMap(rows.getJSONObject(i)));
            }
        }
    }

    private static Map<String, String> toMap(JSONObject json) throws JSONException {
        Map<String, String> map = new LinkedHashMap<>();
        for (Iterator<?> it = json.keys(); it.hasNext(); ) {
            String key = (String) it.next();
            map.put(key, json.getString(key));
        }
        return map;
    }

    public synchronized String opt(String key) {
        return options.get(key);
    }

    public synchronized void setOpt(String key, String value) {
        options.put(key, value);
    }

    /** The options a connected client may read (all but the password). */
    public synchronized JSONObject info() throws JSONException {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, String> e : options.entrySet()) {
            if (!"ComKey".equals(e.getKey())) {
                json.put(e.getKey(), e.getValue());
            }
        }
        return json;
    }

    public synchronized boolean pwdOk(String pwd) {
        String key = options.containsKey("ComKey") ? options.get("ComKey") : "";
        return key.equals(pwd == null || "null".equals(pwd) ? "" : pwd);
    }

    /**
     * Runs one command line. Query and option replies are added to replies.
     * @return 0 or the row count on success, a negative code on failure
     */
    public synchronized int exec(String line, int cmdId, List<DevCQDataBean> replies) throws JSONException {
        String[] parts = line.split(" ", 4);
        String table = parts.length > 2 ? parts[2].trim() : "";
        String rest = parts.length > 3 ? parts[3] : "";
        if (line.startsWith("DATA UPDATE ")) {
            update(table, parseRow(rest, "\t"));
        } else if (line.startsWith("DATA DELETE ")) {
            if ("*".equals(rest.trim())) {
                rows(table).clear();
            } else {
                Map<String, String> cond = parseRow(rest, "\t");
                for (Iterator<Map<String, String>> it = rows(table).iterator(); it.hasNext(); ) {
                    if (it.next().entrySet().containsAll(cond.entrySet())) {
                        it.remove();
                    }
                }
            }
        } else if (line.startsWith("DATA QUERY ")) {
            List<Map<String, String>> rows = rows(table);
            int from = rest.contains("NewRecord") && sentRows.containsKey(table) ? Math.min(sentRows.get(table), rows.size()) : 0;
            StringBuilder data = new StringBuilder();
            for (Map<String, String> row : rows.subList(from, rows.size())) {
                data.append(data.length() > 0 ? "\r\n" : "").append(join(row, "\t"));
            }
            sentRows.put(table, rows.size());
            replies.add(bean(cmdId, "tabledata", table, data.toString(), rows.size() - from));
            return rows.size() - from;
        } else if (line.startsWith("DATA COUNT ")) {
            int n = rows(table).size();
            replies.add(bean(cmdId, "count", table, new JSONObject().put(table, n).toString(), n));
            return n;
        } else if (line.startsWith("SET OPTIONS ")) {
            options.putAll(parseRow(line.substring(12), ","));
        } else if (line.startsWith("GET OPTIONS ")) {
            Map<String, String> found = new LinkedHashMap<>();
            for (String key : line.substring(12).split(",")) {
                key = key.trim();
                if (options.containsKey(key)) {
                    found.put(key, options.get(key));
                }
            }
            replies.add(bean(cmdId, "options", null, join(found, "\t"), found.size()));
        } else if (line.startsWith("CONTROL DEVICE ")) {
            return control(line.substring(15).trim().split(" "));
        } else if (line.startsWith("UPGRADE FIRMWARE")) {
            // Unlike a real controller, this stub takes no firmware: it only raises the last
            // number in FirmVer by one. For example, "1.0.9" becomes "1.0.10", "V2a" becomes
            // "V3a", and a version without digits, such as "beta", becomes "beta.1".
            String ver = options.containsKey("FirmVer") ? options.get("FirmVer") : "0";
            Matcher m = Pattern.compile("(\\d+)(\\D*)$").matcher(ver);
            options.put("FirmVer", m.find() ? ver.substring(0, m.start()) + (Long.parseLong(m.group(1)) + 1) + m.group(2) : ver + ".1");
        } else {
            return UNKNOWN_CMD;
        }
        return 0;
    }

    /** REBOOT, OPENFLOOR floors=1,2 [interval=5], CLOSEFLOOR floors=1,2 */
    private int control(String[] words) {
        String op = words[0].toUpperCase();
        // Unlike a real controller, which restarts, a REBOOT here restarts nothing and only closes
        // every open floor at once. The options and table rows stay as they were.
        if ("REBOOT".equals(op)) {
            openFloors.clear();
            return 0;
        }
        if (!"OPENFLOOR".equals(op) && !"CLOSEFLOOR".equals(op)) {
            return UNKNOWN_CMD;
        }
        int max = Integer.parseInt(options.getOrDefault("ExtBoardCount", "0")) * Integer.parseInt(options.getOrDefault("RelayPerBoard", "0"));
        List<Integer> floors = new ArrayList<>();
        for (int i = 1; i < words.length; i++) {
            if (words[i].startsWith("floors=")) {
                for (String f : words[i].substring(7).split(",")) {
                    if (!f.trim().matches("\\d+") || Integer.parseInt(f.trim()) < 1 || Integer.parseInt(f.trim()) > max) {
                        return BAD_PARAM;
                    }
                    floors.add(Integer.parseInt(f.trim()));
                }
            }
        }
        if (floors.isEmpty()) {
            return BAD_PARAM;
        }
        if ("OPENFLOOR".equals(op)) {
            openFloors.addAll(floors);
        } else {
            openFloors.removeAll(floors);
        }
        return 0;
    }

    private void update(String table, Map<String, String> row) {
        if (row.isEmpty()) {
            return;
        }
        String[] keys = KEYS.containsKey(table) ? KEYS.get(table) : new String[]{row.keySet().iterator().next()};
        for (Map<String, String> old : rows(table)) {
            boolean same = true;
            for (String k : keys) {
                same &= row.get(k) != null && row.get(k).equals(old.get(k));
            }
            if (same) {
                old.putAll(row);
                return;
            }
        }
        rows(table).add(row);
    }

    private List<Map<String, String>> rows(String table) {
        List<Map<String, String>> rows = tables.get(table);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(table, rows);
        }
        return rows;
    }

    /** "K=v" fields separated by sep (a tab in rows, a comma in options). */
    static Map<String, String> parseRow(String text, String sep) {
        Map<String, String> row = new LinkedHashMap<>();
        for (String field : text.split(sep)) {
            String[] kv = field.split("=", 2);
            if (kv.length == 2) {
                row.put(kv[0].trim(), kv[1]);
            }
        }
        return row;
    }

    private static String join(Map<String, String> map, String sep) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : map.entrySet()) {
            sb.append(sb.length() > 0 ? sep : "").append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }

    private DevCQDataBean bean(int cmdId, String type, String table, String data, int count) {
        DevCQDataBean bean = new DevCQDataBean();
        bean.setSn(options.get("~SerialNumber"));
        bean.setCmdId(cmdId);
        bean.setCommType(1);
        bean.setType(type);
        bean.setTable(table);
        bean.setData(data);
        bean.setCount(count);
        bean.setPackCnt(1);
        bean.setPackIdx(1);
        return bean;
    }
}
