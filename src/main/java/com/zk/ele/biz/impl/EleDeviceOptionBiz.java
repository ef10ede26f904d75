/*
 * Looks up a device option by serial number and option name, and reports support only when the
 * first value returned is the string "1".
 */
package com.zk.ele.biz.impl;

import com.zk.common.biz.impl.BaseBiz;
import com.zk.ele.biz.IEleDeviceOptionBiz;
import com.zk.ele.dao.IEleDeviceOptionDao;
import com.zk.ele.entity.EleDeviceOption;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class EleDeviceOptionBiz extends BaseBiz<EleDeviceOption, IEleDeviceOptionDao> implements IEleDeviceOptionBiz {

    @Override
    public boolean isSupportFun(String sn, String optionKey) {
        List<?> values = dao.find("select o.value from EleDeviceOption o where o.device.sn = ?1 and o.name = ?2",
            sn, optionKey);
        // No option row for the device and name means unsupported.
        return !values.isEmpty() && "1".equals(values.get(0));
    }
}
