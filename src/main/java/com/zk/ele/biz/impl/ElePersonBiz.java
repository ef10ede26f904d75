/*
 * Stores person records uploaded by an elevator device into the shared person tables and the
 * elevator person table, and sends person data back out to devices as user commands.
 * insertPersonRecord sorts each uploaded record into an insert or an update by whether
 * persPersonMap holds its pin, and flags card conflicts. It writes person and card data through
 * inherited helpers, and then elePerson converts the raw device fields, saves new rows and merges
 * changed ones. setPersonToDev turns option beans into one user command per device, and issuedCard
 * and editElePerson call it for every device the person's levels reach.
 */
package com.zk.ele.biz.impl;

import com.zk.base.util.BaseStringUtil;
import com.zk.base.util.JSONObjectUtil;
import com.zk.bll.bean.BllCmdDigest;
import com.zk.bll.biz.impl.PersonBiz;
import com.zk.bll.util.BllCommonUtil;
import com.zk.cmd.protocol.CmdCommType;
import com.zk.cmd.protocol.CmdDigest;
import com.zk.cmd.protocol.CmdEgg;
import com.zk.cmd.user.CmdPassageAuthType;
import com.zk.cmd.user.CmdUser;
import com.zk.cmd.user.CmdUserGenerator;
import com.zk.common.util.EnvironmentUtil;
import com.zk.common.util.PropertiesUtil;
import com.zk.common.util.SQLUtil;
import com.zk.common.util.Validator;
import com.zk.ele.bean.ElePersonInfoBean;
import com.zk.ele.bean.ElePersonOptBean;
import com.zk.ele.biz.IEleDevCmdBiz;
import com.zk.ele.biz.IEleDeviceBiz;
import com.zk.ele.biz.IEleDeviceOptionBiz;
import com.zk.ele.biz.IEleLevelBiz;
import com.zk.ele.biz.IElePersonBiz;
import com.zk.ele.dao.IElePersonDao;
import com.zk.ele.entity.EleDevice;
import com.zk.ele.entity.ElePerson;
import com.zk.ele.util.EleCommonUtil;
import com.zk.ele.util.EleConstUtil;
import com.zk.ele.util.EleDataUtil;
import com.zk.ele.util.EleDeviceUtil;
import com.zk.ele.util.EleRedisUtil;
import com.zk.pers.biz.IPersPersonBiz;
import com.zk.pers.entity.PersCard;
import com.zk.pers.entity.PersPerson;
import com.zk.pers.util.PersPersonUtil;

import java.sql.Timestamp;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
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
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ElePersonBiz extends PersonBiz<ElePerson, IElePersonDao>
		implements IElePersonBiz {

	private static final Logger logger = Logger.getLogger(ElePersonBiz.class);

	@Autowired
	private IPersPersonBiz persPersonBiz;

	@Autowired
	private IEleDeviceBiz eleDeviceBiz;

	@Autowired
	private IEleLevelBiz eleLevelBiz;

	@Autowired
	private IEleDevCmdBiz eleDevCmdBiz;

	/**
	 * Fills the inherited deviceOptionBiz field, which setPersonToDev passes into the command
	 * digest.
	 */
	@Autowired
	public void setDeviceOptionBiz(IEleDeviceOptionBiz eleDeviceOptionBiz) {
		this.deviceOptionBiz = eleDeviceOptionBiz;
	}

	/**
	 * Fills the inherited devCmdBiz field with the same elevator command service that is also
	 * injected into eleDevCmdBiz.
	 */
	@Autowired
	public void setDevCmdBiz(IEleDevCmdBiz eleDevCmdBiz) {
		this.devCmdBiz = eleDevCmdBiz;
	}

	/**
	 * 电梯人员相关操作（新增、修改）
	 * 
	 * @param insertData
	 *            新增数据
	 * @param updateData
	 *            修改数据
	 * @param supportTime
	 *            时间格式
	 * @param persPersonMap
	 * @throws Exception
	 *             异常
	 */
	private void elePerson(
			Map<String, Map<String, String>> insertData,
			Map<String, Map<String, String>> updateData,
			boolean supportTime, Map<String, PersPerson> persPersonMap)
			throws Exception {
		// New rows are saved before updates, and the flush between the two writes them out before
		// getElePersonByPin queries ele_person for the update path.
		if (insertData != null && insertData.size() > 0) {
			Map<String, Map<String, String>> eleData = getInsertElePerson(
					insertData, supportTime);
			List<ElePerson> elePersonList = buildElePersonData(eleData,
					persPersonMap);
			dao.save(elePersonList);
		}
		flush();
		if (updateData != null && updateData.size() > 0) {
			Map<String, Map<String, String>> updateEleData = getUpdateElePerson(
					updateData, supportTime);
			updateElePerson(updateEleData, persPersonMap);
		}
	}

	/**
	 * 处理pers_person表中的人员拆到ele_person表中的记录
	 * 
	 * @param personData
	 *            人员记录（只包含下发的人员信息字段）
	 * @param sn
	 *            序列号
	 * @return 新增记录数、更新记录数
	 */
	@Override
	public JSONObject insertPersonRecord(
			Map<String, Map<String, String>> personData, String sn,
			int cmdId,
			Map<String, PersPerson> persPersonMap,
			Map<String, PersCard> personCardMap,
			Map<String, PersCard> cardValidMap, Set<String> leavePins) {
		// The result JSON carries count (every uploaded record, skipped ones included), insert and
		// update, so count can exceed insert plus update: 5 records with one leaving pin and one
		// unchanged person give count 5 and insert plus update 3.
		JSONObject ret = new JSONObject();
		Map<String, Map<String, String>> updateData = new HashMap<>();// 更新的人员数据
		Map<String, Map<String, String>> insertData = new HashMap<>();// 要新增的人员数据
		try {
			ret.put("count", personData.size());
			List<String> conflictCardList = new ArrayList<>();// 冲突卡号
			// Starting with '-1' keeps the quoted pin list non-empty even when nothing is
			// inserted; pins are quoted with single quotes doubled, so pins 12 and O'k give
			// '-1','12','O''k'.
			StringBuffer insertPin = new StringBuffer("'-1'");
			// One timestamp is shared by every record in this batch, so all createTime and
			// changeTime values match.
			Timestamp newTime = new Timestamp(new Date().getTime());
			for (String personPin : personData.keySet()) {
				Map<String, String> personMap = personData.get(personPin);
				if (Validator.isNull(personMap) || leavePins.contains(personPin)) {
					continue;
				}
				/** 记录历史记录的更新时间 */
				PersPerson tempPerson = null;
				boolean updateFlag = true;
				// A pin found in persPersonMap is an update, unless its card number and password
				// are unchanged, in which case the record is skipped entirely.
				if (Validator.isNotNull(persPersonMap.get(personPin))) {
					tempPerson = persPersonMap.get(personPin);
					// 判断内卡人员卡号是否发生变化
					if (checkPersonRecordIsChange(
							personCardMap, personMap,
							tempPerson)) {
						continue;
					}
				}
				if (Validator.isNull(tempPerson)) {
					updateFlag = false;
				}
				/** 处理冲突 */
				if (personMap.containsKey("cardno")
						&& Validator
								.isNotNull(personMap
										.get("cardno"))) {
					PersCard persCard = null;
					String cardNo = personMap
							.get("cardno");
					if (Validator.isNotNull(personCardMap.get(cardNo))) {
						persCard = personCardMap
								.get(cardNo);
					}
					// A card is a conflict when it is already known and the record is new or
					// belongs to another person id; for example, card 1001 held by person 7 but
					// uploaded for person 9 sets exceptionFlag to 1 and lists 1001 once.
					if (Validator.isNotNull(persCard)
							&& (Validator.isNull(tempPerson) || persCard
									.getPerson().getId()
									.intValue() != tempPerson
									.getId().intValue())) {
						personMap.put("exceptionFlag", "1");
						if (!conflictCardList.contains(cardNo)) {
							conflictCardList.add(cardNo);
						}
					}
				}
				// The flag is written into the shared record map, so the person and card helpers
				// called below see it on every kept record.
				if (!personMap.containsKey("exceptionFlag")) {
					personMap.put("exceptionFlag", "0");
				}
				personData.put(personPin, personMap);
				if (updateFlag) { // 此处为更新人员数据
					Map<String, String> map = personData.get(personPin);
					// Updates get changeTime and inserts get createTime, both formatted from the
					// same batch timestamp with the inherited simpleDateFormat.
					map.put("changeTime", simpleDateFormat
							.format(newTime));
					updateData.put(personPin,
							personData.get(personPin));
				} else {// 此处为新增人员数据
					Map<String, String> map = personData.get(personPin);
					map.put("createTime", simpleDateFormat
							.format(newTime));
					insertData.put(personPin, personData.get(personPin));
					// Only inserted pins reach the child-table list passed to
					// insertPersonForChildTable.
					insertPin.append(",'").append(personPin.replace("'", "''")).append("'");
				}
			}
			if (conflictCardList.size() > 0) {
				StringBuffer conflictCardNo = new StringBuffer("");
				for (String cardNo : conflictCardList) {
					conflictCardNo.append(cardNo).append(",");
				}
				// Conflicting cards are stored under a key built from the command id, joined by
				// commas with the trailing comma cut; cards 1001 and 1002 for command 42 store
				// 1001,1002 under QUERY_ELE_CONFLICT_CARD_CMDID_42.
				EleRedisUtil.set(
						String.format(
								"QUERY_ELE_CONFLICT_CARD_CMDID_%s",
								cmdId),
						conflictCardNo.length() > 0 ? conflictCardNo
								.substring(0, conflictCardNo.length() - 1)
								: "");
			}
			ret.put("insert", insertData.size());
			ret.put("update", updateData.size());
			// Order matters: person rows, then cards, then elevator person rows, then the
			// child-table insert for new pins.
			persPersonOper(insertData, updateData, persPersonMap);
			persCard(insertData, updateData, persPersonMap, cardValidMap);
			boolean supportTime = false;
			// 获取设备时间格式
			EleDevice dev = eleDeviceBiz.findUniqueBy("sn", sn);
			if (dev != null) {
				supportTime = EleDeviceUtil.isSupportFun(dev
						.getSn(), "DateFmtFunOn");
			}
			elePerson(insertData, updateData, supportTime,
					persPersonMap);
			persPersonBiz.insertPersonForChildTable(insertPin.toString(), "ele");
			return ret;
		} catch (Exception e) {
			// The full exception is logged here because the RuntimeException thrown next exists
			// only to end the call and roll back.
			logger.error("Exception:", e);
			throw new RuntimeException();
		}
	}

	/**
	 * 通过pin查询现有ele_person中的存在的人员列表
	 * 
	 * @param pinSet
	 * @return
	 */
	private Map<Integer, ElePerson> getElePersonByPin(Set<String> pinSet) {
		// Builds a map from ElePerson id to entity for the given pins, which updateElePerson looks
		// up by PersPerson id.
		Map<Integer, ElePerson> elePersonMap = new HashMap<Integer, ElePerson>();
		List<String> personPinList = new ArrayList<String>();
		personPinList.addAll(pinSet);
		// The pins are split into single-quoted chunks, and each chunk is formatted into the named
		// HQL query, so a large pin set becomes several queries whose results are combined.
		List<String> allPersonPinList = EleCommonUtil
				.getPersonPropertyList(personPinList, "'");
		List<ElePerson> allPersonList = new ArrayList<ElePerson>();
		for (String str : allPersonPinList) {
			List<ElePerson> personList = dao.findEntity(String.format(
							SQLUtil.getHQL("ele.personBiz.getElePersonByPin"),
							str));
			if (personList.size() > 0) {
				allPersonList.addAll(personList);
			}
		}
		for (ElePerson person : allPersonList) {
			// If the same id comes back from more than one chunk, the first entity found is kept.
			if (!elePersonMap.containsKey(person.getId())) {
				elePersonMap.put(person.getId(), person);
			}
		}
		return elePersonMap;
	}

	/**
	 * 新增ele人员数据
	 * 
	 * @param elePersonMap
	 * @return
	 */
	@Override
	public List<ElePerson> buildElePersonData(
			Map<String, Map<String, String>> elePersonMap,
			Map<String, PersPerson> persPersonMap) {
		// Builds new ElePerson entities from converted field maps, taking each id and person link
		// from the matching PersPerson so both tables share one key.
		List<ElePerson> elePersonList = new ArrayList<ElePerson>();
		try {
			Set<String> keySet = elePersonMap.keySet();
			for (String key : keySet) {
				Map<String, String> fieldMap = elePersonMap.get(key);
				ElePerson elePerson = new ElePerson();
				// Entries without an id field, or whose pin has no PersPerson, are skipped without
				// error.
				if (fieldMap.containsKey("id")) {
					PersPerson persPerson = null;
					if (Validator.isNotNull(persPersonMap.get(key))) {
						persPerson = persPersonMap.get(key);
					}
					if (Validator.isNotNull(persPerson)) {
						/** 新增数据 */
						elePerson.setId(persPerson.getId());
						elePerson.setPerson(persPerson);
						if (fieldMap.containsKey("validTime")) {
							// Only the exact string 1 counts as true; other values, null included,
							// set false.
							elePerson.setIsSetValidTime("1".equals(fieldMap.get("validTime")) ? true : false);
						}
						if (fieldMap.containsKey("superAuth")) {
							// superAuth must be numeric text, since a NumberFormatException is not
							// caught here.
							elePerson.setSuperAuth(Short.parseShort(fieldMap.get("superAuth")));
						}
						if (fieldMap.containsKey("startTime")) {
							// An empty or null time becomes null; any other value must match
							// simpleDateFormat, otherwise the ParseException is rethrown as a
							// RuntimeException.
							elePerson.setStartTime(Validator.isNotNull(fieldMap.get("startTime")) ? 
									simpleDateFormat.parse(fieldMap.get("startTime")) : null);
						}
						if (fieldMap.containsKey("endTime")) {
							elePerson.setEndTime(Validator.isNotNull(fieldMap.get("endTime")) ? 
									simpleDateFormat.parse(fieldMap.get("endTime")) : null);
						}
						if (fieldMap.containsKey("disable")) {
							elePerson.setDisabled("1".equals(fieldMap.get("disable")) ? true : false);
						}
						elePersonList.add(elePerson);
					}
				}
			}
			return elePersonList;
		} catch (ParseException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 更新ele人员数据
	 * 
	 * @param elePersonMap
	 * @return
	 */
	@Override
	public void updateElePerson(
			Map<String, Map<String, String>> elePersonMap, Map<String, PersPerson> persPersonMap) {
		try {
			Set<String> keySet = elePersonMap.keySet();
			// Existing rows are loaded for every pin in persPersonMap, not only the ones being
			// updated, in one chunked query pass.
			Map<Integer, ElePerson> eleAllPersonMap = getElePersonByPin(
					persPersonMap.keySet());
			for (String key : keySet) {
				Map<String, String> fieldMap = elePersonMap.get(key);
				if (fieldMap.containsKey("id")) {
					PersPerson persPerson = null;
					if (Validator.isNotNull(persPersonMap.get(key))) {
						persPerson = persPersonMap.get(key);
					}
					if (Validator.isNotNull(persPerson)) {
						ElePerson elePerson = eleAllPersonMap.get(persPerson.getId());
						// A person with no elevator row yet gets a new entity keyed by the
						// PersPerson id, so an update record can still produce a row.
						if (Validator.isNull(elePerson)) {
							elePerson = new ElePerson();
							elePerson.setId(persPerson.getId());
							elePerson.setPerson(persPerson);
						}
						// Only fields present in the converted map overwrite the entity; absent
						// keys keep their stored values.
						if (fieldMap.containsKey("validTime")) {
							elePerson.setIsSetValidTime("1".equals(fieldMap.get("validTime")) ? true : false);
						}
						if (fieldMap.containsKey("superAuth")) {
							elePerson.setSuperAuth(Short.parseShort(fieldMap.get("superAuth")));
						}
						if (fieldMap.containsKey("startTime")) {
							elePerson.setStartTime(Validator.isNotNull(fieldMap.get("startTime")) ? 
									simpleDateFormat.parse(fieldMap.get("startTime")) : null);
						}
						if (fieldMap.containsKey("endTime")) {
							elePerson.setEndTime(Validator.isNotNull(fieldMap.get("endTime")) ? 
									simpleDateFormat.parse(fieldMap.get("endTime")) : null);
						}
						if (fieldMap.containsKey("disable")) {
							elePerson.setDisabled("1".equals(fieldMap.get("disable")) ? true : false);
						}
						merge(elePerson);
					}
				}
			}
		} catch (ParseException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 下发卡
	 * 
	 * @param personId
	 */
	@Override
	public void issuedCard(String personId) {
		// Loads the person's option beans and every device reachable through their levels, and
		// sends the same list to each device; nothing is sent when the list is empty.
		ElePersonInfoBean personInfoBean = eleLevelBiz.getPersonByIds(personId);
		List<EleDevice> devList = eleLevelBiz.getDevByPersonLevel(personId);
		for (EleDevice dev : devList) {
			if (personInfoBean.getPersonList().size() > 0) {
				setPersonToDev(dev, personInfoBean.getPersonList());
			}
		}
	}

	/**
	 * 查询插入到电梯人员表数据
	 * 
	 * @param insertData
	 * @param supportTime
	 * @return
	 */
	private Map<String, Map<String, String>> getInsertElePerson(
			Map<String, Map<String, String>> insertData,
			boolean supportTime) {
		// Converts raw device fields (pin, starttime, endtime, superauthorize, disable) into the
		// field map buildElePersonData expects, keyed by pin.
		String startTime = null;
		String endTime = null;
		String isValidTime = null;
		Map<String, Map<String, String>> eleData = new HashMap<String, Map<String, String>>();
		for (String tempKey : insertData.keySet()) {
			Map<String, String> curr = insertData.get(tempKey);
			Map<String, String> temp = null;
			temp = new HashMap<String, String>();
			startTime = curr.get("starttime");
			endTime = curr.get("endtime");
			isValidTime = "1";
			// A time of 0 means unset: both 0 gives validTime 0 and two null times, while
			// starttime 0 with a real endtime gives validTime 1, a null start and a formatted end.
			if (startTime.equals("0") && endTime.equals("0")) {
				isValidTime = "0";
			}
			if (!startTime.equals("0")) {
				// With device date format support the value goes through transformTime, otherwise
				// transformDate; either way it is reformatted with simpleDateFormat so
				// buildElePersonData can parse it back with the same pattern.
				startTime = supportTime ? simpleDateFormat.format(new Date(
						EleDataUtil.transformTime(startTime).getTime()))
						: simpleDateFormat.format(EleDataUtil
								.transformDate(startTime));
			} else {
				startTime = null;// 默认初始时间为null
			}
			if (!endTime.equals("0")) {
				endTime = supportTime ? simpleDateFormat.format(new Date(
						EleDataUtil.transformTime(endTime).getTime()))
						: simpleDateFormat.format(EleDataUtil
								.transformDate(endTime));
			} else {
				endTime = null;// 默认结束时间为null
			}
			temp.put("id", curr.get("pin"));
			temp.put("validTime", isValidTime);
			temp.put("superAuth", curr.get("superauthorize"));
			temp.put("startTime", startTime);
			temp.put("endTime", endTime);
			if (curr.containsKey("disable")) {
				temp.put("disable", curr.get("disable"));
			} else {
				// A record without a disable field gets the EleConstUtil.DISABLE default.
				temp.put("disable", EleConstUtil.DISABLE.toString());
			}
			// The output is keyed by the record's pin field rather than by the input map key.
			eleData.put(curr.get("pin"), temp);
		}
		return eleData;
	}

	/**
	 * 查询更新电梯人员表额外字段数据
	 * 
	 * @param updateData
	 * @param supportTime
	 * @return
	 */
	private Map<String, Map<String, String>> getUpdateElePerson(
			Map<String, Map<String, String>> updateData,
			boolean supportTime) {
		// Applies the same conversion as getInsertElePerson to update records, producing maps for
		// updateElePerson.
		Map<String, Map<String, String>> updateEleData = new HashMap<String, Map<String, String>>();
		String startTime = null;
		String endTime = null;
		String isValidTime = null;
		for (String tempKey : updateData.keySet()) {
			Map<String, String> curr = updateData.get(tempKey);
			Map<String, String> temp = new HashMap<String, String>();
			temp.put("id", curr.get("pin"));
			startTime = curr.get("starttime");
			endTime = curr.get("endtime");
			isValidTime = "1";
			if (startTime.equals("0") && endTime.equals("0")) {
				isValidTime = "0";
			}
			if (!startTime.equals("0")) {
				startTime = supportTime ? simpleDateFormat.format(new Date(
						EleDataUtil.transformTime(startTime).getTime()))
						: simpleDateFormat.format(EleDataUtil
								.transformDate(startTime));
			} else {
				startTime = null;// 默认初始时间为null
			}
			if (!endTime.equals("0")) {
				endTime = supportTime ? simpleDateFormat.format(new Date(
						EleDataUtil.transformTime(endTime).getTime()))
						: simpleDateFormat.format(EleDataUtil
								.transformDate(endTime));
			} else {
				endTime = null;// 默认结束时间为null
			}
			temp.put("validTime", isValidTime);
			temp.put("superAuth", curr.get("superauthorize"));
			temp.put("startTime", startTime);
			temp.put("endTime", endTime);
			if (curr.containsKey("disable")) {
				temp.put("disable", curr.get("disable"));
			} else {
				temp.put("disable", EleConstUtil.DISABLE.toString());
			}
			updateEleData.put(curr.get("pin"), temp);
		}
		return updateEleData;
	}

	/**
	 * 下发人员
	 * 
	 * @param dev
	 *            设备
	 * @param personOptBeanList
	 *            人员列表
	 */
	@Override
	public void setPersonToDev(EleDevice dev,
			List<ElePersonOptBean> personOptBeanList) {
		// Collected into a set of CmdUser objects, which all go into one user command for this
		// device.
		Set<CmdUser> cmdUserSet = new HashSet<CmdUser>();
		//判断转换卡号参数判断
		String cardhex =  PropertiesUtil.getValue("pers.cardHex");
		// 转换人员数据
		for (ElePersonOptBean elePersonOptBean : personOptBeanList) {
			// A card number is sent only when cardState is 1; otherwise the user goes out with an
			// empty card number.
			String cardNo = "";
			if (elePersonOptBean.getCardState() != null
					&& elePersonOptBean.getCardState().shortValue() == 1) {
				cardNo = elePersonOptBean.getCardNo();
			}
			// When pers.cardHex is 1, a non-blank card number is passed to convertCardNo with
			// radix arguments 16 and 10 before sending.
			if(StringUtils.isNotBlank(cardNo)&&cardhex.equals("1")) {
				//将16进制转换成10进制
				cardNo = PersPersonUtil.convertCardNo(cardNo, 16, 10);
		   }
			// Only beans whose cardType is null or 0 become users; any other card type is left out
			// of the command, and a null superAuth is sent as 0.
			if (elePersonOptBean.getCardType() == null
					|| elePersonOptBean.getCardType().shortValue() == 0) {
				CmdUser cmdUser = new CmdUser(elePersonOptBean.getPin(),
						elePersonOptBean.getName(),
						elePersonOptBean.getPersonPwd() ,cardNo, elePersonOptBean
								.getStartTime(), elePersonOptBean.getEndTime(),
						CmdPassageAuthType
								.getPassageAuthTypeByValue(elePersonOptBean
										.getSuperAuth() == null ? Short
										.valueOf("0") : elePersonOptBean
										.getSuperAuth()),
						elePersonOptBean.getGroupId(), elePersonOptBean
								.getDisabled(), null);
				cmdUserSet.add(cmdUser);
			}
		}
		// The digest names the elevator module, device serial number, communication type and
		// machine type; the generator is called even if no bean qualified, and the resulting
		// command goes through eleDevCmdBiz.
		CmdDigest cmdDigest = new BllCmdDigest("ele", dev.getSn(), false,
				CmdCommType.getCommTypeByValue(dev.getCommType()), dev
                        .getMachineType(), deviceOptionBiz);
		CmdUserGenerator cmdUserGenerator = new CmdUserGenerator();
		CmdEgg cmdEgg = cmdUserGenerator.setUsers(cmdDigest, cmdUserSet, false);
		eleDevCmdBiz.sendDevCmd(cmdEgg);
	}

	/**
	 * 返回人员所属id和pin码
	 * 
	 * @param param
	 * @param personParamList
	 * @return
	 */
	@Override
	public List<Object[]> getPersonPinAndPersonIdByParam(String param,
			List<Object> personParamList) {
		// The parameters are split into unquoted chunks, each chunk is queried by the DAO, and
		// results are concatenated in chunk order without removing duplicates.
		List<Object[]> personPinAndPersonIdList = new ArrayList<Object[]>();
		List<String> personParamListStr = BllCommonUtil.getPersonPropertyList(
				personParamList, new String[0]);
		for (String personParam : personParamListStr) {
			List<Object[]> partPersonPinAndPersonIdList = dao
					.getPersonPinAndPersonIdByParam(param, personParam);
			personPinAndPersonIdList.addAll(partPersonPinAndPersonIdList);
		}
		return personPinAndPersonIdList;
	}

	/**
	 * 根据人员id获取对应的电梯人员id
	 * 
	 * @param personStr
	 * @return
	 */
	@Override
	public List<Integer> getIdByPersPersonId(String personStr) {
		return dao.getIdByPersPersonId(personStr);
	}

	/**
	 * 电梯编辑修改
	 * 
	 * @param entity
	 * @param id
	 */
	@Override
	public void editElePerson(ElePerson entity, String id) {
		// A null or empty id, or an id with no elevator person, makes the edit a no-op.
		if (id != null && !"".equals(id)) {
			ElePerson elePerson = findUniqueBy("id", Integer.parseInt(id));
			if (elePerson == null) {
				return;
			}
			String eleLevelIds = "";
			// A null validity flag stores false and clears both times; any non-null flag, false
			// included, copies the entity's start and end times.
			elePerson.setIsSetValidTime(entity.getIsSetValidTime() == null ? false
					: entity.getIsSetValidTime());
			if (entity.getIsSetValidTime() == null) {
				elePerson.setStartTime(null);
				elePerson.setEndTime(null);
			} else {
				elePerson.setStartTime(entity.getStartTime());
				elePerson.setEndTime(entity.getEndTime());
			}
			elePerson.setSuperAuth(entity.getSuperAuth());
			merge(elePerson);
			if (elePerson != null) {
				// After saving, the person is resent to every device of their levels, joined by
				// commas; nothing is sent when they have no levels.
				List<Integer> levelIdsList = getEleLevelIdByElePersonId(id
						.toString());
				eleLevelIds = BaseStringUtil.join(levelIdsList, ",");
				if (Validator.isNotNull(eleLevelIds)) {
					// 下发
					ElePersonInfoBean personInfoBean = eleLevelBiz
							.getPersonByIds(id);
					List<EleDevice> devList = eleLevelBiz
							.getDevByLevel(eleLevelIds);
					if (devList.size() > 0) {
						for (EleDevice dev : devList) {
							if (personInfoBean.getPersonList().size() > 0) {
								setPersonToDev(dev, personInfoBean
										.getPersonList());
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 通过elePersonId获取EleLevelId
	 * 
	 * @param personId
	 * @return
	 */
	@Override
	public List<Integer> getEleLevelIdByElePersonId(String personId) {
		return dao.getEleLevelIdByElePersonId(personId);
	}

	/**
	 * 人员卡号是否已经改变
	 * 
	 * @param personCardMap
	 * @param personMap
	 * @param tempPerson
	 * @return
	 */
	private boolean checkPersonRecordIsChange(
		Map<String, PersCard> personCardMap,
		Map<String, String> personMap, PersPerson tempPerson) {
		// Returns true when the uploaded card number and password match what is stored, and the
		// caller then skips the record; a null or 0 cardno counts as no card.
		String checkCardNo = personMap
				.get("cardno") != null
				&& !personMap
						.get("cardno").equals("0") ? personMap
				.get("cardno") : "";
		String cardNo = "";
		// The stored card counts only if it is of type 0 and held by this same pin; card 1001 held
		// by another pin gives an empty stored number, which fails to match 1001.
		if (personCardMap.get(checkCardNo) != null
                && personCardMap.get(checkCardNo).getCardType() == 0
				&& personCardMap.get(checkCardNo).getPerson()
                .getPin().equals(tempPerson.getPin())) {
			cardNo = personCardMap.get(checkCardNo)
					.getCardNo();
		}
		// A null password on either side counts as empty, so a null stored password and a missing
		// uploaded one match.
		String personPwd = tempPerson.getPersonPwd() == null ? "" : tempPerson.getPersonPwd();
		String checkPersonPwd = personMap.get("personPwd") == null ? "" : personMap.get("personPwd");
		return cardNo.equals(checkCardNo) && personPwd.equals(checkPersonPwd);
	}

	@Override
	public void copyPersPersonToEle() {
		this.dao.copyPersPersonToEle();
	}

	/**
	 * 根据关联层级id查询对应的人员 及 人员的卡号
	 * 
	 * @param levelId
	 * @param startNo
	 * @param pageSize
	 * @return
	 */
	@Override
	public JSONArray getPersonByLevelId(String levelId,String filter, int startNo, int pageSize) {
		// Builds one JSON object per person on the requested page with name, pin and their valid
		// card number, or an empty string when they have none.
		JSONArray elePersonArray = new JSONArray();
		List<ElePerson> elePersons = findBylevleIdAndFilters(levelId,filter, startNo,
				pageSize);
		for (ElePerson elePerson : elePersons) {
			JSONObject object = new JSONObject();
			PersCard persCard = persCardBiz.getValidCardByPersonId(elePerson
					.getId());
			String name = elePerson.getPerson().getName();
			// lastName is added only when the install language is not zh_CN.
			if (!"zh_CN".equalsIgnoreCase(EnvironmentUtil
						.getInstallLanguage())) {
				String lastName = StringUtils.trimToEmpty(elePerson.getPerson().getLastName());
				JSONObjectUtil.setToJson(object,"lastName",
							Validator.isNotNull(lastName) ? lastName : "");
			}
			JSONObjectUtil.setToJson(object,"name", name);
			JSONObjectUtil.setToJson(object,"cardNo", null != persCard ? persCard
							.getCardNo() : "");
			JSONObjectUtil.setToJson(object,"pin",elePerson.getPerson().getPin());
			elePersonArray.put(object);
		}
		return elePersonArray;
	}

	private List<ElePerson> findBylevleIdAndFilters(String levelId,
			String filter, int startNo, int pageSize) {
		// levelId is parsed as an int, so a non-numeric id throws NumberFormatException and only
		// digits reach the HQL; only persons of type 1 are included.
		String hql = new StringBuilder(
				"select distinct e from ElePerson e join e.eleLevelSet l join e.person p left join p.persCardSet pc where l.id= ")
						.append(Integer.parseInt(levelId.trim())).append(
								" and p.personType = ").append(1)
						.toString();
		// The filter matches a substring of name, last name, pin or card number; the left join
		// keeps people with no card, and distinct removes repeats when a person has several cards.
		if (Validator.isNotNull(filter)) {
			// 转义单引号，防止拼接查询被注入
			String safeFilter = filter.replace("'", "''");
			hql += new StringBuilder(
					" and (p.name like '%").append(safeFilter).append(
							"%' or p.lastName like '%").append(safeFilter).append(
							"%' or p.pin like '%").append(safeFilter).append(
							"%' or pc.cardNo like '%").append(safeFilter)
					.append("%')").toString();
		}
		// startNo and pageSize are passed straight to the inherited findLimit for paging.
		return findLimit(hql, startNo, pageSize);
	}

}
