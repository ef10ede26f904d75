/*
 * Stand-in for the hosting platform's progress bar: the progress of the current operation is kept in the
 * HTTP session attribute "ELE_PROCESS" when a request is bound, else in a static field.
 */
package com.zk.common.util;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import javax.servlet.http.HttpSession;

public class ProcessUtil {

    public static final String SESSION_KEY = "ELE_PROCESS";

    private static volatile ProcessBean lastProcess;

    private final HttpSession session;
    private final ProcessBean state = new ProcessBean(0, 0, "", null);

    public ProcessUtil() {
        ServletRequestAttributes attrs = currentRequest();
        session = attrs == null ? null : attrs.getRequest().getSession(true);
        store();
    }

    /** The progress of the current session's operation (of the last one when no request is bound). */
    public static ProcessBean getCurrentProcess() {
        ServletRequestAttributes attrs = currentRequest();
        if (attrs == null) {
            return lastProcess;
        }
        HttpSession s = attrs.getRequest().getSession(false);
        return s == null ? null : (ProcessBean) s.getAttribute(SESSION_KEY);
    }

    public void beginProcess(String html) {
        state.rate = 0;
        state.total = 0;
        state.finished = false;
        update(null, html);
    }

    public void setProcess(ProcessBean bean) {
        state.rate = bean.rate;
        state.total = bean.total;
        update(bean.devName, bean.html);
    }

    public void finishProcess(String html) {
        state.rate = 100;
        state.total = 100;
        state.finished = true;
        update(null, html);
    }

    private void update(String devName, String html) {
        if (devName != null) {
            state.devName = devName;
        }
        if (html != null) {
            state.html += PageUtil.i18n(html);
        }
        store();
    }

    private void store() {
        if (session != null) {
            session.setAttribute(SESSION_KEY, state);
        } else {
            lastProcess = state;
        }
    }

    private static ServletRequestAttributes currentRequest() {
        Object attrs = RequestContextHolder.getRequestAttributes();
        return attrs instanceof ServletRequestAttributes ? (ServletRequestAttributes) attrs : null;
    }

    /** One progress step: rate, total, the html text so far and the device it is about. */
    public class ProcessBean {
        private int rate;
        private int total;
        private String html;
        private String devName;
        private boolean finished;

        public ProcessBean() {
        }

        public ProcessBean(int rate, int total) {
            this(rate, total, null, null);
        }

        public ProcessBean(int rate, int total, String html) {
            this(rate, total, html, null);
        }

        public ProcessBean(int rate, int total, String html, String devName) {
            this.rate = rate;
            this.total = total;
            this.html = html;
            this.devName = devName;
        }

        public int getRate() {
            return rate;
        }

        public int getTotal() {
            return total;
        }

        public String getHtml() {
            return html;
        }

        public String getDevName() {
            return devName;
        }

        public boolean isFinished() {
            return finished;
        }
    }
}
