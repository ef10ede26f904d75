/*
 * Stand-in for the hosting platform's progress bar: the progress text of the current operation is kept in
 * the HTTP session attribute "ELE_PROCESS" when a request is bound, else in a static field.
 */
package com.zk.common.util;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import javax.servlet.http.HttpSession;

public class ProcessUtil {

    public static final String SESSION_KEY = "ELE_PROCESS";

    private static volatile ProcessBean lastProcess;

    private final HttpSession session;
    private final ProcessBean state = new ProcessBean(0, 0, "");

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
        add(html);
    }

    public void setProcess(ProcessBean bean) {
        add(bean.html);
    }

    public void finishProcess(String html) {
        add(html);
    }

    private void add(String html) {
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

    /** One progress step; only its text is kept (rate, total and device name would draw a bar, which nothing shows here). */
    public class ProcessBean {
        private String html;

        public ProcessBean() {
        }

        public ProcessBean(int rate, int total) {
        }

        public ProcessBean(int rate, int total, String html) {
            this.html = html;
        }

        public ProcessBean(int rate, int total, String html, String devName) {
            this.html = html;
        }

        /** The text of the operation so far. */
        public String getHtml() {
            return html;
        }
    }
}
