/*
 * Stand-in for the platform's base of level business objects.
 */
package com.zk.bll.biz.impl;

import com.zk.bll.biz.IDevCmdBiz;
import com.zk.bll.biz.IDeviceOptionBiz;
import com.zk.bll.biz.ILevelBiz;
import com.zk.common.biz.impl.BaseBiz;
import com.zk.common.dao.IBaseDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public abstract class LevelBiz<T, D extends IBaseDao<T>> extends BaseBiz<T, D> implements ILevelBiz<T> {

    protected IDevCmdBiz devCmdBiz;

    protected IDeviceOptionBiz deviceOptionBiz;

    /**
     * The values of paramMap.get(param) (a collection or a comma-separated string): Integer ids
     * for "id", String pins for "pin".
     */
    protected List<Object> filterPersonParamData(String param, Map<String, Object> paramMap) {
        List<Object> list = new ArrayList<Object>();
        Object value = paramMap.get(param);
        Collection<?> values = value instanceof Collection ? (Collection<?>) value
                : value == null ? new ArrayList<Object>() : Arrays.asList(value.toString().split(","));
        for (Object item : values) {
            String text = item == null ? "" : item.toString().trim();
            if (text.isEmpty()) {
                continue;
            }
            list.add("id".equals(param) ? Integer.valueOf(text) : text);
        }
        return list;
    }
}
