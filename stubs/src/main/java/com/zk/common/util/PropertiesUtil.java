/*
 * Stand-in for the hosting platform's settings access: classpath config.properties (system properties
 * override it) and the HTTP call to the communication server.
 */
package com.zk.common.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class PropertiesUtil {

    private static Properties properties;

    public static synchronized Properties getProperties() {
        if (properties == null) {
            Properties props = loadResource("config.properties");
            for (String name : System.getProperties().stringPropertyNames()) {
                props.setProperty(name, System.getProperty(name));
            }
            properties = props;
        }
        return properties;
    }

    /** The setting, or "" when it is not set. */
    public static String getValue(String key) {
        return getProperties().getProperty(key, "");
    }

    /** Changes a setting in memory only. */
    public static void setProperty(String key, String value) {
        getProperties().setProperty(key, value);
    }

    /** HTTP GET of comm.server.url + relativeUrl; answers the body. */
    public static String sendWebRequest(String relativeUrl) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(getValue("comm.server.url") + relativeUrl).openConnection();
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(60000);
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            conn.disconnect();
        }
    }

    /** Reads a UTF-8 properties file from the classpath; empty when it is absent. */
    static Properties loadResource(String name) {
        Properties props = new Properties();
        InputStream in = PropertiesUtil.class.getClassLoader().getResourceAsStream(name);
        if (in != null) {
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                props.load(reader);
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + name, e);
            }
        }
        return props;
    }
}
