// Stand-in for the communication server's web interface (pull/?type=...): registers and unregisters
// devices, searches the simulated devices, reads their options and changes their network settings.
package com.zk.devsim;

import com.zk.common.util.Redis;

import java.io.IOException;
import java.util.Map;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;

@WebServlet("/pull/*")
public class PullServlet extends HttpServlet {
    private static final Logger logger = Logger.getLogger(PullServlet.class);
    /** result codes: device not reached, wrong password, password set (no broadcast change) */
    private static final int NOT_FOUND = -1001;
    private static final int BAD_PWD = -3;
    private static final int PWD_SET = -14;

    @Override
    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        String body;
        try {
            body = answer(req.getParameter("type"), req);
        } catch (Exception e) {
            logger.error("pull request failed", e);
            body = "{\"result\":-1,\"data\":\"\"}";
        }
        resp.setContentType("text/plain;charset=UTF-8");
        resp.getWriter().write(body);
    }

    private String answer(String type, HttpServletRequest req) throws Exception {
        Redis redis = Redis.getInstance();
        String sn = req.getParameter("SN");
        if ("addDevToPull".equals(type)) {
            // the caller reads this reply with Boolean.valueOf; a serial number that no simulated
            // device has is registered as a device that does not answer
            SimDevice dev = locate(req);
            boolean mute = !SimDevice.all().containsKey(sn);
            boolean ok = mute || dev != null && dev.opt("~SerialNumber").equals(sn) && dev.pwdOk(req.getParameter("CommPwd"));
            if (ok) {
                redis.sadd("ELE_PULL_DEVS", sn);
                DevSimWorker.markState(sn, mute ? 0 : 1);
            }
            return String.valueOf(ok);
        } else if ("delDevInfo".equals(type)) {
            redis.srem("ELE_PULL_DEVS", sn);
            redis.del("DEV_RTMONITOR_STATE_" + sn);
            redis.del("ELE_CMD_QUEUE_" + sn);
            return reply(0, "");
        } else if ("searchDev".equals(type)) {
            // the devices found, as a JSON array
            JSONArray data = new JSONArray();
            String[][] keys = {{"MAC", "MAC"}, {"IP", "IPAddress"}, {"NetMask", "NetMask"}, {"GATEIPAddress", "GATEIPAddress"},
                {"SN", "~SerialNumber"}, {"Device", "~DeviceName"}, {"Ver", "FirmVer"}, {"WebServerIP", "WebServerIP"},
                {"WebServerPort", "WebServerPort"}};
            for (SimDevice dev : SimDevice.all().values()) {
                JSONObject found = new JSONObject();
                for (String[] k : keys) {
                    found.put(k[0], dev.opt(k[1]));
                }
                data.put(found);
            }
            return reply(data.length(), data.toString());
        } else if ("getDevInfo".equals(type)) {
            SimDevice dev = locate(req);
            if (dev == null) {
                return reply(NOT_FOUND, "");
            }
            return dev.pwdOk(req.getParameter("CommPwd")) ? reply(0, dev.info().toString()) : reply(BAD_PWD, "");
        } else if ("modifyIPAddress".equals(type)) {
            Map<String, String> opts = SimDevice.parseRow(String.valueOf(req.getParameter("options")), ",");
            SimDevice dev = SimDevice.find("MAC", opts.remove("MAC"));
            if (dev == null) {
                return reply(NOT_FOUND, "");
            }
            if (!dev.pwdOk("")) {
                return reply(PWD_SET, "");
            }
            opts.remove("Reboot");
            for (Map.Entry<String, String> e : opts.entrySet()) {
                dev.setOpt(e.getKey(), e.getValue());
            }
            return reply(0, "");
        }
        return reply(SimDevice.UNKNOWN_CMD, "");
    }

    /** The simulated device addressed by the connection parameters (IPAddress for TCP/IP, else ComAddress). */
    private static SimDevice locate(HttpServletRequest req) {
        String key = "1".equals(req.getParameter("CommType")) ? "IPAddress" : "ComAddress";
        return SimDevice.find(key, req.getParameter(key));
    }

    private static String reply(int result, String data) throws Exception {
        return new JSONObject().put("result", result).put("data", data).toString();
    }
}
