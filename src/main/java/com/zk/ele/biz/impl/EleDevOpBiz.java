/*
 * Carries out elevator device operations on top of the generic DevOpBiz. Most methods forward to
 * the elevator command business object, each with a fixed table name. The clear and sync methods
 * combine several business objects to wipe device tables and rebuild them from server-side levels,
 * time segments, holidays, floor options and loss cards. Checks through EleDeviceUtil.isSupportFun
 * decide whether the fingerprint template and loss-card steps run. getOptFromDev queries every
 * online device, waits on all command ids at once, and builds a failure text plus a status code.
 */
package com.zk.ele.biz.impl;

import com.zk.bll.biz.impl.DevOpBiz;
import com.zk.common.util.ConverterUtil;
import com.zk.common.util.DictionaryMemoryUtils;
import com.zk.common.util.Redis;
import com.zk.common.util.Validator;
import com.zk.ele.bean.ElePersonInfoBean;
import com.zk.ele.biz.IEleDevCmdBiz;
import com.zk.ele.biz.IEleDevLogicBiz;
import com.zk.ele.biz.IEleDevOpBiz;
import com.zk.ele.biz.IEleDeviceBiz;
import com.zk.ele.biz.IEleDeviceOptionBiz;
import com.zk.ele.biz.IEleHolidayBiz;
import com.zk.ele.biz.IEleLevelBiz;
import com.zk.ele.biz.IEleTimeSegBiz;
import com.zk.ele.dao.IEleDeviceDao;
import com.zk.ele.entity.EleDevice;
import com.zk.ele.util.EleDeviceUtil;
import com.zk.pers.biz.IPersCardBiz;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class EleDevOpBiz extends DevOpBiz<EleDevice, IEleDeviceDao> implements IEleDevOpBiz {

    /** 设备命令业务接口对象 */
    @Autowired
    private IEleDevCmdBiz  eleDevCmdBiz;
    /** 设备业务对象 */
    @Autowired
    private IEleDeviceBiz  eleDevBiz;
    /** 设备逻辑业务接口 */
    @Autowired
    private IEleDevLogicBiz eleDevLogicBiz;
    /** 权限表 */
    @Autowired
    private IEleLevelBiz   eleLevelBiz;
    @Autowired
    private IEleTimeSegBiz eleTimeSegBiz;
    @Autowired
    private IEleHolidayBiz eleHolidayBiz;
    @Autowired
    private IEleDeviceOptionBiz eleDeviceOptionBiz;
    @Autowired
    private IPersCardBiz   persCardBiz;

    private Redis          redis             = Redis.getInstance();
    private Logger         logger            = Logger.getLogger(this.getClass());

    /**
     * @description 设置设备命令对象
     * @param eleDevCmdBiz
     */
    @Autowired
    public void setDevCmdBiz(IEleDevCmdBiz eleDevCmdBiz) {
        // Stores the elevator command object in the parent's devCmdBiz field; the subclass also
        // keeps its own reference in eleDevCmdBiz.
        super.devCmdBiz = eleDevCmdBiz;
    }

    /**
     * @description 操作开楼层
     * @param dev 设备对象
     * @param cmds 楼层选项
     * @return
     */
    @Override
    public int operateFloor(EleDevice dev, String cmds) {
        // Returns ctrlDev's result unchanged.
        return eleDevCmdBiz.ctrlDev(dev, cmds);
    }

    /**
     * @description 定时下载电梯事件
     * @return
     * @throws Exception
     */
    public List<Integer> getAutoTransFromDev() throws Exception {
        List<EleDevice> allDevList = eleDevBiz.getAll();
        logger.info("Auto DownloadEleEventTask****size:"
                    + allDevList.size()
                    + "##time:"
                    + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        for (EleDevice dev : allDevList) {
            // Devices whose connect state is 2 are skipped; every other device gets its clock set
            // and its transaction table downloaded.
            if (EleDeviceUtil.getDevConnectState(dev.getSn()) != 2) {
                // 对比时间
                eleDevCmdBiz.setTime("ele", dev, new Date());
                // 下载记录
                eleDevCmdBiz.getTableDataFromDev(dev, "transaction", true, false);
                // 一个设备下载一次记录后暂停 15 s的时间
                Thread.sleep(1000 * 15);
            }
        }
        // Always returns null; the work is done through the per-device commands.
        return null;
    }

    /**
     * @description 从设备中获取人员数据
     * @param dev 设备对象
     * @param isGetNewRecord 是否获取新记录
     * @return int
     */
    @Override
    public int getUserFromDev(EleDevice dev, boolean isGetNewRecord) {
        return eleDevCmdBiz.getTableDataFromDev(dev, "user", isGetNewRecord, true);
    }

    /**
     * 
     * @description 从设备获取人员指纹模板数据
     * @param dev 设备对象
     * @param isGetNewRecord 是否获取新纪录
     * @return
     */
    @Override
    public int getFPTemplateFromDev(EleDevice dev, boolean isGetNewRecord) {
        return eleDevCmdBiz.getTableDataFromDev(dev, "templatev10", isGetNewRecord, true);
    }

    /**
     * 
     * @description 从设备取时间段
     * @param dev 设备对象
     * @return
     */
    @Override
    public int getTimeSegFromDev(EleDevice dev) {
        // Time segments, authorizations and faces are requested with the new-record flag set to
        // false, unlike the user and template methods, which pass the caller's flag.
        return eleDevCmdBiz.getTableDataFromDev(dev, "timezone", false, true);
    }

    /**
     * @description 从设备获取权限信息
     * @param dev 设备对象
     * @return
     */
    @Override
    public int getAuthFromDev(EleDevice dev) {
        return eleDevCmdBiz.getTableDataFromDev(dev, "userauthorize", false, true);
    }

    /**
     * @description 从设备获取人脸信息
     * @param dev 设备对象
     * @return
     */
    @Override
    public int getPersonFaceFromDev(EleDevice dev) {
        return eleDevCmdBiz.getTableDataFromDev(dev, "facev7", false, true);
    }

    /**
     * 
     * @description 从设备删除挂失卡
     * @param dev 设备对象
     * @throws Exception
     */
    public void clearLossCardDataFromDev(EleDevice dev) throws Exception {
        // A device reporting DelAllLossCardFunOn clears its whole losscard table in one command;
        // otherwise only the loss cards of persons with levels on that device are deleted.
        if (EleDeviceUtil.isSupportFun(dev.getSn(), "DelAllLossCardFunOn")) {
            eleDevCmdBiz.clearDataByTableFromDev(dev, "losscard");
        } else {
            // 获取设备的所有人员ID
            List<Object> personIdList = eleLevelBiz.searchPersonByDev(dev);
            // With no persons on the device, no loss cards are removed.
            if (null != personIdList && personIdList.size() > 0) {
                // 获取所有人员的挂失卡号
                List<String> cardNoList = persCardBiz.getLossCardByPersonIdScope((short) 3, ConverterUtil
                    .getSqlParamFromList(personIdList, ","));
                //从设备删除挂失卡
                eleLevelBiz.delLoseCardFromDev(dev, cardNoList);
            }
        }
    }

    /**
     * @description 清空设备上的所有数据
     * @param dev 设备对象
     * @throws Exception
     */
    @Override
    public void clearAllDataFromDev(EleDevice dev) throws Exception {
        // Authorizations, templates and users are cleared before the time segments, holidays,
        // floor options and reader options are pushed again.
        eleDevCmdBiz.clearDataByTableFromDev(dev, "userauthorize");
        // 非纯卡设备时清空指纹模板
        if (!EleDeviceUtil.isSupportFun(dev.getSn(), "~IsOnlyRFMachine")) {
            eleDevCmdBiz.clearDataByTableFromDev(dev, "templatev10");
        }
        eleDevCmdBiz.clearDataByTableFromDev(dev, "user");
        // 同步时间段
        eleTimeSegBiz.syncTimeSegToDev("ele", dev, true);
        // 同步节假日
        eleHolidayBiz.syncHolidayToDev("ele", dev, true);
        // 设置电梯各楼层的开启方式选项
        eleDevLogicBiz.setFloorOptToDev(dev, dev.getFloorList());
        // 设置电梯认证选项
        eleDevLogicBiz.setReaderOptToDev(dev, null);
        // 支持挂失卡
        if (EleDeviceUtil.isSupportFun(dev.getSn(), "~LossCardFunOn")) {
            // 清空设备上的挂失卡
            clearLossCardDataFromDev(dev);
        }
    }

    /**
     * @description 同步设备数据
     * @param dev 设备对象
     * @param optArray 操作数组
     * @throws Exception
     */
    @Override
    public void syncDataToDev(EleDevice dev, String[] optArray) throws Exception {
        // Options run in array order, and unrecognized option names are ignored.
        List<String> optList = Arrays.asList(optArray);
        for (String opt : optList) {
            if (opt.equals("eleLevel")) {
                // Like clearAllDataFromDev, but loss cards are cleared before the user table, and
                // persons and levels are then re-sent.
                eleDevCmdBiz.clearDataByTableFromDev(dev, "userauthorize");
                // 非纯卡设备时清空指纹模板
                if (!EleDeviceUtil.isSupportFun(dev.getSn(), "~IsOnlyRFMachine")) {
                    eleDevCmdBiz.clearDataByTableFromDev(dev, "templatev10");
                }
                //支持挂失卡功能
                if (EleDeviceUtil.isSupportFun(dev.getSn(), "~LossCardFunOn")) {
                    // 清空设备上的挂失卡
                    clearLossCardDataFromDev(dev);
                }
                eleDevCmdBiz.clearDataByTableFromDev(dev, "user");
                // Persons holding levels on this device; with none, the device is left with its
                // tables cleared.
                List<Object> personIdList = eleLevelBiz.searchPersonByDev(dev);
                //将人员权限同步到设备
                if (personIdList != null && personIdList.size() > 0) {
                    // The ids are converted to a string to load the person data that is sent with
                    // its levels.
                    ElePersonInfoBean personInfoBean = eleLevelBiz.getPersonByIds(ConverterUtil
                        .collConvertStr(personIdList));
                    //设置人员等级到设备
                    eleLevelBiz.setPersonLevelToDev(dev, personInfoBean, true);
                    if (EleDeviceUtil.isSupportFun(dev.getSn(), "~LossCardFunOn")) {
                        // 获取所有挂失卡号列表
                        List<String> cardNoList = persCardBiz.getLossCardByPersonIdScope((short) 3, ConverterUtil
                            .getSqlParamFromList(personIdList, ","));
                        // Loss cards are sent twice: once as a card list and once as person
                        // entries.
                        if (cardNoList.size() > 0) {
                            //设置挂失卡到设备
                            eleLevelBiz.setLoseCardToDev(dev, cardNoList);
                            // Copies the card numbers into a List<Object>, the element type
                            // setLossCardPersonToDev is called with.
                            List<Object> tempList = new ArrayList<>(cardNoList);
                            eleLevelBiz.setLossCardPersonToDev(dev, tempList);
                        }
                    }

                }
            } else if (opt.equals("timeZoneAndHoliday")) {
                // 同步时间段
                eleTimeSegBiz.syncTimeSegToDev("ele", dev, true);
                // 同步节假日
                eleHolidayBiz.syncHolidayToDev("ele", dev, true);
            } else if (opt.equals("floorOpt")) {
                // 设置电梯各楼层的开启方式选项
                eleDevLogicBiz.setFloorOptToDev(dev, dev.getFloorList());
            } else if (opt.equals("readerOpt")) {
                // 设置电梯认证选项
                eleDevLogicBiz.setReaderOptToDev(dev, null);
            } else if (opt.equals("wiegandFmt")) {
                // 设置韦根格式
                eleDevLogicBiz.setAllDefWGFmtToDev(dev);
            }
        }
    }

    /**
     * @description 获取设备配置
     * @param devList 设备对象列表
     * @param failedDev 失败设备信息
     * @return
     */
    @Override
    public String getOptFromDev(List<EleDevice> devList, StringBuffer failedDev) throws Exception {
        // Later failures overwrite earlier codes; for example, device A offline ("500") followed
        // by device B failing to issue ("400") returns "400".
        String retStr = "ok";
        StringBuffer cmdIdBuf = new StringBuffer();       
        Map<Integer, String> cmdIdAndDevNameMap = new HashMap<Integer, String>();
        for (EleDevice dev : devList) {
        	redis.getJson("DEV_RTMONITOR_STATE_"+dev.getSn());
			// Only connect state 1 counts as online; any other state is reported as offline.
			if (EleDeviceUtil.getDevConnectState(dev.getSn()) != 1) {
                failedDev.append(dev.getAlias() + "${common_dev_offlinePrompt}<br>");
                retStr = "500";
            } else {
                // A negative command id means the command was not issued, and that device is
                // reported as failed right away.
                int cmdId = getOptFromDev(dev,180); // 超时时间
                if (cmdId >= 0) {
                	// Builds a comma-separated id list; the trailing comma is trimmed before
                	// waiting, so "12,15," becomes "12,15".
                	cmdIdBuf.append(cmdId+",");
                	cmdIdAndDevNameMap.put(cmdId, dev.getAlias());
                } else {
                    failedDev.append(dev.getAlias() + ",${common_op_failed}<br>");
                    retStr = "400";
                }
            }
        }
        if (cmdIdBuf.length() > 0) { // 获取设备计算结果
            // Waits on all issued commands together with a timeout of 180; the result is keyed by
            // the command id as a string.
            JSONObject retJson = this.getCmdRet(cmdIdBuf.substring(0, cmdIdBuf.length()-1), 180);// 超时时间
        	Set<Integer> cmdIdSet = cmdIdAndDevNameMap.keySet();
        	Integer result = null;
        	DictionaryMemoryUtils dictionary = DictionaryMemoryUtils.getInstance();
        	for (Integer cmdId : cmdIdSet) {
        		// A command id missing from the result is treated like a failed command with no
        		// error code.
        		result = retJson.has(cmdId.toString()) ? retJson.getJSONObject(cmdId.toString()).getInt("result") : null;
        		if (Validator.isNull(result) || result < 0) { // 命令执行失败
        			 if(Validator.isNotNull(result)) { // 记录错误码信息
        				// A negative result is looked up in the "commStatus" dictionary; when no
        				// text is found, the raw code is shown, so -2 with no entry shows "-2".
        				String failedInfo = dictionary.getDictionarysMap().get("commStatus").get(result.toString());
        				failedInfo = Validator.isNotNull(failedInfo) ? failedInfo : result.toString();
        				failedDev.append(cmdIdAndDevNameMap.get(cmdId) + ",${common_op_failed}," + "${common_dev_errorCode}:" + failedInfo + "<br>");
        			 } else {
        				failedDev.append(cmdIdAndDevNameMap.get(cmdId) + ",${common_op_failed}<br>");
        			 }
        			 retStr = "400";
        		}
			}
        }
        return retStr;
    }

    /**
     * @description 升级固件
     * @param dev 设备对象
     * @return
     */
    @Override
    public int updateFirmVer(EleDevice dev,int...timeout) {
        // The timeout varargs are passed on unchanged, so callers may omit them.
        return eleDevCmdBiz.updateFirmVer(dev,timeout);
    }
    /**
     * @description 获取设备参数
     * @param dev 设备对象
     * @return
     */
    @Override
    public int getOptFromDev(EleDevice dev, int...timeout) {
        // Returns the command id, used by the list version above to wait for the result.
        return eleDevCmdBiz.getOptFromDev(dev,timeout);
    }

	@Override
	public int getTableDataCountFromDev(EleDevice dev, String tableName) {
		// Delegates the count request for the named table to the command object.
		return eleDevCmdBiz.getTableDataCountFromDev(dev, tableName);
	}

	@Override
	public boolean updateRs485Addr(EleDevice dev, short comAddr) {
		// Returns the command object's result for the RS485 address change unchanged.
		return eleDevCmdBiz.updateRs485Addr(dev, comAddr);
	}

}
