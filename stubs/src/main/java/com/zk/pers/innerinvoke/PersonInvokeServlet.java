// Stand-in for the personnel module's person screens calling the module (pers/operaPersonInfo?method=...):
// the request parameters as the map, plus "person" (by "pin"), go to operaPersonInfo in one transaction;
// the answer is the call's result.
package com.zk.pers.innerinvoke;

import com.zk.common.util.ApplicationContextUtil;
import com.zk.ele.innerinvoke.ElePersonInnerInvoke;
import com.zk.pers.biz.IPersPersonBiz;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

@WebServlet("/pers/operaPersonInfo")
public class PersonInvokeServlet extends HttpServlet {

    @Override
    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        final String method = req.getParameter("method");
        final String pin = req.getParameter("pin");
        final Map<String, Object> map = new HashMap<String, Object>();
        for (Map.Entry<String, String[]> e : req.getParameterMap().entrySet()) {
            map.put(e.getKey(), e.getValue()[0]);
        }
        final ElePersonInnerInvoke invoke = ApplicationContextUtil.getBean(ElePersonInnerInvoke.class);
        TransactionTemplate tx = new TransactionTemplate(ApplicationContextUtil.getBean(PlatformTransactionManager.class));
        String result = tx.execute(new TransactionCallback<String>() {
            @Override
            public String doInTransaction(TransactionStatus status) {
                map.put("person", ApplicationContextUtil.getBean(IPersPersonBiz.class).getPersonByPin(pin));
                invoke.retStr = null;
                invoke.operaPersonInfo(method, map);
                return invoke.retStr;
            }
        });
        resp.setContentType("text/plain;charset=UTF-8");
        resp.getWriter().write(StringUtils.defaultString(result));
    }
}
