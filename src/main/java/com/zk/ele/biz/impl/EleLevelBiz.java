/*
 * Keeps elevator access levels in step with elevator controllers. It stores which persons and
 * floors belong to each level, then pushes person records, fingerprint templates,
 * user-authorization commands and deletions to each affected device through the elevator command
 * service. The immediate-update entry points follow one pattern: change the level links in the
 * database, collect the affected persons and devices, and then for each device delete the old
 * authorization, resend persons and templates, and rebuild authorization from the database.
 * Persons travel between methods as a map of parallel "id" and "pin" collections built by
 * setLevelMap. Long id lists are turned into strings by a helper, queried one string at a time,
 * and the results are concatenated.
 */
package com.zk.ele.biz.impl;

import com.zk.auth.entity.AuthUser;
import com.zk.auth.util.AuthPermUtil;
import com.zk.base.entity.BaseArea;
import com.zk.base.util.BaseConstUtil;
import com.zk.base.util.JSONObjectUtil;
import com.zk.bll.bean.BioTemplateBean;
import com.zk.bll.bean.BllCmdDigest;
import com.zk.bll.biz.impl.LevelBiz;
import com.zk.bll.util.BllCommonUtil;
import com.zk.bll.util.BllDataUtil;
import com.zk.cmd.protocol.CmdCommType;
import com.zk.cmd.protocol.CmdDigest;
import com.zk.cmd.protocol.CmdEgg;
import com.zk.cmd.userauthorize.CmdUserauthorize;
import com.zk.cmd.userauthorize.CmdUserauthorizeGenerator;
import com.zk.common.util.ConverterUtil;
import com.zk.common.util.PageUtil;
import com.zk.common.util.ProcessUtil;
import com.zk.common.util.SQLUtil;
import com.zk.common.util.Validator;
import com.zk.ele.bean.EleBioTemplateBean;
import com.zk.ele.bean.ElePersonInfoBean;
import com.zk.ele.bean.ElePersonOptBean;
import com.zk.ele.biz.IEleDevCmdBiz;
import com.zk.ele.biz.IEleDeviceBiz;
import com.zk.ele.biz.IEleDeviceOptionBiz;
import com.zk.ele.biz.IEleFloorBiz;
import com.zk.ele.biz.IEleHolidayBiz;
import com.zk.ele.biz.IEleLevelBiz;
import com.zk.ele.biz.IElePersonBiz;
import com.zk.ele.biz.IEleTimeSegBiz;
import com.zk.ele.dao.IEleLevelDao;
import com.zk.ele.entity.EleDevice;
import com.zk.ele.entity.EleFloor;
import com.zk.ele.entity.EleLevel;
import com.zk.ele.entity.ElePerson;
import com.zk.ele.util.EleCommonUtil;
import com.zk.ele.util.EleConstUtil;
import com.zk.ele.util.EleDeviceUtil;
import com.zk.pers.biz.IPersCardBiz;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring service built on the generic LevelBiz. It uses the inherited dao, devCmdBiz,
 * deviceOptionBiz, findBySQL, excuteSQL, getAll, merge, get and deleteByIds members, so the two
 * setters below must have run before the base-class logic sends any device command.
 */
@Service
public class EleLevelBiz extends LevelBiz<EleLevel, IEleLevelDao> implements IEleLevelBiz{
	
	private static final Logger logger = Logger.getLogger(EleLevelBiz.class);
	
	/**
	 * Elevator command service that carries every device operation in this class. The same
	 * instance is also handed to the base class through setDevCmdBiz.
	 */
	@Autowired
	private IEleDevCmdBiz eleDevCmdBiz;
	@Autowired
	private IEleDeviceBiz eleDeviceBiz;
	@Autowired
	private IEleTimeSegBiz eleTimeSegBiz;
	@Autowired
	private IEleHolidayBiz eleHolidayBiz;
	@Autowired
	private IElePersonBiz elePersonBiz;
	@Autowired
	private IEleFloorBiz eleFloorBiz;
	@Autowired
	private IEleDeviceOptionBiz eleDeviceOptionBiz;
    /**
     * Card lookup service, used only by checkAddCard to find cards held by the selected pins.
     */
    @Autowired
    private IPersCardBiz persCardbiz;

	/**
	 * Spring injects the elevator command service here so that the inherited devCmdBiz field
	 * points at the same implementation this class uses directly.
	 */
	@Autowired
	public void setDevCmdBiz(IEleDevCmdBiz eleDevCmdBiz) {
		devCmdBiz = eleDevCmdBiz;
	}
	
	/**
	 * Stores the elevator device-option service in the inherited deviceOptionBiz field, alongside
	 * the eleDeviceOptionBiz field this class queries itself.
	 */
	@Autowired
	public void setDeviceOptionBiz(IEleDeviceOptionBiz eleDeviceOptionBiz){
		this.deviceOptionBiz = eleDeviceOptionBiz;
	}
	
	/**
	 * Sends the bean's person records first. Unless isSyncData is set, it then deletes every
	 * biometric template stored under those pins before sending the bean's templates, so the
	 * delete cannot remove the templates that were just sent. Last, it rebuilds user authorization
	 * for the same person ids from the database through setLevelToDev(dev, Collection).
	 */
	@Override
	public void setPersonLevelToDev(EleDevice dev, ElePersonInfoBean personInfoBean, boolean isSyncData) {
		List<ElePersonOptBean> personInfoList = personInfoBean.getPersonList();
		elePersonBiz.setPersonToDev(dev, personInfoList);
		
		if(!isSyncData){
    		List<String> pins = new ArrayList<String>();
    		for (ElePersonOptBean elePersonOptBean : personInfoList)
    		{
    			pins.add(elePersonOptBean.getPin());
    		}
    		
    		elePersonBiz.delAllBiotemplateByPins("ele", dev, pins);
		}
    	
    	elePersonBiz.setBioTemplateToDev(dev, personInfoBean.getBioTemplateList(), "ele", false);
		List<String> personIdList = new ArrayList<String>();
		for(ElePersonOptBean person : personInfoList){
			personIdList.add(person.getId());
		}
		setLevelToDev(dev, personIdList);
	}
	
	/**
	 * 获取人员权限参数值及其参数值对应的设备信息
	 * @return key为设备id, value为设备对应的楼层权限值列表
	 */
	private Map<String, List<Object>> getDevLevelByIds(String levelIds){
		Map<String, List<Object>> devLevelMap = new HashMap<String, List<Object>>();
		String[] levelIdArray = levelIds.split(",");
		List<Object[]> devLevelList = null;
		List<Object> tempList = null;
		for (String levelId : levelIdArray) {
			devLevelList = getDevLevel(levelId);
			for(Object[] obj : devLevelList){
				// Identical masks on one device are kept only once, so two levels that cover the
				// same floors on the same device yield a single entry.
				if(devLevelMap.containsKey(String.valueOf(obj[0]))){
					String floorId = getAuthFloorId(obj[2].toString());
					List<Object> floorIdList = devLevelMap.get(String.valueOf(obj[0]));
					if(!floorIdList.contains(floorId)){
						devLevelMap.get(String.valueOf(obj[0])).add(getAuthFloorId(obj[2].toString()));
					}
					
				}else{
					tempList = new ArrayList<Object>();
					tempList.add(getAuthFloorId(obj[2].toString()));
					devLevelMap.put(String.valueOf(obj[0]), tempList);
				}
			}
		}
		return devLevelMap;
	}

	@Override
	public void delPersonLevelFromDev(EleDevice dev, final Map<String, Collection<String>> personParamMap, Map<String, List<Object>> devLevelMap){
		if(personParamMap == null || personParamMap.size()<=0){
			return;
		}
		Collection<String> pinColl = personParamMap.get("pin");
		if (null!=devLevelMap && devLevelMap.containsKey(dev.getId().toString())) {
			List<Object> devLevelList = devLevelMap.get(dev.getId().toString());
			List<String> tempList = new ArrayList<String>();
			for (String pin : personParamMap.get("pin")) {
				for (Object obj : devLevelList) {
					tempList.add(pin + "," + obj);
				}
			}
			// If the device maps to an empty mask list, tempList stays empty and the bare pins are
			// used.
			if (tempList.size()>0) {
				pinColl = tempList;
			}
		}
		eleDevCmdBiz.delLevelFromDev(dev, pinColl);
		
		//获取设备不同权限集对应的人员信息
		String personIds = ConverterUtil.collConvertStr(personParamMap.get("id"));
		List<Integer> personIdList = BllCommonUtil.stringToList(personIds);
		List<String> personIdsList = BllCommonUtil.getPersonPropertyList(personIdList);
		List<Object> allPersonIdList = new ArrayList<Object>();
		for(String personIdStr : personIdsList){
			// Each string from getPersonPropertyList is run as its own query, and the partial
			// results are merged into one list.
			List<Object> partPersonIdList = getPersonIdByLevel(personIdStr, dev.getId());
			if(partPersonIdList.size()>0){
				allPersonIdList.addAll(partPersonIdList);
			}
		}
		if (allPersonIdList.size()>0) {
			Map<String,Object> tempMap = new HashMap<String,Object>();
			tempMap.put("id", ConverterUtil.collConvertStr(allPersonIdList));
			List<ElePersonOptBean> personList = getPersonByIds(tempMap);
			Set<String> pinSet = new HashSet<String>();
			for (ElePersonOptBean person : personList) pinSet.add(person.getPin());
			
			EleBioTemplateBean bioTemplateBean = new EleBioTemplateBean();
			bioTemplateBean.setPin(ConverterUtil.collConvertStr(pinSet));
			delBioTemplateFromDev(dev, bioTemplateBean);
	    	delPersonFromDev(dev, pinSet);
		}
	}

	/**
	 * Fills the named SQL template with the comma-joined person ids and the device id through
	 * String.format. The caller treats each result value as a person id.
	 */
	public List<Object> getPersonIdByLevel(String personIds, int devId) {
		String sql = String.format(SQLUtil.getSQL("ele.levelBiz.getPersonIdByLevel"), personIds, devId);
		List<Object> personIdList = this.findBySQL(sql);
		return personIdList;
	}

	@Override
	public void delLevelPersonByIds(String personIds){
		dao.delLevelPersonByIds(personIds);
	}
	

	@Override
	public void delLevelPersonByLevelIds(String levelId) {
		dao.delLevelPersonByLevelIds(levelId);
	}


	@Override
	public void immeDelLevelFloor(String levelId, String floorIds){
		ProcessUtil rateUtil = new ProcessUtil();
		rateUtil.beginProcess("${common_progress_proLevel}<br/>");	
		if(!"".equals(floorIds) && !"".equals(levelId)){
			delLevelFloorByParams(levelId, floorIds);
			if(getLevelPersonCount(Integer.parseInt(levelId)) > 0 && EleCommonUtil.isAllowSendCmd())
			{	
				List<Object> personIdList = getPersonIdByLevelId(levelId);
				if(personIdList.size() > 0){
					List<EleDevice> devList = getDeviceByFloorId(floorIds);
					// The batch list is created once, but it is reset after every full batch and
					// after every remainder, so each device starts with an empty list. Example:
					// 2000 persons give batches of 888, 888 and 224, with batch percentages 44, 88
					// and 100.
					List<Object> tempPersonIdList = new ArrayList<Object>();
					for (int i = 0; i < devList.size(); i++) {
						// Device-level percentage from the loop index. With 4 devices, i = 0..3
						// gives 0, 25, 50 and 75.
						int total = (int)(i*100.0 / devList.size());//计算百分比
						total = total == 100 ? 99 : total;
						int currentProcess = 0;
						for(Object pid : personIdList){
							tempPersonIdList.add(pid);
							currentProcess++;
							if(tempPersonIdList.size()%888 == 0){
								logger.info("delete handle person ids："+tempPersonIdList.toString());
								handleLevelDelFloor(rateUtil, tempPersonIdList, devList.get(i), total,
										(int)(currentProcess*100.0 / personIdList.size()));
								tempPersonIdList = new ArrayList<Object>();
							}
						}
						if(tempPersonIdList.size() > 0){
							logger.info("delete handle person ids："+tempPersonIdList.toString());
							handleLevelDelFloor(rateUtil, tempPersonIdList, devList.get(i), total,
									(int)(currentProcess*100.0 / personIdList.size()));
							tempPersonIdList = new ArrayList<Object>();
						}
					}
				}
			}
		}
		rateUtil.finishProcess("${common_progress_finish}");
	}
	
	/**
	 * Loads full person and template data for one batch of ids, then deletes their authorization
	 * on the device by bare pins (devLevelMap is null). It then rebuilds authorization from the
	 * database, so persons keep whatever levels still reach this device. The step messages are
	 * shown only when currentProcess is 100, which is the device's last batch. The final
	 * setProcess runs for every batch.
	 */
	private void handleLevelDelFloor(ProcessUtil rateUtil, List<Object> tempPersonIdList, EleDevice dev, int total, int currentProcess){
		String devProcessName = "";
		String personIds = ConverterUtil.collConvertStr(tempPersonIdList);
		ElePersonInfoBean personInfoBean = getPersonByIds(personIds);
		Map<String, Collection<String>> setLevelMap = setLevelMap(personInfoBean.getPersonList());
		devProcessName = String.format(PageUtil.i18n("${common_progress_devProgress}"), dev.getAlias());
		if(100 == currentProcess){
			rateUtil.setProcess(rateUtil.new ProcessBean(currentProcess, total, "${common_progress_proPersonCmd}<br/>", devProcessName));
		}
		delPersonLevelFromDev(dev, setLevelMap, null);
		if(100 == currentProcess){
			rateUtil.setProcess(rateUtil.new ProcessBean(currentProcess, total, "${common_progress_proPersonCmdFinish}<br/>", devProcessName));
		}
		if(100 == currentProcess){
			rateUtil.setProcess(rateUtil.new ProcessBean(currentProcess, total, "${common_progress_proLevelCmd}<br/>", devProcessName));
		}
		setLevelToDev(dev, setLevelMap.get("id"));
		if(100 == currentProcess){
			rateUtil.setProcess(rateUtil.new ProcessBean(currentProcess, total, "${common_progress_proLevelCmdFinish}<br/>", devProcessName));
		}
		rateUtil.setProcess(rateUtil.new ProcessBean(currentProcess, total, "", devProcessName));
	}
	
	/**
	 * The level id is trimmed and parsed to an int, and the floor ids are normalized by toIdList.
	 * As a result only integers are formatted into the delete statement, and non-numeric input
	 * throws NumberFormatException before any SQL runs.
	 */
	public void delLevelFloorByParams(String levelId, String floorIds){
		excuteSQL(String.format(SQLUtil.getSQL("ele.levelBiz.delLevelFloorByLevelIdAndFloorId"),
				String.valueOf(Integer.parseInt(levelId.trim())), toIdList(floorIds)));
	}

	/**
	 * Splits on commas, skips blank parts and trims the rest before Integer.valueOf: " 3, ,5"
	 * becomes "3,5". An input with no numbers gives an empty string.
	 */
	private String toIdList(String ids){
		List<Integer> idList = new ArrayList<Integer>();
		for (String id : ids.split(",")) {
			if (StringUtils.isNotBlank(id)) {
				idList.add(Integer.valueOf(id.trim()));
			}
		}
		return StringUtils.join(idList, ",");
	}


	@Override
	public List<EleDevice> getDeviceByFloorId(String floorIds) {
		return dao.getDeviceByFloorId(toIdList(floorIds));
	}


	@Override
	public void setLevelToDev(EleDevice dev, List<Object[]> devLevelList, List<ElePersonOptBean> personInfoList) {
		if(personInfoList == null || personInfoList.size() == 0){
			return;
		}
		Set<CmdUserauthorize> cmdUserauthorizeSet = new HashSet<CmdUserauthorize>();
		CmdUserauthorize cmdUserauthorize = null;
		
		for(Object[] devLevel : devLevelList){
			if(devLevel[0].toString().equals(dev.getId().toString())){
				Integer timeSegId = Integer.parseInt(devLevel[1].toString());//时间段
				Set<Short> floorNoSet = new HashSet<Short>();
				// Floor numbers must parse as short, so a blank or non-numeric entry in the list
				// throws NumberFormatException.
				for(String floorNo : devLevel[2].toString().split(",")){
					floorNoSet.add(Short.parseShort(floorNo));
				}
				for (ElePersonOptBean person : personInfoList) {
					if (StringUtils.isBlank(person.getCardNo()) || person.getCardType() == 0) {
						cmdUserauthorize = new CmdUserauthorize(person.getPin(), timeSegId, floorNoSet);
						cmdUserauthorizeSet.add(cmdUserauthorize);
					}
				}
			}
		}
		
		// The digest identifies the target device by serial number, communication type and machine
		// type. The generator turns the authorization set into a single command object, which the
		// command service then sends.
		CmdDigest cmdDigest = new BllCmdDigest("ele", dev.getSn(), false, CmdCommType.getCommTypeByValue(dev.getCommType()),
				dev.getMachineType(), eleDeviceOptionBiz);
		CmdUserauthorizeGenerator cmdUserauthorizeGenerator = new CmdUserauthorizeGenerator();
		CmdEgg cmdEgg = cmdUserauthorizeGenerator.setUserauthorizes(cmdDigest, cmdUserauthorizeSet);
		eleDevCmdBiz.sendDevCmd(cmdEgg);
	}

	@Override
	public void setLevelToDev(EleDevice dev, Collection<String> personIdColl) {
		if(personIdColl == null || personIdColl.size() == 0){
			return;
		}
		List<Object> personIds = Arrays.asList(personIdColl.toArray());
		List<String> personIdList = BllCommonUtil.getPersonPropertyList(personIds);
		List<Object[]> personLevelList = new ArrayList<Object[]>();
		for(String str : personIdList){
			List<Object[]> partPersonLevelList = dao.getPersonLevel(dev, str);
			if(partPersonLevelList.size()>0){
				personLevelList.addAll(partPersonLevelList);
			}
		}
        Set<CmdUserauthorize> cmdUserauthorizeSet = new HashSet<CmdUserauthorize>();
        CmdUserauthorize cmdUserauthorize = null;
        for (Object[] personLevel : personLevelList) {
            Set<Short> floorNoSet = new HashSet<Short>();
            for(String floorNo : personLevel[2].toString().split(","))
            {
                floorNoSet.add(Short.parseShort(floorNo));
            }
            cmdUserauthorize = new CmdUserauthorize(personLevel[0].toString(), Integer.parseInt(personLevel[1].toString()), floorNoSet);
            cmdUserauthorizeSet.add(cmdUserauthorize);
        }

        CmdDigest cmdDigest = new BllCmdDigest("ele", dev.getSn(), false, CmdCommType.getCommTypeByValue(dev.getCommType()),
                dev.getMachineType(), eleDeviceOptionBiz);
        CmdUserauthorizeGenerator cmdUserGenerator = new CmdUserauthorizeGenerator();
        CmdEgg cmdEgg = cmdUserGenerator.setUserauthorizes(cmdDigest, cmdUserauthorizeSet);
        eleDevCmdBiz.sendDevCmd(cmdEgg);
	}


	public void delPersonFromDev(EleDevice dev, Collection<String> pinColl){
		eleDevCmdBiz.delPersonFromDev(dev, pinColl);
	}
	
	@Override
	public void delPersonBioTemplateFromDev(EleDevice dev, EleBioTemplateBean bioTemplateBean){
		if("".equals(bioTemplateBean.getPin()) || EleDeviceUtil.isSupportFun(dev.getSn(), "~IsOnlyRFMachine")){
			return;
		}
		String bioType = bioTemplateBean.getBioType();
		List<Map<String,String>> templateList = new ArrayList<Map<String,String>>();
		String templateNoStr = bioTemplateBean.getTemplateNo();
		if(templateNoStr.startsWith("[") && templateNoStr.endsWith("]")){
			templateNoStr = templateNoStr.substring(1, templateNoStr.length()-1);
		}
		String[] templateNoArray = templateNoStr.split(",");
		Map<String,String> tempMap = null;
		for(String no : templateNoArray){
			tempMap = new HashMap<String,String>();
			tempMap.put("pin", bioTemplateBean.getPin());
			tempMap.put("templateNo", no.trim());
			templateList.add(tempMap);
		}
		if(templateList.size()>0 && bioType.equals("1")){
			eleDevCmdBiz.delPersonFPTemplateFromDev(dev, templateList);
		}
	}
	
	@Override
	public void delBioTemplateFromDev(EleDevice dev, EleBioTemplateBean bioTemplateBean){
		if(EleDeviceUtil.isSupportFun(dev.getSn(), "~IsOnlyRFMachine") || bioTemplateBean == null || "".equals(bioTemplateBean.getPin())){
			return;
		}
		String pinStr = bioTemplateBean.getPin();
		String[] pinArray = pinStr.split(",");
		Set<String> pinSet = new HashSet<String>();
		for(String pin : pinArray){
			pinSet.add(pin.trim());
		}
		String bioType = (bioTemplateBean.getBioType() == null)?"":bioTemplateBean.getBioType();
		if("".equals(bioType) ||bioType.equals("1")){
			eleDevCmdBiz.delFPTemplateFromDev(dev, pinSet);
		}
	}


	
	public void delFirstPersonOpenFromDev(String firstOpenIds) {
	}

	@Override
	public Map<String, Collection<String>> setLevelMap(List<ElePersonOptBean> personInfoList){
		Map<String, Collection<String>> delParamMap = new HashMap<String, Collection<String>>();
		List<String> idList = new ArrayList<String>();
		List<String> pinList = new ArrayList<String>();
		for(ElePersonOptBean personInfo : personInfoList){
			idList.add(personInfo.getId());
			pinList.add(personInfo.getPin());
		}
		delParamMap.put("id", idList);
		delParamMap.put("pin", pinList);
		return delParamMap;
	}

	@Override
	public void setLoseCardToDev(EleDevice dev, Collection<String> cardNoColl) {
		if(eleDeviceOptionBiz.isSupportFun(dev.getSn(), "~LossCardFunOn")){
			eleDevCmdBiz.setLoseCardToDev(dev, cardNoColl);
		}
	}

	@Override
	public void delLoseCardFromDev(EleDevice dev, Collection<String> cardNoColl) {
		if(eleDeviceOptionBiz.isSupportFun(dev.getSn(), "~LossCardFunOn")){
			eleDevCmdBiz.delLoseCardFromDev(dev, cardNoColl);
		}
	}

	
	/**
	 * For each level, returns the resolved ids (person or floor, according to type) that are not
	 * yet linked to that level. Example: inputs resolve to [10, 11, 12] and level 3 already has
	 * 11, so the result is {"3": [10, 12]}. If a level has no existing links, all resolved ids are
	 * returned for it.
	 */
	public Map<String, List<Object>> filterParamId(String levelIds, String paramIds, String type) {
		Map<String, List<Object>> addLevelParamMap = new HashMap<String, List<Object>>();
		String[] levelIdArray = levelIds.split(",");
		
		List<Integer> paramIdList = getPersonIdOrFloorIdByList(type, paramIds);
		Map<Object, String> paramIdMap = null;
		for (String levelId : levelIdArray) {
			List<Object> levelParamList = new ArrayList<Object>();		
			List<Object> addParamIdList = new ArrayList<Object>();
			List<String> paramIdsList = BllCommonUtil.getPersonPropertyList(paramIdList);
			if(paramIdsList.size() > 0){
				for(String paramStr : paramIdsList){
					List<Object> tempLevelParamList = dao.getEntityFromLevel(type, levelId, paramStr);
					if(tempLevelParamList.size()>0){
						levelParamList.addAll(tempLevelParamList);
					}
				}
			}
			if (levelParamList.size() > 0){
				paramIdMap = new HashMap<Object, String>();
				for (Object personId : levelParamList) {
					paramIdMap.put(personId, "");
				}
				for (Object personId : paramIdList) {
					if(!paramIdMap.containsKey(personId)){
						addParamIdList.add(personId);
					}
				}
			} else {
				addParamIdList = new ArrayList<Object>(paramIdList);
			}
			addLevelParamMap.put(levelId, addParamIdList);
		}
		return addLevelParamMap;
	}
	
	/**
	 * Maps the input ids to this module's internal ids, batch by batch. "person" goes through
	 * elePersonBiz.getIdByPersPersonId, and any other type goes through
	 * eleFloorBiz.getIdByFloorId.
	 */
	public List<Integer> getPersonIdOrFloorIdByList(String type, String paramIds){
		List<Integer> idList = new ArrayList<Integer>();
		List<Integer> paramIdList = EleCommonUtil.stringToList(paramIds);
		List<String> paramIdsList = EleCommonUtil.getPersonPropertyList(paramIdList);
		if ("person".equals(type)) {
			for(String personStr : paramIdsList){
				List<Integer> tempIdList = elePersonBiz.getIdByPersPersonId(personStr);
				if(tempIdList.size()>0){
					idList.addAll(tempIdList);
				}
			}
		}else{
			for(String floorIdStr : paramIdsList){
				List<Integer> tempIdList = eleFloorBiz.getIdByFloorId(floorIdStr);
				if(tempIdList.size()>0){
					idList.addAll(tempIdList);
				}
			}
		}
		return idList;
	}
	
	@Override
	public List<Object> getPersonIdByLevelId(String levelId){
		List<Object> personIdList = dao.getPersonIdByLevelId(levelId);
		return personIdList;
	}

	@Override
	public List<EleDevice> getDevByLevel(String levelIds){
		List<EleDevice> devList = new ArrayList<EleDevice>();
		if(levelIds != null && !"".equals(levelIds)){
			devList = eleDeviceBiz.getDevByLevel(levelIds);
		}
		return devList;
	}

	@Override
	public List<EleDevice> getDevByPersonLevel(String personId) {
		List<EleDevice> devList = new ArrayList<EleDevice>();
		List<String> devIdList = dao.getDevIdByPersonLevel(personId);
		if(devIdList.size()>0){
			String devIds = ConverterUtil.collConvertStr(devIdList);
			devList = eleDeviceBiz.findIn("id", BllCommonUtil.strToIntegerArray(devIds));
		}
		return devList;
	}

	@Override
	public List<ElePersonOptBean> getPersonByIds(Map<String, Object> personParamMap) {
		List<ElePersonOptBean> personInfoList = new ArrayList<ElePersonOptBean>();
		String param = "id";
		List<Object> personParamList = new ArrayList<Object>();
		if(personParamMap.containsKey("idList")){
			personParamList = (List<Object>)personParamMap.get("idList");
		}else{
			if(personParamMap.containsKey("pin")){
				param = "pin";
			}
			personParamList = filterPersonParamData(param, personParamMap);
		}
		
		List<Object[]> objList = elePersonBiz.getPersonPinAndPersonIdByParam(param, personParamList);
		for(Object[] personObj : objList){
			ElePersonOptBean personBean = new ElePersonOptBean();
			personBean.setId(personObj[0].toString());
			personBean.setPin(personObj[1].toString());
			personInfoList.add(personBean);
		}
		return personInfoList;
	}


	@Override
	public ElePersonInfoBean getPersonByIds(String personIds) {
		ElePersonInfoBean personInfoBean = new ElePersonInfoBean();
		List<Object[]> objList = this.getPersonInfoByParam(personIds);
		List<ElePersonOptBean> personInfoList = this.convertPersonInfo(objList);
		personInfoBean.setPersonList(personInfoList);

		List<BioTemplateBean> bioTemplateList = new ArrayList<BioTemplateBean>();
		objList = this.getFpInfoByIdScope(personIds);
		for(Object[] personObj : objList) {
			BioTemplateBean bioTemplateBean = new BioTemplateBean(personObj);
			bioTemplateList.add(bioTemplateBean);
		}
		personInfoBean.setBioTemplateList(bioTemplateList);
		
		return personInfoBean;
	}

	/**
	 * Batched person-row query, for ids given as a comma-separated string. The partial results are
	 * concatenated.
	 */
	public List<Object[]> getPersonInfoByParam(String personIds) {
		List<Object[]> personParamList = new ArrayList<Object[]>();
		List<Integer> personIdList = EleCommonUtil.stringToList(personIds);
		List<String> personIdsList = EleCommonUtil.getPersonPropertyList(personIdList);
		for(String personStr : personIdsList){
			List<Object[]> tempPersonParamList = dao.getPersonInfoByParam(personStr);
			if(tempPersonParamList.size()>0){
				personParamList.addAll(tempPersonParamList);
			}
		}
		return personParamList;
	}

	/**
	 * Batched fingerprint-template query over the same kind of id string. Each row later becomes a
	 * BioTemplateBean.
	 */
	public List<Object[]> getFpInfoByIdScope(String personIds) {
		List<Object[]> personFpInfoList = new ArrayList<Object[]>();
		List<Integer> personIdList = BllCommonUtil.stringToList(personIds);
		List<String> personIdsList = BllCommonUtil.getPersonPropertyList(personIdList);
		for(String personStr : personIdsList){
			List<Object[]> tempPersonFpInfoList = dao.getFpInfoByIdScope(personStr);
			if(tempPersonFpInfoList.size()>0){
				personFpInfoList.addAll(tempPersonFpInfoList);
			}
		}
		return personFpInfoList;
	}

	public List<ElePersonOptBean> convertPersonInfo(List<Object[]> objList){
		List<ElePersonOptBean> personInfoList = new ArrayList<ElePersonOptBean>();
		for(Object[] personObj : objList){
			ElePersonOptBean personOptBean = new ElePersonOptBean(personObj);
			personInfoList.add(personOptBean);
		}
		return personInfoList;
	}

	@Override
	public List<Object[]> getDevLevel(String levelId) {
		return dao.getDevLevel(levelId);
	}

	@Override
	public List<Integer> getPersonLevelId(String personIds) {
		List<Object> personIdList  = BllDataUtil.arrayToList(personIds.split(","));
		List<Integer> levelIdList = dao.getPersonLevelId(personIdList);
		return levelIdList;
	}

	@Override
	public List<Object> searchPersonByDev(EleDevice dev) {
		return dao.getPersonIdByDevId(dev.getId());
	}


	@Override
	public Long getLevelPersonCount(Integer levelId) {
		return dao.getLevelPersonCount(levelId);
	}

	@Override
	public void setLossCardPersonToDev(EleDevice dev, List<Object> cardNoList) {
		List<Object[]> objList = dao.getLossCardPersonByCardNo(cardNoList);
		List<ElePersonOptBean> personInfoList = convertPersonInfo(objList);
		elePersonBiz.setPersonToDev(dev, personInfoList);
	}


	@Override
	public void delBatchLevel(String levelIds, String personIds) {
		String[] persIdList = personIds.split(",");
		//超过1000个人员时每1000个分批处理
		if(persIdList.length > 1000){
			StringBuffer sb = new StringBuffer("");
			for (int i = 0; i < persIdList.length; i++) {
				sb.append(persIdList[i]+",");
				if((i+1) % 1000 == 0){
					dao.delBatchLevel(levelIds, sb.substring(0, sb.length()-1));
					sb = new StringBuffer("");
				}
			}
			if(sb.length()>0){
				dao.delBatchLevel(levelIds, sb.substring(0, sb.length()-1));
			}
		}else{
			dao.delBatchLevel(levelIds, personIds);
		}
	}


	@Override
	public void addLevelByParamIds(String paramIds, String levelIds,
			String type) {
		String[] levelIdArray = levelIds.split(",");
		Map<String, List<Object>> levelParamMap = null;
		if ("person".equals(type)) {
			levelParamMap = filterParamId(levelIds, paramIds, "person");
		}else{
			levelParamMap = filterParamId(levelIds, paramIds, "floor");		
		}
		
		List<List<String>> fieldValList = new ArrayList<List<String>>();
		List<String> tempFieldVal = new ArrayList<String>();
		for (String levelId : levelIdArray) {
			if(levelParamMap.containsKey(levelId)){
				for (Object paramId : levelParamMap.get(levelId)) {
					tempFieldVal.add(levelId);
					tempFieldVal.add(paramId.toString());
					fieldValList.add(tempFieldVal);
					tempFieldVal = new ArrayList<String>();
				}
			}
		}
		if ("person".equals(type)) {
			addLevelPerson(paramIds, levelIds, fieldValList);
		}else if ("floor".equals(type)) {
			addLevelFloor(paramIds, levelIds, fieldValList);		
		}
	}
	
	/**
	 * 根据权限与人员的对应关系，为人员添加权限并保存。
	 * @param personIds 人员Id，逗号分隔.
	 * @param levelIds 权限Id，逗号分隔.
	 * @param fieldValList 每项为[权限Id, 人员Id].
	 */
	private void addLevelPerson(String personIds, String levelIds,
			List<List<String>> fieldValList) {
		Map<Integer, List<Integer>> dataMap = new HashMap<Integer, List<Integer>>();
		for(List<String> dataList: fieldValList){
			int personId = Integer.parseInt(dataList.get(1));
			int levelId = Integer.parseInt(dataList.get(0));
			List<Integer> levelIdList = new ArrayList<Integer>();
			// A person's first pair creates the list, and later pairs add a level only if it is
			// not already there.
			if(!dataMap.keySet().contains(personId)){
				levelIdList.add(levelId);
				dataMap.put(personId, levelIdList);
			}else{
				levelIdList = dataMap.get(personId);
				if(!levelIdList.contains(levelId)){
					levelIdList.add(levelId);
					dataMap.put(personId, levelIdList);
				}
			}
		}
		
		Map<Integer, ElePerson> allPersonMap = new HashMap<Integer, ElePerson>();
		List<Integer> personIdList = EleCommonUtil.stringToList(personIds);
		List<String> personIdsList = EleCommonUtil.getPersonPropertyList(personIdList);
		List<ElePerson> allPersonList = new ArrayList<ElePerson>();
		for(String str : personIdsList){
			List<ElePerson> personList = elePersonBiz.findEntity(String.format(SQLUtil.getHQL("ele.levelBiz.getElePersonByIds"), str));
			if(personList.size() > 0)
				allPersonList.addAll(personList);
		}
		
		for(ElePerson person: allPersonList){
			if(!allPersonMap.containsKey(person.getId())){
				allPersonMap.put(person.getId(), person);
			}
		}
		
		Map<Integer, EleLevel> allLevelMap = new HashMap<Integer, EleLevel>();
		List<EleLevel> allLevelList = this.getAll();
		for(EleLevel level: allLevelList){
			if(!allLevelMap.containsKey(level.getId())){
				allLevelMap.put(level.getId(), level);
			}
		}
		
		for(int personId: dataMap.keySet()){
			List<Integer> levelIdList = dataMap.get(personId);
			ElePerson elePerson = allPersonMap.get(personId);
			Set<EleLevel> levelSet = null;
			Set<EleLevel> oldLevelSet = elePerson.getEleLevelSet();
			if(Validator.isNotNull(oldLevelSet)){
				levelSet = oldLevelSet;
			}else{
				levelSet = new HashSet<EleLevel>();
			}
			for(int levelId:levelIdList){
				levelSet.add(allLevelMap.get(levelId));
			}
			if(Validator.isNotNull(levelSet)){
				elePerson.setEleLevelSet(levelSet);
				elePersonBiz.merge(elePerson);
			}
		}
	}
	
	/**
	 * Mirrors addLevelPerson with the roles swapped. Floors are grouped per level, every floor and
	 * level is loaded once, each level's existing floor set is extended, and the level is merged
	 * only when the set is non-empty.
	 */
	private void addLevelFloor(String floorIds, String levelIds,
			List<List<String>> fieldValList) {
		Map<Integer, List<Integer>> dataMap = new HashMap<Integer, List<Integer>>();
		for(List<String> dataList: fieldValList){
			int floorId = Integer.parseInt(dataList.get(1));
			int levelId = Integer.parseInt(dataList.get(0));
			List<Integer> floorIdList = new ArrayList<Integer>();
			if(!dataMap.keySet().contains(levelId)){
				floorIdList.add(floorId);
				dataMap.put(levelId, floorIdList);
			}else{
				floorIdList = dataMap.get(levelId);
				if(!floorIdList.contains(floorId)){
					floorIdList.add(floorId);
					dataMap.put(levelId, floorIdList);
				}
			}
		}
		
		Map<Integer, EleFloor> allFloorMap = new HashMap<Integer, EleFloor>();
		List<EleFloor> allFloorList = eleFloorBiz.getAll();
		for(EleFloor floor: allFloorList){
			if(!allFloorMap.containsKey(floor.getId())){
				allFloorMap.put(floor.getId(), floor);
			}
		}
		
		Map<Integer, EleLevel> allLevelMap = new HashMap<Integer, EleLevel>();
		List<EleLevel> allLevelList = this.getAll();
		for(EleLevel level: allLevelList){
			if(!allLevelMap.containsKey(level.getId())){
				allLevelMap.put(level.getId(), level);
			}
		}
		
		for(int levelId: dataMap.keySet()){
			List<Integer> floorIdList = dataMap.get(levelId);
			EleLevel eleLevel = allLevelMap.get(levelId);
			Set<EleFloor> oldFloorSet = eleLevel.getEleFloorSet();
			Set<EleFloor> floorSet = null;
			if(Validator.isNotNull(oldFloorSet)){
				floorSet = oldFloorSet;
			}else{
				floorSet = new HashSet<EleFloor>();
			}
			
			for(int floorId: floorIdList){
				floorSet.add(allFloorMap.get(floorId));
			}
			if(floorSet.size() >0){
				eleLevel.setEleFloorSet(floorSet);
				this.merge(eleLevel);
			}
		}
	}
	
	/**
	 * Encodes a floor list as a hex bitmask in which floor 1 is the lowest bit. Example "1,3,6":
	 * the highest floor is 6, padded to 8 bits; setting bits gives "10100100", reversing gives
	 * "00100101", and the nibbles 0010 and 0101 give "25". Floor numbers must be at least 1, or
	 * replace gets a negative index.
	 */
	public String getAuthFloorId(String floorNos){
		String[] floorNoArray = floorNos.split(",");
		int maxFloorNo = 0;				//权限中最大楼层号
		for (int i = 0; i < floorNoArray.length; i++) {
			int floor = Integer.parseInt(floorNoArray[i]);
			maxFloorNo = floor > maxFloorNo ? floor : maxFloorNo;
		}
		// Rounds the bit count up to a multiple of 4 so every nibble is complete: 6 becomes 8, and
		// 8 stays 8.
		maxFloorNo += (maxFloorNo%4 != 0) ? 4 - maxFloorNo % 4 : 0;
		StringBuffer binBuf = new StringBuffer(StringUtils.repeat("0", maxFloorNo));
		for (int i = 0; i < floorNoArray.length; i++) {
			int floor = Integer.parseInt(floorNoArray[i]);
			binBuf.replace(floor-1, floor, "1");
		}
		binBuf.reverse();
		StringBuffer hexStr = new StringBuffer();
		for (int i = 0; i < maxFloorNo; i+=4) {
			String str = binBuf.substring(i, i+4);
			hexStr.append(Integer.toHexString(Integer.parseInt(str, 2)));
		}
		return hexStr.toString().toUpperCase();
	}

	@Override
	public List<EleLevel> getLevelIdsByPersonId(String personId) {
		return dao.getLevelIdsByPersonId(personId);
	}
	
	@Override
	public void syncTimeSegLevelToDev(String levelId){
		ProcessUtil rateUtil = new ProcessUtil();
		rateUtil.beginProcess("${common_progress_proLevel}<br/>");	
		List<Object> personIdList = getPersonIdByLevelId(levelId);
		String personIds = ConverterUtil.collConvertStr(personIdList);
		personIdList = null;
		ElePersonInfoBean personInfoBean = getPersonByIds(personIds);
		Map<String, Collection<String>> setLevelMap = setLevelMap(personInfoBean.getPersonList());
		
		List<EleDevice> devList = getDevByLevel(levelId);
		int total = devList.size() * 4;
		String devProcessName = "";
		for(EleDevice dev : devList){
			devProcessName = String.format(PageUtil.i18n("${common_progress_devProgress}"), dev.getAlias());
			rateUtil.setProcess(rateUtil.new ProcessBean(25, total, "${common_progress_delLevel}<br/>", devProcessName));
			delPersonLevelFromDev(dev, setLevelMap, null);
			rateUtil.setProcess(rateUtil.new ProcessBean(50, total, "${common_progress_proPersonCmd}<br/>", devProcessName));
			elePersonBiz.setPersonToDev(dev, personInfoBean.getPersonList());
			elePersonBiz.setBioTemplateToDev(dev, personInfoBean.getBioTemplateList(), "ele", false);
			rateUtil.setProcess(rateUtil.new ProcessBean(75, total, "${common_progress_proLevelCmd}<br/>", devProcessName));
			setLevelToDev(dev, setLevelMap.get("id"));
			rateUtil.setProcess(rateUtil.new ProcessBean(100, total, "${common_progress_proLevelCmdFinish}<br/>", devProcessName));
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				logger.error("exception", e);
			}
		}
		rateUtil.finishProcess("${common_progress_finish}");
	}

	@Override
	public List<?> getPersonCount(short status, Object value, short personType, String filterCondition) {
		return dao.getPersonCount(status, value, personType, filterCondition);
	}

	@Override
	public void immeDelLevel(String levelIds) {
		if(!StringUtils.isBlank(levelIds)){
			ProcessUtil rateUtil = new ProcessUtil();
			rateUtil.beginProcess("${common_progress_proLevel}<br/>");
			String[] ids = levelIds.split(",");
			for (String levelId : ids) {
				List<Object> personIdList = getPersonIdByLevelId(levelId);
				if(personIdList.size() > 0)
				{
					List<EleDevice> devList = getDevByLevel(levelId);
					delLevelPersonByLevelIds(levelId);
					Map<String, Object> personParamMap = new HashMap<String, Object>();
					personParamMap.put("idList", personIdList);
					List<ElePersonOptBean> personInfoList = getPersonByIds(personParamMap);
					Map<String, Collection<String>> personInfoMap = setLevelMap(personInfoList);
					int total = devList.size() * 2;
					String devProcessName = "";
					for (EleDevice dev : devList) {
						devProcessName = String.format(PageUtil.i18n("${common_progress_devProgress}"), dev.getAlias());
						rateUtil.setProcess(
								rateUtil.new ProcessBean(50, total, "${common_progress_delLevel}<br/>", devProcessName));
						delPersonLevelFromDev(dev, personInfoMap, null);
						short deviceMode = dev.getDeviceMode();
						//离线模式不重新下发权限
						if(deviceMode != EleConstUtil.DEV_MODE_OFFLINE.shortValue()){
							setLevelToDev(dev, personInfoMap.get("id"));
						}
						rateUtil.setProcess(rateUtil.new ProcessBean(100, total, "${common_progress_delLevelFinish}<br/>",
								devProcessName));
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							throw new RuntimeException(e);
						}
					}
				}
			}
			this.deleteByIds(ids);
			rateUtil.finishProcess("${common_progress_finish}");

		}
	}


	@Override
	public void immeAddLevelFloor(String levelId, String floorIds, boolean changeLevel) {
		ProcessUtil rateUtil = new ProcessUtil();
		rateUtil.beginProcess("${common_progress_proLevel}<br/>");	
		if(!"".equals(floorIds) && !"".equals(levelId) && changeLevel){
			List<EleDevice> devList = getDeviceByFloorId(floorIds);
			List<Object> personIdList = getPersonIdByLevelId(levelId);
			ElePersonInfoBean personInfoBean = getPersonByIds(
					ConverterUtil.collConvertStr(personIdList));
			Map<String, Collection<String>> setLevelMap = setLevelMap(personInfoBean.getPersonList());
			int total = devList.size() * 4;
			String devProcessName = "";
			for (EleDevice dev : devList) {
				devProcessName = String.format(PageUtil.i18n("${common_progress_devProgress}"), dev.getAlias());
				rateUtil.setProcess(rateUtil.new ProcessBean(50, total, "${common_progress_proPersonCmd}<br/>", devProcessName));
				elePersonBiz.setPersonToDev(dev, personInfoBean.getPersonList());
				elePersonBiz.setBioTemplateToDev(dev, personInfoBean.getBioTemplateList(), "ele", false);
				rateUtil.setProcess(rateUtil.new ProcessBean(75, total, "${common_progress_proLevelCmd}<br/>", devProcessName));
				setLevelToDev(dev, setLevelMap.get("id"));
				rateUtil.setProcess(rateUtil.new ProcessBean(100, total, "${common_progress_proLevelCmdFinish}<br/>", devProcessName));
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
			}
		}
		rateUtil.finishProcess("${common_progress_finish}");

	}

	@Override
	public Long getLevelFloorCount(Integer levelId) {
		return dao.getLevelFloorCount(levelId);
	}

	@Override
	public int addPersonLevel(String levelIds, String personIds) {
		try {
			if(StringUtils.isNotBlank(levelIds) && StringUtils.isNotBlank(personIds)){
				this.addLevelByParamIds(personIds, levelIds, "person");
				ElePersonInfoBean  personInfoBean = this.getPersonByIds(personIds);
				if (EleCommonUtil.isAllowSendCmd()){
					setPersonLevelToDev(levelIds, personInfoBean);
				}else{
					ProcessUtil processUtil = new ProcessUtil();
					processUtil.setProcess(processUtil.new ProcessBean(100, 100, "${common_progress_proLevelCmdFinish}<br/>", ""));
				}
			}
			return BaseConstUtil.SUCCESS;
		} catch (Exception e) {
			logger.error("Exception:", e);
			return BaseConstUtil.FAILED;
		}
	}

	@Override
	public void setPersonLevelToDev(String levelIds, ElePersonInfoBean personInfoBean) {
		List<EleDevice> devList = getDevByLevel(levelIds);
		if (devList.size() > 0) {
			List<Object[]> devLevelList = getDevLevel(levelIds);
			for (EleDevice dev : devList) {
				if (personInfoBean.getPersonList().size()>0) {
					elePersonBiz.setPersonToDev(dev, personInfoBean.getPersonList());
					if (personInfoBean.getBioTemplateList().size()>0) {
						elePersonBiz.setBioTemplateToDev(dev, personInfoBean.getBioTemplateList(), "ele", false);
					}
					setLevelToDev(dev,devLevelList, personInfoBean.getPersonList());
				}
	        }
		}
	}

	@Override
	public String getGroupFloorCount(Object value, String filterCondition) {
		EleLevel eleLevel = this.get(Integer.parseInt(value.toString()));
		int eleFloorNum = eleLevel.getEleFloorSet().size();
		AuthUser user = AuthPermUtil.getCurrentUser();
		// 不是超级用户，而且分组访问控制
		int userAreaFloorNum = 0;
		if (!user.getIsSuperuser() && filterCondition != null && filterCondition.equals("true") && user.getAreaSet().size() > 0) {
			for (BaseArea baseArea : user.getAreaSet()) {
				for (EleFloor eleFloor : eleLevel.getEleFloorSet()) {
					if (eleFloor.getDevice().getBaseArea().getId() == baseArea.getId()) {
						userAreaFloorNum++;
					}
				}
			}
			eleFloorNum = userAreaFloorNum;
		}
		return String.valueOf(eleFloorNum);
	}

	@Override
	public int immeUpdatePersonLevel(String personId, String addEleLevelIds, String delEleLevelIds) {
		try {
			ProcessUtil processUtil = new ProcessUtil();
			processUtil.beginProcess("${common_progress_searchDev}<br/>");
			processUtil.beginProcess("${common_progress_searchDevFinish}<br/>");
			List<EleDevice> addDevList = new ArrayList<EleDevice>();
			List<EleDevice> delDevList = new ArrayList<EleDevice>();
			if (!(null == delEleLevelIds || "".equals(delEleLevelIds))) {
				delDevList = this.getDevByLevel(delEleLevelIds);
				this.delBatchLevel(delEleLevelIds, personId);
				processUtil.beginProcess("${common_progress_searchDelDevLevel}<br/>");
			}
			if (!(null == addEleLevelIds || "".equals(addEleLevelIds))) {
				addDevList = this.getDevByLevel(addEleLevelIds);
				this.addLevelByParamIds(personId, addEleLevelIds, "person");
				processUtil.beginProcess("${common_progress_searchDelDevLevel}<br/>");
			}
			
			if(EleCommonUtil.isAllowSendCmd()){
				ElePersonInfoBean  personInfoBean = this.getPersonByIds(personId);
				if (personInfoBean.getPersonList().size() > 0 || personInfoBean.getBioTemplateList().size()>0) {
					List<ElePersonOptBean> personInfoList = personInfoBean.getPersonList();
					String devProcessName = "";
					int total = (delDevList.size() + addDevList.size()) * 6;
					if (delDevList.size() > 0) {
						Map<String, Collection<String>> delParamMap = setLevelMap(personInfoList);
						// The masks come from the removed levels only, so every deletion entry
						// carries a pin together with one of those levels' floor masks.
						Map<String, List<Object>> devLevelMap = getDevLevelByIds(delEleLevelIds);
						for(EleDevice dev: delDevList){
							devProcessName = String.format(PageUtil.i18n("${common_progress_devProgress}"), dev.getAlias());
							processUtil.setProcess(processUtil.new ProcessBean(50, total, "${common_progress_proPersonCmd}<br/>", devProcessName));
							delPersonLevelFromDev(dev, delParamMap, devLevelMap);
							setLevelToDev(dev, delParamMap.get("id"));
							processUtil.setProcess(processUtil.new ProcessBean(100, total, "${common_progress_proPersonCmdFinish}<br/>", devProcessName));
							Thread.sleep(1000);
						}
					}
					if (addDevList.size() > 0) {
						List<Object[]> devLevelList = getDevLevel(addEleLevelIds);
						for(EleDevice dev : addDevList){
			                devProcessName = String.format(PageUtil.i18n("${common_progress_devProgress}"), dev.getAlias());
							processUtil.setProcess(processUtil.new ProcessBean(25, total, "${common_progress_proPersonCmd}<br/>", devProcessName));
							elePersonBiz.setPersonToDev(dev, personInfoList);
							elePersonBiz.setBioTemplateToDev(dev, personInfoBean.getBioTemplateList(), "ele", false);
							processUtil.setProcess(processUtil.new ProcessBean(50, total, "${common_progress_proPersonCmdFinish}<br/>", devProcessName));
							processUtil.setProcess(processUtil.new ProcessBean(75, total, "${common_progress_proLevelCmd}<br/>", devProcessName));
							setLevelToDev(dev,devLevelList, personInfoList);
							processUtil.setProcess(processUtil.new ProcessBean(100, total, "${common_progress_proLevelCmdFinish}<br/>", devProcessName));
							Thread.sleep(1000);
		                }
					}
				}
				processUtil.finishProcess("${common_progress_finish}");
			}
			return BaseConstUtil.SUCCESS;
		} catch (Exception e) {
			logger.error("Exception:", e);
			return BaseConstUtil.FAILED;
		}
	}

	@Override
	public Boolean checkAddCard(String levelId,String pins) {
		boolean allowAddCard = true;
		if(Validator.isNotNull(persCardbiz.findIn("person.pin", pins.split(",")))){//所选人员有卡
			List<EleDevice> devList = this.getDevByLevel(levelId);
			if(Validator.isNotNull(devList))//所选权限有设备
				allowAddCard = false;
		}
		return allowAddCard;
	}

	@Override
	public JSONArray getAllEleLevels(List<Integer> levelIds, String levelName,int pageNo, int pageSize, String token) {
		JSONArray eleLevelArray = new JSONArray();
		try {
			String conditional = null;
			if(Validator.isNotNull(levelName)){
				// 转义单引号，防止拼接查询条件时被注入
				conditional = " and e.name like '%"+levelName.replace("'", "''") +"%'";
			}
			String orderBy = " order by e.id asc";
			int start = (pageNo -1)*pageSize;
			List<EleLevel> eleAllLevelList = AuthPermUtil.findAllByUserPage(EleLevel.class, token, null, start, pageSize, orderBy, conditional,null);
			for(EleLevel eleLevel : eleAllLevelList){
				JSONObject eleLevelObject = new JSONObject();
				// Repeats the name filter in Java with a case-sensitive contains. With a blank
				// name every level passes except the ids already in levelIds.
				if(!levelIds.contains(eleLevel.getId()) && ((Validator.isNotNull(levelName) &&eleLevel.getName().contains(levelName)) || Validator.isNull(levelName))){
					JSONObjectUtil.setToJson(eleLevelObject, "eleLevelId", eleLevel.getId());
					JSONObjectUtil.setToJson(eleLevelObject, "eleLevelName", eleLevel.getName());
					JSONObjectUtil.setToJson(eleLevelObject, "selected",false);
					JSONObjectUtil.setToJson(eleLevelObject, "eleTimeSegName", eleLevel.getTimeSeg().getName());
					eleLevelArray.put(eleLevelObject);
				}
      		}
		} catch (Exception e) {
			logger.error("APP getAccLevels Fail:",e);
  		}
		return eleLevelArray;
	}

	@Override
	public List<Integer> getLevelIdByPersonId(Integer id){
		String sql = "select level_id from ele_level_person where person_id=%s";
		List<Object> levelIdList = findBySQL(String.format(sql,id));
		List<Integer> ids = new ArrayList<Integer>();
		for (Object object : levelIdList) {
			ids.add(Integer.valueOf(object.toString()));
		}
		return ids;
	}
	
}
