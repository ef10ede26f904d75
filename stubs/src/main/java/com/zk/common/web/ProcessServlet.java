/*
 * Stand-in for the hosting platform's progress bar read-out: answers the progress text of the current session's
 * operation (ProcessUtil), while and after it runs.
 */
package com.zk.common.web;

import com.zk.common.util.ProcessUtil;

import java.io.IOException;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet("/process")
public class ProcessServlet extends HttpServlet {

    private static final long serialVersionUID = 1L;

    @Override
    protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        ProcessUtil.ProcessBean process = ProcessUtil.getCurrentProcess();
        resp.setContentType("text/html;charset=UTF-8");
        resp.getWriter().write(process == null ? "" : process.getHtml());
    }
}
