/*
 * Handles web requests for elevator-control devices: listing, adding, editing and deleting
 * devices, changing communication settings, upgrading firmware, syncing data to devices, reading
 * data back, building the area tree and exporting device lists. Input arrives through the bound
 * eleDevice bean, the inherited ids/idsArr fields and raw request parameters. Results go back
 * through the inherited writerRetResult, writerRetData and printWriter methods, or as a returned
 * view name. Device commands are issued through eleDevCmdBiz, which returns integer command ids.
 * eleDevOpBiz.getCmdRet then waits on a comma-joined id list and returns JSON keyed by id, where a
 * negative "result" means failure and the commStatus dictionary turns the code into text. Long
 * jobs report progress through one ProcessUtil per call, in the order beginProcess, setProcess,
 * finishProcess.
 */
package com.zk.ele.web;

import com.zk.auth.entity.AuthUser;
import com.zk.auth.util.AuthPermUtil;
import com.zk.base.biz.IBaseAreaBiz;
import com.zk.base.biz.IBaseAreaExtBiz;
import com.zk.base.entity.BaseArea;
import com.zk.bll.entity.DeviceOption;
import com.zk.bll.util.BllCommonUtil;
import com.zk.bll.web.DeviceAction;
import com.zk.common.aop.annotation.LogDB;
import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.aop.annotation.LogProp;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.guard.LicenseCheckUtil;
import com.zk.common.guard.LicenseUtil;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.BeanUtils;
import com.zk.common.util.DictionaryMemoryUtils;
import com.zk.common.util.ExportUtil;
import com.zk.common.util.PageUtil;
import com.zk.common.util.ProcessUtil;
import com.zk.common.util.PropertiesUtil;
import com.zk.common.util.SQLUtil;
import com.zk.common.util.Validator;
import com.zk.ele.biz.IEleDevCmdBiz;
import com.zk.ele.biz.IEleDevLogicBiz;
import com.zk.ele.biz.IEleDevOpBiz;
import com.zk.ele.biz.IEleDeviceBiz;
import com.zk.ele.biz.IEleHolidayBiz;
import com.zk.ele.biz.IEleTimeSegBiz;
import com.zk.ele.entity.EleDevice;
import com.zk.ele.entity.EleDeviceOption;
import com.zk.ele.export.EleDeviceExport;
import com.zk.ele.redis.IEleRTMonitorStore;
import com.zk.ele.resources.EleCmdRouter;
import com.zk.ele.util.EleConstUtil;
import com.zk.ele.util.EleDevOpUtil;
import com.zk.ele.util.EleDeviceUtil;
import com.zk.ele.util.EleRedisHandle;
import com.zk.ele.util.EleRedisUtil;
import com.zk.pers.util.PersConstUtil;
import com.zk.pers.util.PersPersonUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * Prototype scope makes the container build a new instance each time the bean is requested, so the
 * per-call fields eleDevice, retStr, msgStr and isExist start fresh for each instance. Binding
 * DeviceAction to EleDevice and IEleDeviceBiz gives the inherited biz field the ele-specific
 * methods used throughout, such as delDevHandle, updateDevInfo and getAreaIdByParentIsNull.
 */
@Controller
@Scope("prototype")
public class EleDeviceAction extends DeviceAction<EleDevice, IEleDeviceBiz> {

    /**
     * Shared by all instances; used where failures are logged rather than rethrown, such as in
     * addDev, getDevicesInfo and syncAllDataByDevType.
     */
    private static Logger logger = Logger.getLogger(EleDeviceAction.class);

    /**
     * Used mainly to wait for command results with getCmdRet and for compound operations such as
     * clearing, syncing, reading options and counting table rows on a device.
     */
    @Autowired
    private IEleDevOpBiz eleDevOpBiz;
    /**
     * Pushes floor and reader options to a newly added device in addDev.
     */
    @Autowired
    private IEleDevLogicBiz eleDevLogicBiz;
    /**
     * Called only from addDev, to push time segments to a new online device when clearAllData is
     * absent.
     */
    @Autowired
    private IEleTimeSegBiz eleTimeSegBiz;
    /**
     * Called only from addDev, to push holidays to a new online device when clearAllData is
     * absent.
     */
    @Autowired
    private IEleHolidayBiz eleHolidayBiz;
    /**
     * Loads each area by id in getSubAreaJsonArray so the tree node gets the area name.
     */
    @Autowired
    private IBaseAreaBiz baseAreaBiz;
    /**
     * Reports whether the current user may use the default area; getById exposes the answer on the
     * add-device page.
     */
    @Autowired
    private IBaseAreaExtBiz baseAreaExtBiz;
    /**
     * Key-value store of live device state. Keys read here include DEV_RTMONITOR_STATE_ plus the
     * serial number, which holds a JSON object with an int "connect" field, and the flags
     * DataCount plus command id, IS_ERROR_USER and SUM_RECORD_USER used by sendCmdAndGetDataCount.
     */
    @Autowired
    private IEleRTMonitorStore eleRTMonitorStore;
    /**
     * Sends single commands to one device (password, IP, time, reboot, firmware, table reads),
     * each returning an int command id that callers pass to getCmdRet.
     */
    @Autowired
    private IEleDevCmdBiz eleDevCmdBiz;
    /**
     * 上传文件
     */
    private File devFile;
    /**
     * 上传文件名
     */
    private String devFileFileName;

    /**
     * The same bean is also injected into the eleDevOpBiz field; this setter additionally stores
     * it in the inherited devOpBiz field so base-class code uses the ele implementation.
     */
    @Autowired
    public void setDevOpBiz(IEleDevOpBiz eleDevOpBiz) {
        this.devOpBiz = eleDevOpBiz;
    }

    /**
     * Mirrors setDevOpBiz: stores the ele command service in the inherited devCmdBiz field for
     * base-class code, alongside the eleDevCmdBiz field used here.
     */
    @Autowired
    public void setDevCmdBiz(IEleDevCmdBiz eleDevCmdBiz) {
        this.devCmdBiz = eleDevCmdBiz;
    }

    /**
     * Bound from request parameters named eleDevice.*, for example eleDevice.id, eleDevice.alias
     * and eleDevice.ipAddress, as the logging annotations show. A null id in edit means "add", a
     * non-null id means "update". getById replaces it with a blank instance.
     */
    private EleDevice eleDevice = new EleDevice();

    /**
     * Compared with the get_records parameter in uploadEleLogs; only this exact value sets newLog
     * to true, and any other value or a missing parameter gives false.
     */
    private static final String NEW_RECORDS = "1";
    /**
     * 默认的机器类型
     */
    private static final String DEV_DEFAULT_TYPE = "EC-100";
    private static final String DEV_UPGRADEFIRMWARE_FILENAME = "emfw.cfg";
    /**
     * 字典业务对象。
     */
    private DictionaryMemoryUtils dictionary = DictionaryMemoryUtils.getInstance();

    /**
     * 获取设备列表
     */
    @Override
    public String getAll() {
        // Ids to exclude from the list. Only a null parameter skips this branch, so an empty
        // string still adds the exclusion fragment with an empty id list.
        String filterIds = request.getParameter("filterIds");
        // toIdList parses every entry as an int, so a non-numeric id throws NumberFormatException
        // out of getAll instead of reaching the HQL fragment.
        if (filterIds != null) {
            // 排除指定的记录
            pager.putConnectHql(String.format(SQLUtil.getHQL("ele.floorAction.getFloorByIdNotScope"), toIdList(filterIds)));
        }
        // Unlike filterIds, this filter also needs a non-empty string. When both parameters are
        // present, both fragments are added and the query is narrowed twice.
        String findEmpIds = request.getParameter("findEmpIds");
        if (findEmpIds != null && !"".equals(findEmpIds)) {
            // 只查询指定的记录
            pager.putConnectHql(String.format(SQLUtil.getHQL("ele.floorAction.getFloorByIdScope"), toIdList(findEmpIds)));
        }
        // The base getAll reads the inherited entity as its query example, so the bound eleDevice
        // has to be copied there before delegating.
        entity = eleDevice;

        return super.getAll();
    }

    /**
     * 将逗号分隔的ID字符串转换为数字ID列表
     *
     * @param ids 逗号分隔的ID
     * @return 逗号分隔的数字ID
     */
    private String toIdList(String ids) {
        // Normalises a comma list to plain integers. For example " 3, ,07" splits into " 3", " "
        // and "07"; the blank entry is skipped and the result is "3,7".
        StringBuilder idList = new StringBuilder();
        for (String id : ids.split(",")) {
            String trimmed = id.trim();
            if (!trimmed.isEmpty()) {
                if (idList.length() > 0) {
                    idList.append(",");
                }
                // Integer.parseInt rejects anything that is not an int, so only digits and an
                // optional sign reach the returned string.
                idList.append(Integer.parseInt(trimmed));
            }
        }
        return idList.toString();
    }

    /**
     * Adds when eleDevice.id is null and updates otherwise. The result is written as retStr/msgStr
     * and null is returned, so no view is rendered. Any exception is wrapped in RuntimeException,
     * so writerRetResult is skipped on failure.
     */
    @LogRequest(
            requestParams = "eleDevice.alias/eleDevice.sn"
    )
    public String edit() {
        try {
            if (eleDevice.getId() == null) {
                //添加新设备,返回处理状态
                retStr = addDev();
                // addDev returns "500" when no serial number was found and "600" when a device
                // with the same serial number and IP already exists. For "ok" and "400" msgStr
                // keeps its existing value.
                if ("500".equals(retStr)) {
                    msgStr = "${common_dev_snNull}";
                } else if ("600".equals(retStr)) {
                    msgStr = "${common_dev_devRepeat}";
                }
            } else {
                // 修改
                biz.merge(eleDevice);
                // Devices in offline mode get no Redis entry, so only online-mode edits refresh
                // the cached device info after the merge.
                if (EleConstUtil.DEV_MODE_OFFLINE != eleDevice.getDeviceMode()) {
                    EleRedisHandle.updateDevInfoInRedis(eleDevice);
                }
                retStr = "ok";
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        writerRetResult(retStr, msgStr);
        return null;
    }

    /**
     * Delegates the duplicate check to the base class, using the bound eleDevice as the candidate.
     */
    public String isExist() {
        return super.isExist(eleDevice);
    }

    /**
     * The log annotation reads the ids request parameter to record the alias and sn of each
     * deleted device. The inherited ids field is handed to delDevHandle, which does the actual
     * removal.
     */
    @LogDB(
            items = @LogDBItem(
                    idsNameInReq = "ids",
                    entityClass = "EleDevice",
                    entityFields = {"alias", "sn"}
            )
    )
    public String delByIds() throws Exception {
        biz.delDevHandle(ids);
        retStr = "ok";
        writerRetResult(retStr, msgStr);
        return null;

    }

    /**
     * Prepares the edit page or one of several feature pages chosen by the type parameter. With an
     * id it also loads that device and checks that it is connected before any feature page is
     * shown. The returned string is a view name.
     */
    public String getById() {
        try {
            EleDevice tempDev = null;
            // Only when an id is given are the device and the configured device mode
            // (ele.deviceMode, default online here) exposed to the page. Integer.parseInt throws
            // on a non-numeric id, and the exception is wrapped below.
            if (Validator.isNotNull(request.getParameter("id"))) {
                tempDev = biz.get(Integer.parseInt(request.getParameter("id")));
                Properties appConfig = PropertiesUtil.getProperties();
                String deviceMode = appConfig.getProperty("ele.deviceMode", EleConstUtil.DEV_MODE_ONLINE + "");
                request.setAttribute("eleDeviceMode", deviceMode);
                request.setAttribute("tempEleDevice", tempDev);
                request.setAttribute("editPage", true);
            }


            // Replaces the bound bean with a blank instance so the form does not show values bound
            // from this request.
            eleDevice = new EleDevice();
            String type = request.getParameter("type");
            // With no type the plain edit page is returned before any connection check, so editing
            // works for offline devices too.
            if (type == null) {
                return "editPage";
            }

            //判断设备状态,离线/连接异常返回处理
            if (tempDev != null) {
                // Any state other than 1 sends the user to the tips page with the raw state as
                // failedReason. When no id was given, tempDev is null and the check is skipped.
                short devConnectState = EleDeviceUtil.getDevConnectState(tempDev.getSn());
                if (devConnectState != 1) {
                    request.setAttribute("failedReason", devConnectState);
                    return "devNotSupportFeatureTips";
                }
            }

            if (type.equals("changeIp")) {
                return "changeCommAddr";
            } else if (type.equals("changePwd")) {
                return "changePwd";
            } else if (type.equals("searchDev")) {
                return "searchDev";
            } else if (type.equals("changeMThreshold")) {
                String mThreshold = "";
                // Looks up the device's MThreshold option; if the device has none, the page gets
                // an empty string.
                DeviceOption eleDeviceOpt = getEleOption(tempDev, "MThreshold");
                if (eleDeviceOpt != null) {
                    mThreshold = eleDeviceOpt.getValue();
                }
                request.setAttribute("mThreshold", mThreshold);
                return "changeMThreshold";
            } else if ("addDevice".equals(type)) {
                // The add-device branch reads ele.deviceMode again but defaults to offline mode
                // when the property is missing, whereas the id branch above defaults to online.
                Properties appConfig = PropertiesUtil.getProperties();
                String deviceMode = appConfig.getProperty("ele.deviceMode", EleConstUtil.DEV_MODE_OFFLINE + "");
                request.setAttribute("eleDeviceMode", deviceMode);
                request.setAttribute("hasDefaultAreaAuth", baseAreaExtBiz.hasDefaultAreaAuth());
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return "editPage";
    }

    /**
     * 判断设备是否在线
     *
     * @return String null
     */
    public String isOnline() {
        // deviceId is a comma list of ids. The method returns the ids and aliases of the devices
        // whose connection state is not 1.
        try {
            String devIds = request.getParameter("deviceId");
            List<EleDevice> list = new ArrayList<>();
            // Without a deviceId parameter the list stays empty and the response is
            // {"ids":"","alias":""}.
            if (Validator.isNotNull(devIds)) {
                list = biz.findIn("id", BllCommonUtil.strToIntegerArray(devIds));
            }
            StringBuffer offLineAlias = new StringBuffer("");
            StringBuffer offLineIds = new StringBuffer("");
            JSONObject retJson = new JSONObject();
            // Each offline device appends "id," and "alias,". For example devices 4 (alias A,
            // offline), 9 (online) and 12 (alias C, offline) build "4,12," and "A,C,".
            for (EleDevice dev : list) {
                if (EleDeviceUtil.getDevConnectState(dev.getSn()) != 1) {
                    offLineIds.append(dev.getId()).append(",");
                    offLineAlias.append(dev.getAlias()).append(",");
                }
            }
            // Drops the trailing comma only when something was appended, so the example above is
            // sent as ids "4,12" and alias "A,C".
            retJson.put("ids", offLineIds.length() > 0 ? offLineIds.substring(0, offLineIds.length() - 1) : offLineIds.toString());
            retJson.put("alias", offLineAlias.length() > 0 ? offLineAlias.substring(0, offLineAlias.length() - 1) : offLineAlias.toString());
            printWriter(retJson);
        } catch (Exception e) {
            logger.error("Exception:", e);
            throw new RuntimeException(e);
        }
        return null;
    }

    /**
     * 验证旧通讯密码
     *
     * @return String null
     */
    public String checkPwd() {
        // Checks the old password typed by the user before the change-password form is submitted.
        String oldCommPwd = request.getParameter("oldCommPwd");
        String devId = request.getParameter("deviceId");
        if (oldCommPwd != null && devId != null) {
            EleDevice tempDevice = biz.get(Integer.parseInt(devId));
            if (tempDevice != null) {
                // A device with no stored password accepts any old password, and the stored and
                // typed passwords must otherwise be exactly equal. The inherited isExist flag is
                // cleared only on a match, and the negated flag is written, so a match returns
                // true.
                if (tempDevice.getCommPwd() == null || oldCommPwd.equals(tempDevice.getCommPwd())) {
                    isExist = false;
                }
            }
        }
        writerRetResult(!isExist);
        return null;
    }

    /**
     * 修改设备的通讯密码
     *
     * @return String null
     */
    @LogDB(
            items = @LogDBItem(
                    idsNameInReq = "eleDevice.id",
                    entityClass = "EleDevice",
                    entityFields = {"alias", "sn"}
            )
    )
    public String changeDevPwd() {
        // The new password is sent to the device first; the database is updated only after the
        // device acknowledges it.
        try {
            EleDevice dev = biz.get(eleDevice.getId());
            // Setting the password on the loaded entity before the command lets setPassword see
            // the target device, but the change is persisted only by the merge below.
            dev.setCommPwd(eleDevice.getCommPwd());
            String cmdId = String.valueOf(eleDevCmdBiz.setPassword("ele", dev, eleDevice.getCommPwd()));
            // Waits for the single command id, passing 25 as the wait limit. The returned JSON
            // holds one entry per command id that answered.
            JSONObject retJson = eleDevOpBiz.getCmdRet(cmdId, 25);
            // result stays null when the device gave no answer for this command id, which counts
            // as a failure below.
            Integer result = retJson.has(cmdId) ?
                    retJson.getJSONObject(cmdId).getInt("result")
                    : null;
            // Any non-negative result counts as success; a negative or missing result leaves the
            // stored password unchanged.
            if (Validator.isNotNull(result) && result >= 0) {
                biz.merge(dev);
                retStr = "ok";
            } else {
                retStr = "400";
                msgStr = "${common_op_failed}";
                if (Validator.isNotNull(result)) {
                    // The failure message appends dictionary text for the code, or the bare code
                    // when the dictionary has no entry. For example, a result of -2 with no entry
                    // gives "${common_op_failed},${common_dev_errorCode}:-2".
                    String failedInfo = dictionary.getDictionarysMap().get("commStatus").get(result.toString());
                    failedInfo = Validator.isNotNull(failedInfo) ? failedInfo : result.toString();
                    msgStr = "${common_op_failed},${common_dev_errorCode}:" + failedInfo;
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        writerRetResult(retStr, msgStr);
        return null;
    }

    /**
     * 获取所有设备固件版本
     */
    public void getAllFwVersionJson() throws Exception {
        // Firmware versions reported by stored devices, duplicates included.
        List<String> fwVersionList = biz.getAllFwVersion();
        // The HashSet removes duplicates, and a fixed default version string is always added.
        // Iteration order of the set is unspecified, so the JSON array order may differ between
        // calls.
        Set<String> tempSet = new HashSet<>(fwVersionList);
        //添加默认版本
        tempSet.add("AC Ver 7.0.0 Jul 1 2013");
        JSONArray retJsonArray = new JSONArray();
        for (String str : tempSet) {
            JSONObject retJson = new JSONObject();
            retJson.put("name", str);
            retJsonArray.put(retJson);
        }
        // Writes an array of {"name": version} objects.
        printWriter(retJsonArray.toString());
    }

    /**
     * 添加新设备
     *
     * @return 处理结果：ok、400、500(序列号为空)、600(设备已存在)
     */
    public String addDev() {
        // Returns "400" unless it reaches the "ok" assignment. An exception, a refused pull
        // request or an early return all keep the code set so far.
        String result = "400";
        // Declared outside the try so the finally block can look up and clean up the serial number
        // whatever path was taken.
        String sn = "";
        try {
            // Only whether clearAllData is present matters; any value, even empty, makes the new
            // device be cleared instead of synced.
            String clearAllData = request.getParameter("clearAllData");
            // JSON of device options, keyed as the device reports them, such as ~SerialNumber.
            // When it is absent, a minimal object is built from the firmware version and the
            // default machine type.
            String acpanelOptions = request.getParameter("acpanelOptions");

            JSONObject optionJson;
            if (Validator.isNotNull(acpanelOptions)) {
                optionJson = new JSONObject(acpanelOptions);
            } else {
                optionJson = new JSONObject();
                optionJson.put("FirmVer", eleDevice.getFwVersion());
                optionJson.put("~DeviceName", DEV_DEFAULT_TYPE);
            }

            //判断设备是否存在，存在返回错误
            if (eleDevice.getDeviceMode() != EleConstUtil.DEV_MODE_OFFLINE) {
                // The serial number comes only from the options JSON; a missing key yields "",
                // which is rejected below.
                sn = optionJson.has("~SerialNumber") ? optionJson.getString("~SerialNumber") : "";
                String ipAddress = EleDeviceUtil.checkIPAddress(eleDevice.getIpAddress());
                String[] param = new String[]{sn, ipAddress};
                // The duplicate lookup runs before the empty-SN check. It matches on the serial
                // number and normalised IP together, so the same serial at a different IP is not
                // reported as a duplicate here.
                EleDevice dev = biz.findUniqueByProperties(new String[]{"sn", "ipAddress"}, param);
                // These returns still run the finally block, which then calls delDevInfo for the
                // rejected sn because no device row exists for it.
                if (sn == null || "".equals(sn)) {
                    result = "500";
                    return result;
                }
                if (null != dev) {
                    result = "600";
                    return result;
                }
            } else {
                // Offline devices have no readable serial number, so the current time in
                // milliseconds is used as a numeric serial that differs for adds made in different
                // milliseconds.
                sn = new Date().getTime() + "";
            }

            // The form values overwrite or add the keys that updateDevInfo persists. A missing
            // area defaults to id 1, and missing port, COM and baud-rate values become empty
            // strings.
            optionJson.put("Alias", eleDevice.getAlias());
            optionJson.put("SN", sn);
            optionJson.put("CommType", eleDevice.getCommType());
            optionJson.put("IPAddress", EleDeviceUtil.checkIPAddress(eleDevice.getIpAddress()));
            optionJson.put("IpPort", eleDevice.getIpPort() != null ? eleDevice.getIpPort() : "");
            optionJson.put("CommPwd", eleDevice.getCommPwd());
            optionJson.put("ComAddress", eleDevice.getComAddress() != null ? eleDevice.getComAddress() : "");
            optionJson.put("ComPort", eleDevice.getComPort() != null ? eleDevice.getComPort() : "");
            optionJson.put("Baudrate", eleDevice.getBaudrate() != null ? eleDevice.getBaudrate() : "");
            optionJson.put("BaseArea", eleDevice.getBaseArea() != null ? eleDevice.getBaseArea().getId() : 1);
            optionJson.put("ExtBoardCount", eleDevice.getExtBoardCount());
            optionJson.put("RelayPerBoard", eleDevice.getRelayPerBoard());
            optionJson.put("DeviceMode", eleDevice.getDeviceMode());

            //设备连接参数拼接
            String url = processConnectParam(optionJson.get("CommType"),
                    optionJson.get("CommPwd"), optionJson.get("IPAddress"),
                    optionJson.get("IpPort"), optionJson.get("ComAddress"),
                    optionJson.get("ComPort"), optionJson.get("Baudrate"));

            //将设备连接参数发送给后台,记录返回状态
            boolean ret = false;
            // The pull service's reply is parsed with Boolean.valueOf, so only the text "true", in
            // any case, counts as accepted. Any other reply leaves ret false and the result "400".
            if (eleDevice.getDeviceMode() != EleConstUtil.DEV_MODE_OFFLINE) {
                ret = Boolean.valueOf(PropertiesUtil.sendWebRequest(String.format("pull/?type=addDevToPull&SN=%s&%s", sn, url)));
            } else {
                ret = true;
            }
            // Offline devices skip the pull request and are always written. Online devices are
            // written only after the pull service accepts the connection parameters.
            if (ret) {
                //将新增设备写入数据库
                String results = biz.updateDevInfo(optionJson);
                //将必要数据同步到设备
                if ("success".equals(results) && eleDevice.getDeviceMode() != EleConstUtil.DEV_MODE_OFFLINE) {
                    // Reloads the device by serial number to get the persisted entity that the
                    // following command calls need.
                    EleDevice eleDev = biz.findUniqueBy("sn", sn);
                    // 设置设备时间
                    eleDevCmdBiz.setTime("ele", eleDev, new Date());
                    // Either wipe the device or push existing time segments, holidays, floor
                    // options and reader options. The clock is set first in both cases.
                    if (clearAllData != null) {
                        //清空设备内数据
                        eleDevOpBiz.clearAllDataFromDev(eleDev);
                    } else {
                        // 同步必要数据到设备
                        //同步时间段
                        eleTimeSegBiz.syncTimeSegToDev("ele", eleDev, false);
                        //同步假日
                        eleHolidayBiz.syncHolidayToDev("ele", eleDev, false);
                        //同步楼层
                        eleDevLogicBiz.setFloorOptToDev(eleDev, null);
                        //同步读头
                        eleDevLogicBiz.setReaderOptToDev(eleDev, optionJson);
                    }
                }
                // "ok" is set whenever ret was true, including when updateDevInfo returned
                // something other than "success"; in that case the sync steps are skipped.
                result = "ok";
            }
        } catch (Exception e) {
            // Errors are only logged; the caller sees "400", and the finally block still runs.
            logger.error("Exception:", e);
        } finally {
            // If no device row exists for this serial number after all steps, the router's record
            // for it is removed. This covers failed writes, rejected adds and exceptions alike.
            EleDevice eleDev = biz.findUniqueBy("sn", sn);
            if (Validator.isNull(eleDev)) {
                new EleCmdRouter().delDevInfo(sn);
            }
        }
        return result;
    }

    /**
     * 获取设备的IP地址和sn集合
     *
     * @return String
     */
    public String getAllIPSn() {
        // Builds two arrays with the same index order: position n of ipAddress and of sn belong to
        // the same device.
        JSONObject devInfoJson = new JSONObject();
        try {
            List<EleDevice> devList = biz.getAll();
            JSONArray ipArray = new JSONArray();
            JSONArray snArray = new JSONArray();
            for (EleDevice dev : devList) {
                ipArray.put(dev.getIpAddress());
                snArray.put(dev.getSn());
            }
            devInfoJson.put("ipAddress", ipArray);
            devInfoJson.put("sn", snArray);
            retStr = "ok";
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        writerRetData(retStr, null, devInfoJson);
        return null;
    }


    /**
     * 根据选择的信息 获取可进行同步数据操作的设备id
     *
     * @return String null
     */
    public String getDevIdsBySyncData() {
        // Groups the selected devices (inherited idsArr) by machine type for a sync page and
        // returns type as the view name. A missing or empty type returns null before any lookup.
        String type = request.getParameter("type");
        if (type == null || type.isEmpty()) {
            return null;
        }
        List<EleDevice> list = biz.findIn("id", idsArr);
        StringBuffer devName = new StringBuffer("");
        StringBuffer disabledDevName = new StringBuffer("");
        EleDevice dev = null;
        StringBuffer retIds = new StringBuffer();
        Map<String, StringBuffer> devNameMap = new HashMap<>();
        int len = list.size();
        for (int i = 0; i < len; i++) {
            dev = list.get(i);
            // Read as a primitive short, so a device with a null machine type would throw here.
            short machineType = dev.getMachineType();
            // Every state except 2 is treated as usable here, including states that isOnline
            // reports as offline; devices in state 2 only go to the disabled list.
            if (EleDeviceUtil.getDevConnectState(dev.getSn()) != 2) {
                retIds.append(dev.getId()).append(",");
                // 获取机器类型
                String devTypeName = EleConstUtil.MACHINETYPE_DEVTYPE.get(machineType);
                // Machine types missing from the map are listed under the controller type name.
                if (devTypeName == null) {
                    // 控制器
                    devTypeName = EleConstUtil.MACHINETYPE_DEVTYPE.get(EleConstUtil.DEVICE_CONTROL);
                }
                // 将设备类型 和  该类型的设备别名放入map中
                if (devNameMap.containsKey(devTypeName)) {
                    // Each group accumulates "alias&id," entries after a header made of the type
                    // name, its localized display name and a colon.
                    devNameMap.get(devTypeName).append(dev.getAlias() + "&" + dev.getId() + ",");
                } else {
                    // For example two controllers A (id 3) and B (id 5) build one buffer of the
                    // form "typeName-displayName:A&3,B&5,".
                    StringBuffer devNameBuf = new StringBuffer(devTypeName + "-" + PageUtil.i18n(EleConstUtil.DEV_NAME_MAP.get(devTypeName)) + ":" + dev.getAlias() + "&" + dev.getId() + ",");
                    devNameMap.put(devTypeName, devNameBuf);
                }
            } else {
                disabledDevName.append(dev.getAlias() + ",");
            }
        }

        // 将设备类型-设备别名 加入string中
        for (StringBuffer nameBuf : devNameMap.values()) {
            // Each group loses its trailing comma and gains ";", so groups read "group1;group2;"
            // before the final trim.
            devName.append(nameBuf.substring(0, nameBuf.length() - 1) + ";");
        }

        // Unlike getDevIds, empty results are exposed as null rather than "".
        request.setAttribute("retIds", retIds.length() > 0 ? retIds.substring(0, retIds.length() - 1) : null);
        // Removes the last ";" so groups are separated but not terminated.
        request.setAttribute("devicesName", devName.length() > 0 ? devName.substring(0, devName.length() - 1) : null);
        request.setAttribute("disabledDevName", disabledDevName.length() > 0 ? disabledDevName.substring(0, disabledDevName.length() - 1) : null);

        return type;
    }

    public String getSyncTime() {
        // Returns the type parameter as the view name, or null when it is missing or empty.
        String type = request.getParameter("type");
        if (type == null || type.isEmpty()) {
            return null;
        }
        return type;
    }

    /**
     * 根据选择的信息，获取有效可操作的设备id
     *
     * @return String null
     */
    public String getDevIds() {
        try {
            // Returns type as the view name after setting retIds, devicesName, disabledDevName and
            // offlineDevName on the request; how the lists are built depends on the configured
            // device mode.
            String type = request.getParameter("type");
            if (type == null || type.isEmpty()) {
                return null;
            }
            Properties appConfig = PropertiesUtil.getProperties();
            // A missing ele.deviceMode property is treated as online mode.
            String deviceMode = appConfig.getProperty("ele.deviceMode", EleConstUtil.DEV_MODE_ONLINE + "");
            StringBuffer retIds = new StringBuffer();
            StringBuffer devName = new StringBuffer("");//有效设备
            StringBuffer disabledDevName = new StringBuffer("");//无效设备
            StringBuffer offlineDevName = new StringBuffer("");//离线设备
            List<EleDevice> list = biz.findIn("id", idsArr);
            List<String> devNameList = new ArrayList<String>();

            // In online mode each device's live state decides its list: connect 1 is usable, 2 is
            // disabled, any other value is offline. A device with no state JSON is neither listed
            // nor removed.
            if (deviceMode.equals(EleConstUtil.DEV_MODE_ONLINE + "")) {
                EleDevice dev = null;
                for (int i = 0; i < list.size(); i++) {
                    dev = list.get(i);
                    // The state JSON is read from the store under DEV_RTMONITOR_STATE_ followed by
                    // the serial number; getInt throws if "connect" is missing.
                    JSONObject retJson = eleRTMonitorStore.getJson("DEV_RTMONITOR_STATE_" + dev.getSn());
                    if (!Validator.isNull(retJson)) {
                        if (retJson.getInt("connect") == 1) {
                            retIds.append(dev.getId()).append(",");
                            if (!devNameList.contains(dev.getDeviceName())) {
                                // Collects the distinct device names of usable devices; these name
                                // the groups in devicesName.
                                devNameList.add(dev.getDeviceName());
                            }
                        } else {
                            if (retJson.getInt("connect") == 2) {
                                disabledDevName.append(dev.getAlias()).append(",");
                            } else {
                                offlineDevName.append(dev.getAlias()).append(",");
                            }
                            // Removing an unusable device and stepping i back keeps the index on
                            // the element that moved into position i, so no device is skipped.
                            list.remove(i);
                            i--;
                        }
                    }
                }
                String currDev = null;
                JSONObject retJson = null;
                boolean isNeed = false;
                int len = devNameList.size();
                // For each collected device name, appends "name:" and then "alias&id," for each
                // remaining device of that name whose state is not 2; ";" closes a group once a
                // match has been seen.
                for (int i = 0; i < len; i++) {
                    currDev = devNameList.get(i);
                    devName.append(currDev).append(":");
                    int innerLen = list.size();
                    for (int j = 0; j < innerLen; j++) {
                        retJson = eleRTMonitorStore.getJson("DEV_RTMONITOR_STATE_" + list.get(j).getSn());
                        // The state is read again for each device and name pair, so a state that
                        // changed since the first pass is seen here.
                        if (currDev.equals(list.get(j).getDeviceName()) && !Validator.isNull(retJson)
                                && retJson.getInt("connect") != 2) {
                            isNeed = true;
                            devName.append(list.get(j).getAlias() + "&" + list.get(j).getId()).append(",");
                        }
                    }
                    if (isNeed) {
                        devName.append(";");
                    } else if (devName.indexOf(";") < 0) {
                        devName = new StringBuffer("");
                    } else {
                        devName.substring(0, devName.lastIndexOf(";") - 1);
                    }
                }
            } else if (deviceMode.equals(EleConstUtil.DEV_MODE_OFFLINE + "")) {
                EleDevice dev = null;
                devName.append(PageUtil.i18n(EleConstUtil.DEV_NAME_MAP.get(EleConstUtil.MACHINETYPE_DEVTYPE.get(EleConstUtil.DEVICE_CONTROL))) + ":");
                for (int i = 0; i < list.size(); i++) {
                    dev = list.get(i);
                    retIds.append(dev.getId() + ",");
                    devName.append(dev.getAlias() + "&" + dev.getId()).append(",");
                }
            } else if (deviceMode.equals(EleConstUtil.DEV_MODE_FIX + "")) {

            }
            // Each list loses its trailing separator; empty lists are exposed as "" rather than
            // null.
            request.setAttribute("retIds", retIds.toString().equals("") ? "" : retIds.substring(0, retIds.length() - 1));
            request.setAttribute("devicesName", devName.toString().equals("") ? "" : devName.substring(0, devName.length() - 1));
            request.setAttribute("disabledDevName", disabledDevName.toString().equals("") ? "" : disabledDevName.substring(0, disabledDevName.length() - 1));
            request.setAttribute("offlineDevName", offlineDevName.toString().equals("") ? "" : offlineDevName.substring(0, offlineDevName.length() - 1));
            return type;
        } catch (Exception e) {
        	throw new RuntimeException(e);
        }
    }

    /**
     * 网络搜索新增设备
     *
     * @return String
     */
    @LogRequest(
            requestParams = "eleDevice.alias"
    )
    public String searchAddDev() {
        // addDev's code is reduced to three retStr values: "ok", "400", or "500" for any other
        // code, so both "500" (no serial number) and "600" (duplicate) become "500".
        msgStr = addDev();
        // msgStr keeps addDev's raw code, so a duplicate reaches the client as retStr "500" with
        // msgStr "600".
        if ("ok".equals(msgStr)) {
            retStr = "ok";
        } else if ("400".equals(msgStr)) {
            retStr = "400";
        } else {
            retStr = "500";
        }
        writerRetResult(retStr, msgStr);
        return null;
    }

    public String modifyIPAddress() {
        try {
            // type "devIP" changes the device's own IP, mask and gateway; any other value changes
            // the web server address it reports to. Both option strings end with Reboot=1, and mac
            // selects the device.
            String type = request.getParameter("type");
            String mac = request.getParameter("mac");
            String options = "";
            if ("devIP".equals(type)) {
                String newIP = request.getParameter("newIP");
                String subnetMask = request.getParameter("subnetMask");
                String gateway = request.getParameter("gateway");
                // Only the new device IP is normalised; the gateway, mask and web server values
                // are passed as given.
                newIP = EleDeviceUtil.checkIPAddress(newIP);
                options = String.format("MAC=%s,IPAddress=%s,GATEIPAddress=%s,NetMask=%s,Reboot=1", mac, newIP, gateway, subnetMask);
            } else {
                String webServerIP = request.getParameter("webServerIP");
                String webServerPort = request.getParameter("webServerPort");
                options = String.format("MAC=%s,WebServerIP=%s,WebServerPort=%s,Reboot=1", mac, webServerIP, webServerPort);
            }
            // The options go to the pull service as one comma-separated key=value string in the
            // options query parameter.
            String url = String.format("pull/?type=modifyIPAddress&options=%s", options);
            String ret = PropertiesUtil.sendWebRequest(url);
            JSONObject retJson = new JSONObject(ret);

            retStr = "ok";
            // "ok" is assumed unless the reply carries a negative result; a reply without a result
            // key counts as success.
            if (retJson.has("result") && retJson.getInt("result") < 0) {
                // The result is compared as text here, so the -14 code gets its own message key
                // and every other negative code is looked up in commStatus.
                if ("-14".equals(retJson.getString("result"))) {
                    msgStr = "${common_dev_modifyAndCommPwdError}";
                } else {
                    msgStr = getCommReason(retJson.getString("result"));
                }
                retStr = "500";
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        writerRetResult(retStr, msgStr);
        return null;
    }

    /**
     * 自动搜索设备
     *
     * @return String null
     */
    @LogProp
    public String searchDev() {
        JSONObject devInfoJson = null;
        try {
            // The pull service answers with JSON whose int "result" is negative on failure; a
            // non-negative value is passed on to dealSearchDev together with the JSON.
            String devArrayInfo = PropertiesUtil.sendWebRequest("pull/?type=searchDev");
            devInfoJson = new JSONObject(devArrayInfo);

            int ret = devInfoJson.getInt("result");
            if (ret < 0) {
                msgStr = getCommReason(String.valueOf(ret));
                retStr = "500";
            } else {
                // dealSearchDev replaces the JSON, so the object sent back is the one it returns,
                // with nowTime added afterwards.
                devInfoJson = EleDeviceUtil.dealSearchDev(devInfoJson, ret, request);
                retStr = "ok";
            }
            // nowTime is copied from the request into the response in both branches; an exception
            // here is wrapped, and nothing is written.
            devInfoJson.put("nowTime", request.getParameter("nowTime"));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        writerRetData(retStr, msgStr, devInfoJson);
        return null;
    }

    /**
     * 获取设备基本信息
     *
     * @return String null
     */
    public String getDevInfo() {
        String data = null;
        try {

            // Connection settings come straight from the form. processConnectParam uses only the
            // IP values or only the COM values, depending on commTypeVal.
            String ipAddress = request.getParameter("ipAddress");
            String ipPort = request.getParameter("ipPort");
            String commPwd = request.getParameter("commPwd");
            String comAddress = request.getParameter("comAddress");
            String comPort = request.getParameter("comPort");
            String baudrate = request.getParameter("baudrate");
            String commType = request.getParameter("commTypeVal");
            String url = processConnectParam(commType, commPwd, ipAddress, ipPort, comAddress, comPort, baudrate);
            String devInfo = PropertiesUtil.sendWebRequest("pull/?type=getDevInfo&" + url);

            JSONObject devInfoJson = new JSONObject(devInfo);
            // A negative result leaves data null, and retStr and msgStr carry the failure.
            if (devInfoJson.has("result") && devInfoJson.getInt("result") < 0) {
                msgStr = getCommReason(devInfoJson.getString("result"));
                retStr = "500";
            } else {
                // On success retStr is set only by validDevCount, so the data is returned with
                // "ok" or "noLicense" depending on the online licence count.
                data = devInfoJson.getString("data");
                //验证设备数量是否已大于获得许可数量
                validDevCount("onLine");
            }
        } catch (Exception e) {
            logger.error("getDevInfo exception", e);
            throw new RuntimeException(e);
        }

        writerRetData(retStr, msgStr, data);
        return null;
    }

    /**
     * 验证离线设备数量是否已大于给定的license
     */
    public void validOfflineDevCount() {
        // Uses the offline licence check, which asks whether one more offline device fits.
        validDevCount("offLine");
        writerRetResult(retStr, msgStr);
    }

    /**
     * 判断当前授权的是离线还是在线梯控设备
     *
     */
    public void isAuthorization() {
        // The offline count is checked first, so a licence that allows both kinds is reported as
        // offline.
        int controlOfflineEleCount = LicenseUtil.getLicenseContext().getControlOfflineEleCount("ele");
        int controlOnlineEleCount = LicenseUtil.getLicenseContext().getControlCount("ele");
        if (controlOfflineEleCount > 0) {
            writerRetResult("isAuthorizationOffLine", msgStr);

        } else if (controlOnlineEleCount > 0) {
            writerRetResult("isAuthorizationOnLine", msgStr);
        } else {
            //显示当前没有授权点
            writerRetResult("noLicense", PageUtil.i18n("${auth_license_noLicense}"));
        }
    }

    /**
     * 验证是否能够添加设备
     *
     * @param onLineState 在线离线的标识
     */
    private void validDevCount(String onLineState) {
        //获取当前设备数量
        int currDevCount = biz.getBeforeLicensedCount();
        // Logs the current device count and the licensed elevator count; the check itself follows.
        logger.info("--------------------------curr device count:" + currDevCount);
        logger.info("--------------------------ele license:" + LicenseCheckUtil.getDeviceCount(LicenseCheckUtil.LicenseModule.ELE));
        LicenseCheckUtil.ResultCode resultCode = null;
        // "offLine" and "onLine" ask whether current count plus one fits: with 10 devices, 11 is
        // checked against the limit. The isAuthorization variants check 1, meaning any licence at
        // all. Any other state leaves resultCode null, which gives the generic check-error
        // message.
        if ("offLine".equals(onLineState)) {
            resultCode = LicenseCheckUtil.isCountOutRangeOfflineEle(currDevCount + 1);
        } else if ("onLine".equals(onLineState)) {
            resultCode = LicenseCheckUtil.isCountOutRangeEle(currDevCount + 1);
        } else if ("isAuthorizationOffLine".equals(onLineState)) {
            resultCode = LicenseCheckUtil.isCountOutRangeOfflineEle(1);
        } else if ("isAuthorizationOnLine".equals(onLineState)) {
            resultCode = LicenseCheckUtil.isCountOutRangeEle(1);
        }

        if (LicenseCheckUtil.ResultCode.SUCCESS == resultCode) {
            retStr = "ok";
        } else {
            if (LicenseCheckUtil.ResultCode.OVER == resultCode) {
                if ("isAuthorizationOffLine".equals(onLineState)) {
                    msgStr = PageUtil.i18n("${common_dev_OffLineLicensePointsCount}");
                } else if ("isAuthorizationOnLine".equals(onLineState)) {
                    msgStr = PageUtil.i18n("${common_dev_OnLineLicensePointsCount}");
                } else {
                    // Only the count checks use this message, formatted with the current count.
                    msgStr = String.format(PageUtil.i18n("${common_dev_maxCount}"), currDevCount);
                }
            } else if (LicenseCheckUtil.ResultCode.TRIALEXPIRED == resultCode) {
                msgStr = PageUtil.i18n("${common_license_trialExpired}");
            } else if (LicenseCheckUtil.ResultCode.EXPIRED == resultCode) {
                msgStr = PageUtil.i18n("${common_license_expired}");
            } else if (LicenseCheckUtil.ResultCode.UNAUTH == resultCode) {
                msgStr = PageUtil.i18n("${auth_license_noLicense}");
            } else {
                msgStr = PageUtil.i18n("${auth_license_checkError}");
            }
            // Every outcome other than SUCCESS sets "noLicense", whatever the reason.
            retStr = "noLicense";
        }
    }

    /**
     * 设备连接参数拼接
     *
     * @param commType  通讯类型
     * @param commPwd   通讯密码
     * @param ipAddress IP地址
     * @param ipPort    IP端口
     * @param comAddr   RS485地址
     * @param comPort   串口号
     * @param baudrate  波特率
     * @return String
     */
    private String processConnectParam(Object commType, Object commPwd, Object ipAddress,
                                       Object ipPort, Object comAddr, Object comPort,
                                       Object baudrate) {
        // The result is a query-string fragment that always starts with CommType, CommPwd and
        // DeviceType=ele. Values are inserted as given by String.format, with no encoding.
        String url = String.format("%s=%s&%s=%s&%s=%s", "CommType", commType, "CommPwd",
                commPwd, "DeviceType", "ele");
        // Both arguments are compared as strings, so Integer 1 and "1" match alike. Type 1 adds
        // IPAddress and IpPort, and any other type adds ComAddress, ComPort and Baudrate, e.g.
        // "CommType=2&CommPwd=&DeviceType=ele&ComAddress=1&ComPort=3&Baudrate=38400".
        if (String.valueOf(commType).equals(String.valueOf(1))) {//TCP/IP
            url = String.format("%s&%s=%s&%s=%s", url, "IPAddress", ipAddress, "IpPort", ipPort);
        } else {
            url = String.format("%s&%s=%s&%s=%s&%s=%s", url, "ComAddress", comAddr, "ComPort", comPort, "Baudrate", baudrate);
        }
        return url;
    }

    /**
     * 返回通讯错误原因
     *
     * @param errorCode 错误码值
     * @return String
     */
    public String getCommReason(String errorCode) {
        try {

            // Looks up the text for a code in the commStatus dictionary; a missing entry or an
            // empty value gives the code itself.
            String info = dictionary.getDictionarysMap().get("commStatus").get(errorCode);
            return Validator.isNotNull(info) ? info : errorCode;

        } catch (Exception e) {
            // Any failure, such as a missing commStatus map, also falls back to the raw code, so
            // the method does not throw.
            return errorCode;
        }
    }

    /**
     * 设备IP修改
     *
     * @return String
     */
    @LogRequest(
            requestParams = "eleDevice.ipAddress"
    )
    @LogDB(
            items = @LogDBItem(
                    idsNameInReq = "eleDevice.id",
                    entityClass = "EleDevice",
                    entityFields = {"alias", "sn"}
            )
    )
    public String changeDevIp() {
        try {
            // Sends IP, gateway and mask in one command and waits on that command's id with 25 as
            // the limit.
            EleDevice dev = biz.get(eleDevice.getId());
            String cmdId = String.valueOf(eleDevCmdBiz.setIP("ele", dev, eleDevice.getIpAddress(), eleDevice.getGateway(), eleDevice.getSubnetMask()));
            JSONObject retJson = eleDevOpBiz.getCmdRet(cmdId, 25);

            Integer result = retJson.has(cmdId) ?
                    retJson.getJSONObject(cmdId).getInt("result")
                    : null;
            // Only a non-negative answer stores the new settings and reboots the device. The
            // reboot is sent without waiting for its result, and a missing or negative answer
            // leaves the stored record unchanged.
            if (Validator.isNotNull(result) && result >= 0) {
                dev.setIpAddress(eleDevice.getIpAddress());
                dev.setGateway(eleDevice.getGateway());
                dev.setSubnetMask(eleDevice.getSubnetMask());
                biz.merge(dev);
                //重启设备
                eleDevCmdBiz.reboot("ele", dev);
                retStr = "ok";
            } else {
                retStr = "400";
                msgStr = "${common_op_failed}";
                if (Validator.isNotNull(result)) {
                    String failedInfo = dictionary.getDictionarysMap().get("commStatus").get(result.toString());
                    failedInfo = Validator.isNotNull(failedInfo) ? failedInfo : result.toString();
                    msgStr = "${common_op_failed},${common_dev_errorCode}:" + failedInfo;
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        writerRetResult(retStr, msgStr);
        return null;
    }

    /**
     * 获取设备
     *
     * @return String null
     */
    public String getDevicesInfo() {
        try {
            JSONArray jsonArray = null;
            String type = request.getParameter("type");
            // Lists devices as value/name pairs for drop-downs, limited by the current user's
            // permissions.
            String hql = SQLUtil.getHQL("ele.deviceAction.getAllDev");
            // type "linkage" excludes the two ELEESS machine types from the query.
            if (type != null && "linkage".equals(type)) {
                hql = String.format(hql + " where e.machineType not in (%s,%s)", EleConstUtil.DEVICE_ELEESS_CONTROL, EleConstUtil.DEVICE_ELEESS_VEIN);
            }
            // The permission filter is appended after any where clause, with "e" as the alias it
            // refers to.
            hql += AuthPermUtil.getFilterHqlByUser(EleDevice.class, "e");
            // 获取所有设备或者某种类型的设备
            List<?> eleDeviceList = biz.find(hql);
            jsonArray = new JSONArray();
            for (Object device : eleDeviceList) {
                JSONObject jsonObject = new JSONObject();
                // 添加值和显示的文本
                jsonObject.put("value", ((EleDevice) device).getId());
                jsonObject.put("name", ((EleDevice) device).getAlias());
                jsonArray.put(jsonObject);
            }
            printWriter(jsonArray);
        } catch (Exception e) {
            // On error nothing is written, only logged, and null is returned.
            logger.error("Exception:", e);
        }
        return null;
    }

    /**
     * 远程升级固件
     *
     * @return String null
     */
    @LogDB(
            items = @LogDBItem(
                    idsNameInReq = "ids",
                    entityClass = "EleDevice",
                    entityFields = {"alias", "sn"}
            )
    )
    public String upgradeFirmware() {
        // ids selects the devices and devRadio is passed to copyFile as the file type. Progress
        // runs 0 to 5 after the copy, 10 after sending, then steps from 50 up as results arrive.
        String ids = request.getParameter("ids");
        String fileType = request.getParameter("devRadio");
        ProcessUtil processUtil = new ProcessUtil();
        processUtil.beginProcess("<font color='black'>${common_op_startProcessing}</font><br/>");//提示信息初始化
        //获取当前操作用户
        String authUserName = ((AuthUser) request.getSession().getAttribute("user")).getUsername();
        try {
            //拷贝上传的固件文件
            File file = EleDeviceUtil.copyFile(authUserName, devFile, fileType, devFileFileName);
            processUtil.setProcess(processUtil.new ProcessBean(0, 5, "<font color='black'>${common_dev_fileUploadSuccess}...</font><br/>"));
            List<EleDevice> devList = biz.findIn("id", BllCommonUtil.stringToList(ids));
            StringBuffer retCmdBuf = new StringBuffer();
            //循环对所选设备下发固件升级命令
            for (EleDevice device : devList) {
                // One upgrade command per device; the ids are joined into "id1,id2," and the
                // trailing comma is cut when waiting.
                retCmdBuf.append(eleDevCmdBiz.upgradeFirmware("ele", device, file)).append(",");
            }
            processUtil.setProcess(processUtil.new ProcessBean(0, 10, "<font color='black'>${common_dev_cmdSendSucceed},${common_dev_upgrade}...</font><br/>"));
            // All upgrade commands are awaited together, with 1800 as the wait limit.
            JSONObject retJson = eleDevOpBiz.getCmdRet(retCmdBuf.substring(0, retCmdBuf.length() - 1), 1800);
            String[] cmdIdArray = retCmdBuf.toString().split(",");
            int len = cmdIdArray.length;

            for (int index = 0; index < len; index++) {
                // Ids with no entry in the reply are skipped without a progress line.
                if (!cmdIdArray[index].equals("") && !retJson.isNull(cmdIdArray[index])) {
                    //进度条：50-100%
                    int total = (50 / devList.size()) * (index + 1) + 50;
                    JSONObject obj = retJson.getJSONObject(cmdIdArray[index]);
                    // The device is looked up by the serial number in the reply, not by list
                    // position.
                    EleDevice dev = biz.findUniqueBy("sn", obj.getString("sn"));
                    if (obj.getInt("result") >= 0) {
                        processUtil.setProcess(processUtil.new ProcessBean(100, total, "<font color='black'>" + dev.getAlias() + ":" + "${common_dev_upgradeSuccess}" + "," + "${common_dev_reboot}" + "...</font><br/>"));
                        //远程重启
                        int retCmdId = eleDevCmdBiz.reboot("ele", dev);
                        eleDevOpBiz.getCmdRet(String.valueOf(retCmdId), 20);
                        eleDevOpBiz.updateFirmVer(dev, 360);
                    } else {
                        String failedInfo = dictionary.getDictionarysMap().get("commStatus").get(obj.getString("result"));
                        failedInfo = Validator.isNotNull(failedInfo) ? failedInfo : obj.getString("result");
                        processUtil.setProcess(processUtil.new ProcessBean(100, total, "<font color='red'>" + dev.getAlias() + ":" + "${common_dev_upgradeFail}," + "${common_dev_errorCode}:" + failedInfo + "...</font><br/>"));
                    }
                }
            }
            retStr = "ok";
            processUtil.finishProcess("<font color='black'>${common_progress_finish}...</font><br/>");
        } catch (Exception e) {
            // Any exception closes the progress with a failure line before being rethrown, so
            // writerRetResult is skipped.
            processUtil.finishProcess("<font color='red'>${common_dev_upgradeFail}...</font><br/>");
            throw new RuntimeException(e);
        }
        writerRetResult(retStr, msgStr);
        return null;
    }

    /**
     * 修改设备的无效识别阀值
     *
     * @return String null
     */
    @LogDB(
            items = @LogDBItem(
                    idsNameInReq = "eleDevice.id",
                    entityClass = "EleDevice",
                    entityFields = {"alias", "sn"}
            )
    )
    public String changeDevMThreshold() {
        // The threshold text is passed unchecked to the service together with the bound device.
        String mThreshold = request.getParameter("mThreshold");
        //修改设备的无效识别阀值
        biz.updateMThreshold(eleDevice, mThreshold);
        // Always tells the user to reboot after the change, whatever updateMThreshold did; retStr
        // is written as this instance already holds it.
        msgStr = "${ele_dev_rebootAfterOperate}";
        writerRetResult(retStr, msgStr);
        return null;
    }

    /**
     * 得到某选项
     *
     * @param dev        设备
     * @param optionName 选项名称
     * @return EleDeviceOption
     */
    public EleDeviceOption getEleOption(EleDevice dev, String optionName) {
        // Linear search of the device's option set by exact name; returns the first match or null
        // when none matches.
        Collection<EleDeviceOption> optionColl = dev.getOptionSet();
        for (EleDeviceOption option : optionColl) {
            if (option.getName().equals(optionName)) {
                return option;
            }
        }
        return null;
    }

    /**
     * 完整同步数据
     *
     * @return String null
     */
    @LogDB(
            items = @LogDBItem(
                    idsNameInReq = "devIds",
                    entityClass = "EleDevice",
                    entityFields = {"alias", "sn"}
            )
    )
    public String syncAllData() {
        // Devices are synced one by one with the functions ticked in optBox, the checkbox name
        // built by syncAllDataByDevType.
        ProcessUtil processUtil = new ProcessUtil();
        try {
            String ids = request.getParameter("devIds");
            // 同步数据参数
            String[] optBox = request.getParameterValues("optBox");
            processUtil.beginProcess("${common_op_processing}...<br/>");
            List<EleDevice> list = biz.findIn("id", BllCommonUtil.strToIntegerArray(ids));
            int size = list.size();
            for (int i = 0; i < size; i++) {
                EleDevice dev = list.get(i);
                // For 4 devices, device i=1 shows lastTotal (1.3/4)*100, which is 32, while
                // syncing, and total 50 when done.
                int total = (int) ((float) (i + 1) / size * 100);
                int lastTotal = (int) (((0.3 + i) / size) * 100);
                // 正在同步:**...
                processUtil.setProcess(processUtil.new ProcessBean(30, lastTotal, dev.getAlias() + ":" + "${common_dev_syncPrompt}..." + "<br/>"));
                // 同步全部数据
                eleDevOpBiz.syncDataToDev(list.get(i), optBox);
                // **:同步成功
                processUtil.setProcess(processUtil.new ProcessBean(100, total, dev.getAlias() + ":" + "${common_dev_syncSuccess}..." + "<br/>"));
            }
            retStr = "ok";
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            // The finally block always closes the progress and writes the result, even when an
            // exception is about to propagate.
            processUtil.finishProcess("${common_progress_finish}," + "${common_progress_syncAllDataTip}");
            writerRetResult(retStr, msgStr);
        }
        return null;
    }

    /**
     * 完整同步数据获取功能列表
     *
     * @return String
     */
    public String syncAllDataByDevType() {
        try {
            // devType picks the function list, and devId, a comma list, selects devices checked
            // for extra features.
            String devType = request.getParameter("devType");
            String devId = request.getParameter("devId");
            JSONObject data = new JSONObject();
            Set<String> funcSet = new LinkedHashSet<String>();
            // A null devType throws here; the exception is logged and null is returned with
            // nothing written.
            if (devType.equals("CONTROL")) {
                // FINGERVEIN and unknown types leave the set empty, which renders the no-options
                // message.
                funcSet = new LinkedHashSet<String>(EleConstUtil.DEVICE_CONTROL_FUNCTION);
            } else if (devType.equals("FINGERVEIN")) {

            } else if (devType.equals("ONEMACHINE")) {
                funcSet = new LinkedHashSet<String>(EleConstUtil.DEVICE_ELEESS_FUNCTION);
            } else if (devType.equals("WLOCK")) {
                funcSet = new LinkedHashSet<String>(EleConstUtil.DEVICE_WIRELESS_LOCK_FUNCTION);
            }
            List<EleDevice> devList = new ArrayList<EleDevice>();
            if (Validator.isNotNull(devId)) {
                devList = biz.findIn("id", BllCommonUtil.strToIntegerArray(devId));
            }
            // 有设备支持卡格式功能时加入韦根格式选项
            for (EleDevice dev : devList) {
                // One supporting device is enough; wiegandFmt is added once and the loop stops.
                // The LinkedHashSet keeps the constant list's order with wiegandFmt last.
                if (EleDeviceUtil.isSupportFun(dev.getSn(), "~CardFormatFunOn")) {
                    funcSet.add("wiegandFmt");
                    break;
                }
            }
            StringBuffer devFunc = new StringBuffer("");
            if (funcSet.size() > 0) {
                String selectAll = "${ele_dev_unselectAll}";
                // Renders a select-all button and the checkbox grid as HTML for the page to insert
                // directly.
                devFunc.append("<table width='600px'><tr>" +
                        "<td width='15%'><div><input type='button' style='width:138px;height:23px;' id='checkAll' name='checkAll' value='" + selectAll + "'/></div></td>" +
                        "<td><div><table><tr>");
                int i = 0;
                for (String func : funcSet) {
                    String funcName = "${ele_dev_" + func + "}";
                    // Every checkbox is named optBox and starts ticked, so syncAllData receives
                    // every listed function unless the user unticks some.
                    devFunc.append("<td width='15%'><input type='checkbox' id='" + func + "' name='optBox' value='" + func + "' checked='checked'/>" + funcName + "</td >");
                    // Starts a new row after every third box: 5 functions give a row of 3 and a
                    // row of 2.
                    if ((i + 1) % 3 == 0) {
                        devFunc.append("</tr><tr>");
                    }
                    i++;
                }
            } else {
                // 该类型设备暂无选项!
                devFunc.append("<table width='600px'><tr><td width='600px'><span class='warningImage'></span><span class='warningColor'>${ele_dev_noOption}</span></td></tr></table>");
            }
            // The closing tags are appended in both branches, after the grid and after the warning
            // table alike.
            devFunc.append("</tr></div></table>");
            data.put("function", devFunc);
            printWriter(data);
            return null;
        } catch (Exception e) {
            logger.error("Exception:", e);
        }
        return null;
    }


    /**
     * 从设备获取选项
     *
     * @return String null
     */
    @LogDB(
            items = @LogDBItem(
                    idsNameInReq = "id",
                    entityClass = "EleDevice",
                    entityFields = {"alias", "sn"}
            )
    )
    public String getOptFromDev() {
        // id is a comma list of device ids; failedDev is filled by the service with devices whose
        // options could not be read and is sent back as the message.
        String deviceId = request.getParameter("id");
        StringBuffer failedDev = new StringBuffer("");
        try {
            if (Validator.isNotNull(deviceId)) {
                List<EleDevice> devList = biz.findIn("id", BllCommonUtil.strToIntegerArray(deviceId));
                // With no id parameter retStr is not set here, so the value already held is
                // written.
                retStr = eleDevOpBiz.getOptFromDev(devList, failedDev);
            }
        } catch (Exception e) {
           throw new RuntimeException(e);
        }
        writerRetResult(retStr, failedDev.toString());
        return null;
    }

    /**
     * 得到区域树
     */
    public String getAreaTreeJson() {
        // Builds the area tree for the device page. Non-superusers see only areas in their own
        // area set, and the tree root has id 0.
        try {
            String type = request.getParameter("type");
            //当前用户
            AuthUser user = AuthPermUtil.getCurrentUser();
            // A superuser leaves filterAreaIdList empty, which getSubAreaJsonArray treats as no
            // filtering at all.
            boolean isSuperuser = user.getIsSuperuser();// 获取是否超级用户
            List<Integer> filterAreaIdList = new ArrayList<Integer>();//所要过滤的区域ID
            // 如果用户不是超级用户那么就进行过滤
            if (!isSuperuser) {
                Set<BaseArea> areaSet = user.getAreaSet();
                for (BaseArea area : areaSet) {
                    filterAreaIdList.add(area.getId());
                }
            }
            List<?> areaIdList = biz.getAreaIdByParentIsNull();// 获取父区域为空的区域
            JSONArray areaTree = new JSONArray();
            for (Object areaId : areaIdList) {
                // 获取该区域的子区域Json字符串
                JSONArray tempJsonArray = getSubAreaJsonArray(Integer.parseInt(areaId.toString()), filterAreaIdList);
                for (int i = 0; i < tempJsonArray.length(); i++) {
                    areaTree.put(tempJsonArray.get(i));
                }
            }
            JSONObject json = new JSONObject();
            json.put("id", 0);
            // type "all" wraps the tree in an open overview node with id "-1", unless the tree is
            // empty.
            if ("all".equals(type) && areaTree.length() > 0) {
                JSONObject childJson = new JSONObject();
                childJson.put("id", "-1");// 总览节点的id=-1
                childJson.put("open", "1");
                childJson.put("text", "${common_all}");// 总览节点的text=common_all
                childJson.put("item", areaTree);
                json.put("item", new JSONArray().put(childJson));
            } else {
                json.put("item", areaTree);
            }
            printWriter(json);
        } catch (Exception e) {
            // Any failure is reported by the text "false" instead of JSON.
            printWriter("false");
        }
        return null;
    }

    /**
     * 递归获取子区域JsonArray
     *
     * @param filterAreaIdList 所要过滤的区域ID
     */
    public JSONArray getSubAreaJsonArray(Integer id, List<Integer> filterAreaIdList) {
        // Returns the nodes this area contributes. Children are built first; the area itself
        // becomes a node only when it passes the filter and holds devices, with the children's
        // nodes under "item". Otherwise the children's nodes are returned on their own. For
        // example, root A with no devices and child B with devices gives [B].
        JSONArray areaJsonArray = new JSONArray();
        try {
            JSONObject subArea = new JSONObject();
            List<?> areaList = biz.find(String.format(SQLUtil.getHQL("ele.deviceAction.getAreaByParentId"), id));
            for (Object areaItem : areaList) {
                // Recursion follows the parent-id query down to the leaves; children that
                // contribute nothing are skipped.
                JSONArray temp = getSubAreaJsonArray(((BaseArea) areaItem).getId(), filterAreaIdList);
                if (temp.length() == 0) {
                    continue;
                } else {
                    // Nodes from several children are merged into one "item" array in query order.
                    if (!subArea.isNull("item")) {
                        for (int i = 0; i < temp.length(); i++) {
                            subArea.getJSONArray("item").put(temp.get(i));
                        }
                    } else {
                        subArea.put("item", temp);
                    }
                }
            }
            // Areas outside a non-empty filter list are never shown themselves, but permitted
            // descendants are still lifted up through them.
            if (filterAreaIdList.isEmpty() || filterAreaIdList.contains(id)) {
                BaseArea area = baseAreaBiz.get(id);
                // Only whether the area has any device matters; the device list is not added to
                // the JSON.
                List<?> devList = biz.find(String.format(SQLUtil.getHQL("ele.deviceAction.getDevByAreaId"), area.getId()));
                if (devList != null && !devList.isEmpty()) {
                    subArea.put("id", id);
                    subArea.put("text", area.getName());
                    subArea.put("open", 1);
                    areaJsonArray.put(subArea);
                } else {
                    if (!subArea.isNull("item")) {
                        areaJsonArray = subArea.getJSONArray("item");
                    }
                }
            } else {
                if (!subArea.isNull("item")) {
                    areaJsonArray = subArea.getJSONArray("item");
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return areaJsonArray;
    }

    /**
     * 导出设备信息
     *
     * @return String
     */
    @LogProp
    public String export() {
        try {
            // queryConditions come from the list page and are merged into the HQL by ExportUtil
            // together with the baseArea.name parameter.
            String queryConditions = request.getParameter("queryConditions");
            String hql = SQLUtil.getHQL("ele.eleDeviceAction.getDevice");
            // Restricts the export to the devices the current user may see.
            hql += " " + AuthPermUtil.getFilterHqlByUser(EleDevice.class, "e");
            List<String> params = new ArrayList<>();
            params.add("baseArea.name");
            hql = ExportUtil.packageHQL(queryConditions, params, hql);

            // A plain "order by id" is replaced by an order on e.id, the alias used in this query;
            // everything from the first "order" onward is cut.
            if (hql.contains("order by id")) {
                hql = hql.substring(0, hql.indexOf("order")) + " order by e.id asc";
            }

            // Each row is a map from column name to string value.
            List<Map<String, String>> eleDeviceBeanList = getDataSource(hql);
            //解析导出数据
            List<EleDeviceExport> exportDataList = analyzeExportData(eleDeviceBeanList);

            Map<String, List<String>> converContent = new HashMap<>();
            List<String> commTypeValue = new ArrayList<>();
            // Maps stored commType codes to labels in the export: 1 TCP/IP, 2 RS485, 3 HTTP.
            commTypeValue.add("1=TCP/IP");
            commTypeValue.add("2=RS485");
            commTypeValue.add("3=HTTP");
            converContent.put("commType", commTypeValue);

            List<String> ableValue = new ArrayList<>();
            ableValue.add("true=" + ApplicationContextUtil.getValue("common_enable"));
            ableValue.add("false=" + ApplicationContextUtil.getValue("common_disable"));
            // A blank enabled value stays blank instead of being left unmapped.
            ableValue.add(" = ");
            converContent.put("enabled", ableValue);

            return exportNew(exportDataList, null, converContent, null);
        } catch (Exception e) {
            // exportResult is set to 2 before the exception is rethrown, so the export status
            // reflects the failure.
            exportResult = 2;
            throw new RuntimeException(e);
        }
    }

    /**
     * 解析导出数据
     *
     * @param eleDeviceBeanList 查询出的设备数据
     * @return 导出对象列表
     */
    private List<EleDeviceExport> analyzeExportData(List<Map<String, String>> eleDeviceBeanList) {
        // Turns each query row into an EleDeviceExport by copying the columns onto same-named
        // fields, then adds the RS485 summary and the area name.
        List<EleDeviceExport> exportDataList = new ArrayList<>();
        Map<String, String> map = null;
        String rs485Param = "";
        for (int i = 0; i < eleDeviceBeanList.size(); i++) {
            map = eleDeviceBeanList.get(i);
            rs485Param = "";
            EleDeviceExport eleDeviceExport = new EleDeviceExport();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String key = entry.getKey();
                // matches on a literal pattern acts as an exact comparison here, so only the
                // areaName column is kept off the reflective copy and stored as a BaseArea name
                // below.
                if (!key.matches("areaName")) {
                    setReflectionField(eleDeviceExport, key, entry.getValue());
                }
            }
            // The RS485 text is built only when both port and address are present. Port 3, address
            // 1 and baud 38400 give "COM3(1) 38400"; otherwise the field is "".
            if (map.get("comPort") != null && map.get("comAddress") != null) {
                rs485Param = String.format("COM%s(%s) %s", map.get("comPort"), map.get("comAddress"), map.get("baudrate"));
            }
            BaseArea baseArea = new BaseArea();
            // The export only needs the area's name, so a fresh BaseArea is filled with that
            // alone.
            baseArea.setName(map.get("areaName"));
            eleDeviceExport.setRs485Param(rs485Param);
            eleDeviceExport.setBaseArea(baseArea);
            exportDataList.add(eleDeviceExport);
        }
        return exportDataList;
    }

    /**
     * 反射设置对象字段
     *
     * @param obj   对象
     * @param key   字段
     * @param value 值
     */
    private void setReflectionField(Object obj, String key, Object value) {
        try {
            // Sets the field directly by name; a column with no matching field only logs an error,
            // so the rest of the row is still exported.
            BeanUtils.forceSetProperty(obj, key, value);
        } catch (Exception e) {
            logger.error(e);
        }
    }

    /**
     * 获取设备记录
     *
     * @return String null
     */
    @LogDB(
            items = @LogDBItem(
                    idsNameInReq = "ids",
                    entityClass = "EleDevice",
                    entityFields = {"alias", "sn"}
            )
    )
    public String uploadEleLogs() {
        ProcessUtil processUtil = new ProcessUtil();
        try {
            // ids is a comma list; each device gets a transaction table read and the results are
            // awaited together.
            List<EleDevice> devList = biz.findIn("id", BllCommonUtil.strToIntegerArray(request.getParameter("ids")));
            // 开始处理
            processUtil.beginProcess("${common_op_startProcessing}<br/>");
            // 是否获取最新记录
            boolean newLog = NEW_RECORDS.equals(request.getParameter("get_records"));
            List<Integer> cmdIdList = new ArrayList<Integer>();
            int total = 0;
            EleDevice dev = null;
            int devSize = devList.size();
            for (int i = 0; i < devSize; i++) {
                // The first 45% of progress covers sending: with 2 devices the steps are 22 and
                // 44.
                total = (45 / devSize) * (i + 1);
                dev = devList.get(i);
                cmdIdList.add(eleDevCmdBiz.getTableDataFromDev(dev, "transaction", newLog, true));
                // ...:发送成功
                processUtil.setProcess(processUtil.new ProcessBean(100, total, dev.getAlias() + ":" + "${common_dev_cmdSendSucceed}<br/>"));
            }
            // dealQueryDataFromRedis waits on all command ids with 1800000 as its limit and
            // reports progress through the same ProcessUtil.
            boolean ret = EleDevOpUtil.dealQueryDataFromRedis(cmdIdList, 1800000, processUtil, newLog);
            if (ret) {
                retStr = "ok";
                processUtil.finishProcess("${common_progress_finish}");
            } else {
                retStr = "400";
                processUtil.finishProcess("<font color='red'>${common_commStatus_getEventFailed}...</font><br/>");
                // After a failure a blank ProcessBean is set once the process has been finished.
                processUtil.setProcess(processUtil.new ProcessBean());
            }

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        writerRetResult(retStr, msgStr);
        return null;
    }

    /**
     * 从设备读取用户数据到服务器
     *
     * @return String null
     */
    @LogDB(
            items = @LogDBItem(
                    idsNameInReq = "devIds",
                    entityClass = "EleDevice",
                    entityFields = {"alias", "sn"}
            )
    )
    public String uploadUserInfo() {
        try {
            // dataCountOnly "true" only counts records; otherwise the data itself is read. retStr
            // starts as "ok", so the counting path always reports "ok".
            String ids = request.getParameter("devIds");
            String dataType = request.getParameter("dataType");
            String dataCountOnly = request.getParameter("dataCountOnly");
            retStr = "ok";

            if (Validator.isNotNull(dataCountOnly) && "true".equals(dataCountOnly)) {
                // dataType 0 counts users (type SECOND) and 1 counts templates (type THIRD); any
                // other dataType sends nothing in counting mode.
                if (Validator.isNotNull(dataType) && EleConstUtil.DEV_TYPE_ZERO.toString().equals(dataType)) {//获取用户数量
                    sendCmdAndGetDataCount(EleConstUtil.DEV_TYPE_SECOND, ids);
                } else if (Validator.isNotNull(dataType) && EleConstUtil.DEV_TYPE_FIRST.toString().equals(dataType)) {//获取指纹、指静脉数量
                    sendCmdAndGetDataCount(EleConstUtil.DEV_TYPE_THIRD, ids);
                }
            } else {
                retStr = sendCmdAndGetDataInfo(ids, dataType);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        writerRetResult(retStr, msgStr);
        return null;

    }

    /**
     * Sends one count command per device, waits for all, then shows one progress line per command
     * with the count read from the monitor store. Returns null in every case; an empty device list
     * returns before any progress is started.
     */
    public String sendCmdAndGetDataCount(Short type, String ids) {
        try {
            ProcessUtil processUtil = new ProcessUtil();
            List<EleDevice> devList = biz.findIn("id", BllCommonUtil.strToIntegerArray(ids));
            if (devList == null || devList.isEmpty()) {
                return null;
            }
            processUtil.beginProcess("${common_op_processing}...<br/>");
            StringBuffer retCmdBuf = new StringBuffer();
            int i = 0;
            for (; i < devList.size(); i++) {
                EleDevice dev = devList.get(i);
                //处理进度条计算
                int lastTotal = (int) (((0.3 + i) / devList.size()) * 100);
                if (type == EleConstUtil.DEV_TYPE_SECOND) {   // 获取用户个数
                    // Only types SECOND and THIRD send a command; any other type appends nothing,
                    // and the substring below then fails on the empty buffer.
                    retCmdBuf.append(String.valueOf(eleDevOpBiz.getTableDataCountFromDev(dev, "user"))).append(",");
                } else if (type == EleConstUtil.DEV_TYPE_THIRD) {
                    // 获取指纹指静脉个数
                    retCmdBuf.append(String.valueOf(eleDevOpBiz.getTableDataCountFromDev(dev, "templatev10"))).append(",");
                }
                processUtil.setProcess(processUtil.new ProcessBean(100, lastTotal, dev.getAlias() + ":" + "${common_dev_cmdSendSucceed}" + "..." + "<br/>"));
            }
            //获取命令执行结果
            JSONObject retJson = eleDevOpBiz.getCmdRet(retCmdBuf.substring(0, retCmdBuf.length() - 1), 500);
            String[] cmdIdArray = retCmdBuf.toString().split(",");
            int cmdIdArrayLen = cmdIdArray.length;
            for (int index = 0; index < cmdIdArrayLen; index++) {
                if (!cmdIdArray[index].equals("")) {
                    // Each result advances progress to its share: index 0 of 4 gives 25.
                    int total = (int) ((float) (index + 1) / devList.size() * 100);
                    String showText = "";
                    if (!retJson.isNull(cmdIdArray[index])) {
                        JSONObject obj = retJson.getJSONObject(cmdIdArray[index]);
                        String sn = obj.getString("sn");
                        int result = obj.getInt("result");
                        // The reply's serial number is used to find the device, and the first
                        // match supplies the alias shown.
                        List<EleDevice> snDevList = biz.findAll(String.format(SQLUtil.getHQL("ele.deviceAction.getDevBySn"), sn));
                        if (result >= 0) {
                            // A set IS_ERROR_USER flag marks a failed read; its value is shown as
                            // the error code and the flag is deleted so it does not affect the
                            // next command.
                            if (!eleRTMonitorStore.exists("IS_ERROR_USER")) {
                                String dataCount = "";
                                JSONObject dataCountJson = null;
                                // The count JSON is stored under DataCount plus the command id; if
                                // it cannot be read as JSON, the count becomes "0".
                                if (eleRTMonitorStore.get("DataCount" + cmdIdArray[index]) != null) {
                                    try {
                                        dataCountJson = eleRTMonitorStore.getJson("DataCount" + cmdIdArray[index]);
                                        dataCount = dataCountJson.get("templatev10").toString();
                                    } catch (Exception e) {
                                        dataCount = "0";
                                    }
                                }

                                // The count shown is taken from the user or the templatev10 key,
                                // matching the type of command sent; a missing JSON gives "0".
                                if (type == EleConstUtil.DEV_TYPE_SECOND) {// 获取用户个数
                                    //获取人数:***<br/>
                                    dataCount = dataCountJson == null ? "0" : dataCountJson.get("user").toString();
                                    showText = "${ele_dev_getPersonCount}:" + dataCount + "<br/>";
                                } else if (type == EleConstUtil.DEV_TYPE_THIRD) { // 获取指纹指静脉个数
                                    //指纹个数:***<br/>
                                    dataCount = dataCountJson == null ? "0" : dataCountJson.get("templatev10").toString();
                                    showText = "${ele_dev_getFPCount}:" + dataCount + "<br/>";
                                }
                                //记录本次获取到的记录条数
                                if (eleRTMonitorStore.get("SUM_RECORD_USER") != null) {
                                    processUtil.setProcess(processUtil.new ProcessBean(100, total, snDevList.get(0).getAlias() + ":" + "${ele_dev_getInfoSuccess}" + "<br/>" + showText));
                                    eleRTMonitorStore.del("SUM_RECORD_USER");
                                } else {
                                    processUtil.setProcess(processUtil.new ProcessBean(100, total, snDevList.get(0).getAlias() + ":" + "${ele_dev_getInfoSuccess}" + "<br/>" + showText));
                                }
                            } else {
                                processUtil.setProcess(processUtil.new ProcessBean(100, total, snDevList.get(0).getAlias() + ":" + "${ele_dev_getInfoFail}" + "<br/>" + "${common_dev_errorCode}" + ":" + eleRTMonitorStore.get("IS_ERROR_USER") + "</br>"));
                                eleRTMonitorStore.del("IS_ERROR_USER");
                            }
                        } else {
							// 根据errorCode获取反馈信息
							String failedInfo = dictionary.getDictionarysMap()
									.get("commStatus").get(obj.getString("result"));
							// A negative result is shown with its dictionary text, or with the raw
							// code when none exists.
							failedInfo = Validator.isNotNull(failedInfo) ? failedInfo : obj
									.getString("result");

							processUtil.setProcess(processUtil.new ProcessBean(
									100, total, "<font color='red'>" + snDevList.get(0).getAlias()
											+ ":" + "${ele_dev_getInfoFail}"
											+ "</font>" + "," + "${common_dev_errorCode}"
											+ ":" + failedInfo + "</br>"));
						}
					} else {
						// 获取失败
						processUtil
								.setProcess(processUtil.new ProcessBean(100,
										total, "${ele_dev_getInfoFail}," + "${common_dev_errorCode}"
										+ ":" + "-1" + "</br>"));
					}
				}
			}
			// Finishes the progress even when some devices failed; failures appear only as
			// progress lines.
			processUtil.finishProcess("${common_progress_finish}<br/>");
			return null;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

    /**
     * 发送命令并获取信息
     *
     * @param ids            设备ID
     * @param getRecordsType 获取的数据类型
     * @return 处理结果：ok、400
     */
    private String sendCmdAndGetDataInfo(String ids, String getRecordsType) {
        // getRecordsType "0" reads users, "1" fingerprint templates, "2" face photos; other values
        // send no command for the device. Returns "ok" or "400" and also stores it in retStr.
        try {
            ProcessUtil processUtil = new ProcessUtil();
            List<EleDevice> devList = biz.findIn("id", BllCommonUtil.strToIntegerArray(ids));
            processUtil.beginProcess("${common_op_processing}...<br/>");// 开始处理
            EleDevice dev = null;
            List<Integer> cmdIdList = new ArrayList<Integer>();
            int total = 0;
            int devSize = devList.size();
            for (int i = 0; i < devSize; i++) {
                dev = devList.get(i);
                // Sending uses the first 45% of progress, stepped by integer division: with 4
                // devices the steps are 11, 22, 33 and 44.
                total = (45 / devSize) * (i + 1);
                if (getRecordsType.equals("0")) {
                    // 获取用户信息
                    cmdIdList.add(eleDevOpBiz.getUserFromDev(dev, false));
                } else if (getRecordsType.equals("1")) {
                    // 获取指纹
                    cmdIdList.add(eleDevOpBiz.getFPTemplateFromDev(dev, false));
                } else if (getRecordsType.equals("2")) {
                    // 获取照片信息
                    cmdIdList.add(eleDevOpBiz.getPersonFaceFromDev(dev));
                }
                processUtil.setProcess(processUtil.new ProcessBean(100, total, dev.getAlias() + ":" + "${common_dev_cmdSendSucceed}<br/>"));
            }
            // Waits on all commands with 1200000 as the limit, sharing this ProcessUtil for its
            // updates.
            boolean ret = EleDevOpUtil.dealQueryDataFromRedis(cmdIdList, 1200000, processUtil, false);
            if (ret) {
                for (Integer cmdId : cmdIdList) {
                    // 同步的用户数据中存在卡号冲突
                    String key = String.format("QUERY_ELE_CONFLICT_CARD_CMDID_%s", cmdId);
                    if (EleRedisUtil.exists(key)) {
                        String conflictCardNo = EleRedisUtil.get(key);
                        String msg = String.format(PageUtil.i18n("${ele_dev_conflictCardNo}"), conflictCardNo);
                        processUtil.setProcess(processUtil.new ProcessBean(100, 99, "<font color='red'>" + msg + "</font><br/>"));
                    }
                }
                retStr = "ok";
                processUtil.finishProcess("${common_progress_finish}<br/>");
            } else {
                retStr = "400";
                processUtil.finishProcess("<font color='red'>${common_commStatus_getEventFailed}...</font><br/>");
            }

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return retStr;
    }

    /**
     * 设备重启
     *
     * @return String null
     */
    @LogDB(
            items = @LogDBItem(
                    idsNameInReq = "ids",
                    entityClass = "EleDevice",
                    entityFields = {"alias", "sn"}
            )
    )
    public String rebootDevice() {
        // Offline aliases are collected while online devices are rebooted straight away, without
        // waiting for results.
        String offLine = "";// 离线设备处理
        List<EleDevice> devList = biz.findIn("id", idsArr);
        for (EleDevice dev : devList) {
            if (EleDeviceUtil.getDevConnectState(dev.getSn()) != 1) {
                offLine += dev.getAlias() + "${common_dev_offlinePrompt}<br>";
            } else {
                eleDevCmdBiz.reboot("ele", dev);
            }
        }
        // If any device was offline, the collected message is thrown as a business exception after
        // the online devices were rebooted, so no result is written.
        if (Validator.isNotNull(offLine)) {
            throw new ZKBusinessException(offLine);
        }
        writerRetResult(retStr, msgStr);
        return null;
    }

    /**
     * 进入修改设备RS485地址页面
     *
     * @return String
     */
    public String getRs485Addr() {
        try {
            // A missing id or unknown device returns null instead of a view.
            String devId = request.getParameter("id");
            if (!Validator.isNotNull(devId)) {
                return null;
            }
            EleDevice dev = biz.get(Integer.parseInt(devId));
            if (!Validator.isNotNull(dev)) {
                return null;
            }
            int devConnectState = EleDeviceUtil.getDevConnectState(dev.getSn());
            // Only a device in connection state 1 can change its RS485 address; other states show
            // the tips page with the state as failedReason.
            if (devConnectState != 1) {
                request.setAttribute("failedReason", devConnectState);
                return "devNotSupportFeatureTips";
            }
            request.setAttribute("eleDev", dev);
            request.setAttribute("editPage", true);
            return "updateRs485Addr";
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public String isComAddressExist() {
        // Both values must parse as short, or a NumberFormatException is thrown. A missing id is
        // passed as 0 to the existence check.
        short deviceMode = Short.parseShort(request.getParameter("deviceMode"));
        short comAddress = Short.parseShort(request.getParameter("comAddress"));
        int id = Integer.parseInt(Validator.isNotNull(request.getParameter("id")) ? request.getParameter("id") : "0");
        isExist = biz.isComAddressExist(deviceMode, comAddress, id);
        writerRetResult(isExist);
        return null;
    }

    @LogDB(
            items = @LogDBItem(
                    idsNameInReq = "eleDevId",
                    entityClass = "EleDevice",
                    entityFields = {"alias", "sn"}
            )
    )
    public String updateRs485Addr() {
        try {
            // eleDevId and comAddr must parse as numbers; a parse failure is wrapped and nothing
            // is written.
            int devId = Integer.parseInt(request.getParameter("eleDevId"));
            short comAddr = Short.parseShort(request.getParameter("comAddr"));
            EleDevice eleDev = biz.get(devId);
            // The new address is set on the entity before the device call but saved only if the
            // device accepts it; the device is then rebooted without waiting.
            eleDev.setComAddress(comAddr);
            boolean ret = eleDevOpBiz.updateRs485Addr(eleDev, comAddr);
            if (ret) {
                biz.save(eleDev);
                eleDevCmdBiz.reboot("ele", eleDev);
                retStr = "ok";
            } else {
                retStr = "400";
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        writerRetResult(retStr, msgStr);
        return null;
    }

    public String modifyButtonOpenDuration() throws Exception {
        // Sets the lock delay on the selected devices' floors, then returns a management-card
        // description for the client. The card is only built here, not written to a device.
        String ids = request.getParameter("devIds");
        String lockOpenDuration = request.getParameter("lockOpenDuration");
        String cardNo = request.getParameter("cardNo");
        String effectStartTime = request.getParameter("effectStartTime");
        String effectEndTime = request.getParameter("effectEndTime");

        // Both dates are converted to the long-number form the card uses before being put into the
        // JSON.
        effectStartTime = PersPersonUtil.dateToLong(effectStartTime, "");
        effectEndTime = PersPersonUtil.dateToLong(effectEndTime, "");

        // 按动按钮开门,根据选择的设备进行设置
        biz.setFloorsLockDelay(ids, Short.parseShort(lockOpenDuration));
        // 构建一张管理卡
        JSONObject retData = new JSONObject();
        //通信码
        retData.put("CommCode", PersConstUtil.COMMCODE_MGRCARD);
        //版本号
        retData.put("CardVersion", PersConstUtil.CARD_VERSION);
        //卡类型
        retData.put("CardType", PersConstUtil.CARD_TYPE_OPENCLOSE);
        //卡号
        retData.put("CardNo", cardNo);
        //有效时间
        retData.put("ValidStartDate", effectStartTime);
        // The card carries the same lock duration that was just applied to the floors, as the raw
        // request string.
        retData.put("ValidEndDate", effectEndTime);
        //卡功能-开关门卡
        retData.put("ManageFunOpt", 4);
        //开锁时间
        retData.put("DoorDriverTime", lockOpenDuration);

        retStr = "ok";
        writerRetData(retStr, msgStr, retData);
        return null;
    }

    /**
     * 判断系统中是否存在设备
     */
    public boolean isExistDevice() {
        // The count query's first row is cast to Long; any count above zero means devices exist.
        long eleDevCount = (Long) biz.find(SQLUtil.getHQL("ele.deviceAction.getDevCount")).get(0);
        if (eleDevCount <= 0) {
            return false;
        }
        return true;
    }

    /**
     * Getter for the bound bean, matching the eleDevice.* parameter names.
     */
    public EleDevice getEleDevice() {
        return eleDevice;
    }

    /**
     * Receives the bean bound from eleDevice.* parameters; getById replaces it afterwards.
     */
    public void setEleDevice(EleDevice eleDevice) {
        this.eleDevice = eleDevice;
    }

    /**
     * Original name of the uploaded firmware file, passed to copyFile in upgradeFirmware.
     */
    public String getDevFileFileName() {
        return devFileFileName;
    }

    /**
     * Set with the upload's original file name alongside setDevFile.
     */
    public void setDevFileFileName(String devFileFileName) {
        this.devFileFileName = devFileFileName;
    }

    /**
     * The uploaded firmware file read by upgradeFirmware.
     */
    public File getDevFile() {
        return devFile;
    }

    /**
     * Receives the uploaded file; upgradeFirmware copies it before sending upgrade commands.
     */
    public void setDevFile(File devFile) {
        this.devFile = devFile;
    }


}
