/*
 * Stand-in for the platform's base of the device screens: device business objects, the "ids"
 * request parameter, and the export of the device list as a CSV file.
 */
package com.zk.bll.web;

import com.zk.base.entity.BaseArea;
import com.zk.bll.biz.IDevCmdBiz;
import com.zk.bll.util.BllCommonUtil;
import com.zk.common.biz.IBaseBiz;
import com.zk.common.util.ExportUtil;
import com.zk.common.web.CrudAction;
import com.zk.ele.biz.IEleDevOpBiz;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class DeviceAction<T, B extends IBaseBiz<T>> extends CrudAction<T, B> {

    protected IEleDevOpBiz devOpBiz;
    protected IDevCmdBiz devCmdBiz;
    /** comma-separated ids of the request parameter "ids" */
    protected String ids;
    /** the same ids as numbers */
    protected Integer[] idsArr;
    /** 2 when an export failed */
    protected int exportResult;

    /** Set by Struts from the request parameter "ids". */
    public void setIds(String ids) {
        this.ids = ids;
        this.idsArr = BllCommonUtil.strToIntegerArray(ids);
    }

    /**
     * Rows of the HQL query (values of its parameters from ExportUtil.packageHQL) as maps of their
     * simple properties (as text, nulls left out), plus "areaName" from the row's area.
     */
    public List<Map<String, String>> getDataSource(String hql) throws Exception {
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (Object row : biz.find(hql, ExportUtil.takeValues())) {
            Map<String, String> map = new HashMap<String, String>();
            for (PropertyDescriptor pd : Introspector.getBeanInfo(row.getClass()).getPropertyDescriptors()) {
                Object value = pd.getReadMethod() == null ? null : pd.getReadMethod().invoke(row);
                if (value instanceof BaseArea) {
                    map.put("areaName", ((BaseArea) value).getName());
                } else if (value instanceof String || value instanceof Number || value instanceof Boolean) {
                    map.put(pd.getName(), value.toString());
                }
            }
            rows.add(map);
        }
        return rows;
    }

    /**
     * Writes the beans as a CSV attachment: one column per bean property, values replaced through
     * converContent ("value=text" entries by property name), an area shown by its name.
     */
    public String exportNew(List<?> data, Object unused, Map<String, List<String>> converContent, Object unused2) throws Exception {
        response.setContentType("text/csv;charset=UTF-8");
        response.setHeader("Content-Disposition", "attachment; filename=\"export.csv\"");
        PrintWriter writer = response.getWriter();
        if (!data.isEmpty()) {
            List<PropertyDescriptor> columns = new ArrayList<PropertyDescriptor>();
            StringBuilder line = new StringBuilder();
            for (PropertyDescriptor pd : Introspector.getBeanInfo(data.get(0).getClass(), Object.class).getPropertyDescriptors()) {
                if (pd.getReadMethod() != null) {
                    columns.add(pd);
                    line.append(line.length() == 0 ? "" : ",").append(csv(pd.getName()));
                }
            }
            writer.write(line.append("\r\n").toString());
            for (Object bean : data) {
                line.setLength(0);
                for (int i = 0; i < columns.size(); i++) {
                    PropertyDescriptor pd = columns.get(i);
                    Object value = pd.getReadMethod().invoke(bean);
                    value = value instanceof BaseArea ? ((BaseArea) value).getName() : value;
                    String text = value == null ? "" : value.toString();
                    List<String> convert = converContent.get(pd.getName());
                    for (String entry : convert == null ? new ArrayList<String>() : convert) {
                        int eq = entry.indexOf('=');
                        if (eq >= 0 && entry.substring(0, eq).trim().equals(text.trim())) {
                            text = entry.substring(eq + 1);
                            break;
                        }
                    }
                    line.append(i == 0 ? "" : ",").append(csv(text));
                }
                writer.write(line.append("\r\n").toString());
            }
        }
        writer.flush();
        return null;
    }

    private static String csv(String text) {
        return text.matches("(?s).*[\",\r\n].*") ? "\"" + text.replace("\"", "\"\"") + "\"" : text;
    }
}
