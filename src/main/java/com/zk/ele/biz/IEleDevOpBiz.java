package com.zk.ele.biz;

import com.zk.ele.entity.EleDevice;

import java.util.List;

import org.codehaus.jettison.json.JSONObject;

/**
 * Device operations; getCmdRet is implemented by the bll DevOpBiz.
 */
public interface IEleDevOpBiz {

    /** One key per command id: {"result": int, "sn": String}. */
    JSONObject getCmdRet(String cmdIds, int timeoutSeconds) throws Exception;

    void clearAllDataFromDev(EleDevice dev) throws Exception;

    void syncDataToDev(EleDevice dev, String[] options) throws Exception;

    /** Answers "ok", "400" (a command failed) or "500" (a device is offline). */
    String getOptFromDev(List<EleDevice> devs, StringBuffer failedDev) throws Exception;

    int getOptFromDev(EleDevice dev, int... timeout);

    int updateFirmVer(EleDevice dev, int... timeout);

    int getTableDataCountFromDev(EleDevice dev, String table);

    int getUserFromDev(EleDevice dev, boolean newRecordOnly);

    int getFPTemplateFromDev(EleDevice dev, boolean newRecordOnly);

    int getPersonFaceFromDev(EleDevice dev);

    int getTimeSegFromDev(EleDevice dev);

    int getAuthFromDev(EleDevice dev);

    boolean updateRs485Addr(EleDevice dev, short comAddr);

    int operateFloor(EleDevice dev, String cmds);

    /** The timed event download (scheduled in applicationContext.xml through this interface). */
    List<Integer> getAutoTransFromDev() throws Exception;
}
