/*
 * Declares the device operations the elevator module adds to the generic IBaseBiz ones. They cover
 * creating a device with its children, deleting devices by an id list, storing options the device
 * reports, and looking devices up by level, firmware version, area or RS485 address.
 */
package com.zk.ele.biz;

import com.zk.bll.bean.DevCQDataBean;
import com.zk.common.biz.IBaseBiz;
import com.zk.ele.entity.EleDevice;

import java.util.List;

import org.codehaus.jettison.json.JSONObject;

public interface IEleDeviceBiz extends IBaseBiz<EleDevice> {

    /** Stores a new device with its floors, readers, verify modes and options; answers "success". */
    String updateDevInfo(JSONObject options) throws Exception;

    void delDevHandle(String ids);

    void updateDevOption(DevCQDataBean data);

    List<EleDevice> getDevByLevel(String levelIds);

    List<String> getAllFwVersion();

    int getBeforeLicensedCount();

    List<?> getAreaIdByParentIsNull();

    void updateMThreshold(EleDevice dev, String mThreshold);

    /**
     * True when another device with the same mode and address exists; the row with the given id is
     * left out of the check.
     */
    boolean isComAddressExist(short deviceMode, short comAddress, int id);

    void setFloorsLockDelay(String devIds, short lockDelay);
}
