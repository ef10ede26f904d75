package com.zk.ele.biz;

import com.zk.ele.entity.EleDevice;
import com.zk.ele.entity.EleFloor;

import java.util.List;

import org.codehaus.jettison.json.JSONObject;

/**
 * Pushes floor and reader settings to a device.
 */
public interface IEleDevLogicBiz {

    /** floors null: all floors of the device */
    void setFloorOptToDev(EleDevice dev, List<EleFloor> floors);

    void setReaderOptToDev(EleDevice dev, JSONObject options);

    void setAllDefWGFmtToDev(EleDevice dev);
}
