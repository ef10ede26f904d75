/*
 * Stand-in for the hosting platform's base of the Struts2 screens (the platform cannot be had):
 * request, pager, form entity, business bean and the JSON replies the actions write.
 */
package com.zk.common.web;

import com.opensymphony.xwork2.ActionSupport;
import com.zk.common.biz.IBaseBiz;
import com.zk.common.dao.generic.support.Page;
import com.zk.common.util.PageUtil;
import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public abstract class CrudAction<T, B extends IBaseBiz<T>> extends ActionSupport implements ServletRequestAware, ServletResponseAware {

    protected HttpServletRequest request;
    protected HttpServletResponse response;
    protected Pager pager = new Pager();
    protected T entity;
    @Autowired
    protected B biz;
    protected String retStr = "ok";
    protected String msgStr = "";
    protected boolean isExist = true;

    /** Struts (its servletConfig interceptor) gives the request and the response. */
    @Override
    public void setServletRequest(HttpServletRequest request) {
        this.request = request;
    }

    @Override
    public void setServletResponse(HttpServletResponse response) {
        this.response = response;
    }

    /** Writes one page of rows of the entity's type, narrowed by the pager's HQL fragments, with the action's column converters. */
    public String getAll() {
        Class<?> type = (Class<?>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        Page page = biz.pagedQuery("from " + type.getSimpleName() + " e where 1=1" + pager.getConnectHql(),
                intParam("pageNo"), intParam("pageSize"));
        JSONObject json = new JSONObject();
        try {
            JSONArray rows = new JSONArray();
            for (Object row : (List<?>) page.getResult()) {
                JSONObject cells = toJson(row);
                // the list's column converters: each public String name(Object, HttpServletRequest) gets the row's id
                for (Method converter : getClass().getMethods()) {
                    if (converter.getReturnType() == String.class
                            && Arrays.equals(converter.getParameterTypes(), new Class<?>[]{Object.class, HttpServletRequest.class})) {
                        cells.put(converter.getName(), converter.invoke(this, cells.opt("id"), request));
                    }
                }
                rows.put(cells);
            }
            json.put("total", page.getTotalCount());
            json.put("rows", rows);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        printWriter(json);
        return null;
    }

    /** Writes "true" when no other row holds the entity's values. */
    public String isExist(T entity) {
        writerRetResult(!biz.isExist(entity));
        return null;
    }

    public void writerRetResult(String retStr, String msgStr) {
        writerRetData(retStr, msgStr, null);
    }

    public void writerRetResult(boolean result) {
        printWriter(String.valueOf(result));
    }

    public void writerRetData(String retStr, String msgStr, Object data) {
        JSONObject json = new JSONObject();
        try {
            json.put("ret", retStr);
            json.put("msg", msgStr == null ? "" : PageUtil.i18n(msgStr));
            json.put("data", data == null ? "" : data);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        printWriter(json);
    }

    /** Writes the data with its ${key} message placeholders resolved. */
    public void printWriter(Object data) {
        try {
            response.setContentType(data instanceof String ? "text/plain;charset=UTF-8" : "application/json;charset=UTF-8");
            response.getWriter().write(PageUtil.i18n(String.valueOf(data)));
            response.getWriter().flush();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The simple properties of a row, and the id of each entity it refers to. */
    protected JSONObject toJson(Object row) throws Exception {
        JSONObject json = new JSONObject();
        for (PropertyDescriptor pd : Introspector.getBeanInfo(row.getClass()).getPropertyDescriptors()) {
            if (pd.getReadMethod() == null || pd.getWriteMethod() == null) {
                continue;
            }
            Class<?> type = pd.getPropertyType();
            if (type.isPrimitive() || Number.class.isAssignableFrom(type) || type == String.class || type == Boolean.class) {
                json.put(pd.getName(), pd.getReadMethod().invoke(row));
            } else if (Date.class.isAssignableFrom(type)) {
                Object value = pd.getReadMethod().invoke(row);
                json.put(pd.getName(), value == null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(value));
            } else if (type.getName().startsWith("com.zk.")) {
                Object value = pd.getReadMethod().invoke(row);
                if (value != null) {
                    PropertyDescriptor id = new PropertyDescriptor("id", type);
                    json.put(pd.getName() + "Id", id.getReadMethod().invoke(value));
                }
            }
        }
        return json;
    }

    /** The request parameter as a number; null (the DAO's default) when it is absent. */
    private Integer intParam(String name) {
        String value = request.getParameter(name);
        return value == null || value.trim().isEmpty() ? null : Integer.valueOf(value.trim());
    }
}
