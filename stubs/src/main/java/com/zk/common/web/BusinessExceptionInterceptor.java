/*
 * Stand-in for the hosting platform's handling of business errors on the screens: a ZKBusinessException thrown
 * by a screen answers as the screens' own failures do, {"ret":"500","msg":<its message>,"data":""}.
 */
package com.zk.common.web;

import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.AbstractInterceptor;
import com.zk.common.exception.ZKBusinessException;

public class BusinessExceptionInterceptor extends AbstractInterceptor {

    private static final long serialVersionUID = 1L;

    @Override
    public String intercept(ActionInvocation invocation) throws Exception {
        try {
            return invocation.invoke();
        } catch (ZKBusinessException e) {
            ((CrudAction<?, ?>) invocation.getAction()).writerRetResult("500", e.getMessage());
            return null;
        }
    }
}
