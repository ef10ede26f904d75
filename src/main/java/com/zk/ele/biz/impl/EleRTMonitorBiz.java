/*
 * Sends open-floor or close-floor commands for a set of floor ids and builds a result message.
 * Floors are grouped by device, so each online device gets one command that lists its floors.
 * Offline devices are reported instead of sent, and every command id sent is awaited together. The
 * string returned holds ${...} message keys and device aliases joined with <br>.
 */
package com.zk.ele.biz.impl;

import com.zk.common.util.DictionaryMemoryUtils;
import com.zk.ele.biz.IEleDevOpBiz;
import com.zk.ele.biz.IEleFloorBiz;
import com.zk.ele.biz.IEleRTMonitorBiz;
import com.zk.ele.entity.EleDevice;
import com.zk.ele.entity.EleFloor;
import com.zk.ele.util.EleCommonUtil;
import com.zk.ele.util.EleDeviceUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Remote opening and closing of floors.
 */
@Service
public class EleRTMonitorBiz implements IEleRTMonitorBiz {

    private static final Logger logger = Logger.getLogger(EleRTMonitorBiz.class);

    @Autowired
    private IEleFloorBiz eleFloorBiz;
    @Autowired
    private IEleDevOpBiz eleDevOpBiz;

    @Override
    @SuppressWarnings("unchecked")
    public String operateFloor(String operType, String interval, String floorIds) {
        // floor numbers grouped by device
        Map<Integer, List<Short>> floorNos = new LinkedHashMap<Integer, List<Short>>();
        // Keyed by device id in load order; both maps share the same keys, so each device gets one
        // command.
        Map<Integer, EleDevice> devs = new LinkedHashMap<Integer, EleDevice>();
        List<EleFloor> floors = eleFloorBiz.find("select f from EleFloor f join fetch f.device where f.id in (?1)",
            EleCommonUtil.stringToList(floorIds));
        for (EleFloor floor : floors) {
            EleDevice dev = floor.getDevice();
            if (!devs.containsKey(dev.getId())) {
                devs.put(dev.getId(), dev);
                floorNos.put(dev.getId(), new ArrayList<Short>());
            }
            floorNos.get(dev.getId()).add(floor.getFloorNo());
        }
        if (devs.isEmpty()) {
            return "${common_op_failed}";
        }
        StringBuilder failed = new StringBuilder();
        Map<Integer, EleDevice> cmdDevs = new LinkedHashMap<Integer, EleDevice>();
        for (EleDevice dev : devs.values()) {
            // Any connect state other than 1 counts as offline; the device is named in the
            // failures and gets no command.
            if (EleDeviceUtil.getDevConnectState(dev.getSn()) != 1) {
                failed.append(dev.getAlias()).append("${common_dev_offlinePrompt}<br>");
                continue;
            }
            // For example, floors 2 and 5 on one device, with operType openFloor and interval 5,
            // give "CONTROL DEVICE OPENFLOOR floors=2,5 interval=5"; any other operType closes the
            // floors and ignores interval.
            String floorsParam = "floors=" + StringUtils.join(floorNos.get(dev.getId()), ",");
            String cmd = "openFloor".equals(operType) ? "CONTROL DEVICE OPENFLOOR " + floorsParam + " interval=" + interval
                : "CONTROL DEVICE CLOSEFLOOR " + floorsParam;
            // Keyed by the returned command id, so the replies can be matched back to devices.
            cmdDevs.put(eleDevOpBiz.operateFloor(dev, cmd), dev);
        }
        if (!cmdDevs.isEmpty()) {
            try {
                JSONObject ret = eleDevOpBiz.getCmdRet(StringUtils.join(cmdDevs.keySet(), ","), 25);
                for (Map.Entry<Integer, EleDevice> entry : cmdDevs.entrySet()) {
                    String cmdId = entry.getKey().toString();
                    // A command id missing from the reply counts as -1001; any negative result is
                    // a failure, described by the commStatus dictionary text for that code or else
                    // by the bare number.
                    int result = ret.has(cmdId) ? ret.getJSONObject(cmdId).getInt("result") : -1001;
                    if (result < 0) {
                        Object text = DictionaryMemoryUtils.getInstance().getDictionarysMap().get("commStatus")
                            .get(String.valueOf(result));
                        failed.append(entry.getValue().getAlias()).append(",${common_dev_errorCode}:")
                            .append(text != null ? text : result).append("<br>");
                    }
                }
            } catch (Exception e) {
                logger.error("operateFloor", e);
                failed.append(e.getMessage());
            }
        }
        return failed.length() == 0 ? "${common_op_succeed}" : "${common_op_failed}<br>" + failed;
    }
}
