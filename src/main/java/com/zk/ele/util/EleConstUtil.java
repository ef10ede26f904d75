/*
 * Holds the shared constants and lookup tables for the ele module: device model codes, event
 * numbers, verify modes, cache and session key templates, feature lists and API result codes.
 * Every list and map is filled by a static block when the class first loads, and Java runs these
 * blocks in textual order. Some tables are built by copying earlier ones, so the blocks must keep
 * their order. Loading the class also calls PageUtil.i18n and ApplicationContextUtil.getValue, so
 * both must be ready first. The collections are mutable and shared by every caller in the process.
 */
package com.zk.ele.util;

import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.PageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class EleConstUtil {
	public static final Integer DEV_SYNC_TIME_TIMEOUT = 20;
	public static final int BACK_VERIFY_FAIL = 44;
	/**
	 * 1*60*1000 is worked out in int arithmetic as 60000 and then widened to long, so it means
	 * 60000 milliseconds.
	 */
	public static final long RT_TIME_OUT = 1*60*1000;  //1分钟
	public static final String ALL_ELE_RTMONITOR_PAGES_SESSION = "ALL_ELE_RTMONITOR_PAGES_SESSION";
	/**
	 * Templates with %s are filled through String.format, for example
	 * String.format(FILTER_CONDITION, x) gives "FILTER_" followed by x, while the constants below
	 * that end in an underscore are prefixes to be joined to an id by concatenation.
	 */
	public static final String ELE_RTMONITOR_PAGE_HEARTBEAT = "ELE_RTMONITOR_PAGE_HEARTBEAT_%s";
	public static final String FILTER_CONDITION  = "FILTER_%s";
	public static final String MONITOR_RT_EVENT  = "MONITOR_RT_%s";
	public static final String RTMONITOR_PAGE_SESSION = "RTMONITOR_PAGE_SESSION_";
	/**
	 * This is resolved once, when the class loads, and is then held as a fixed String, so a later
	 * change of language does not change it.
	 */
	public static final String EVENT_NO_UNDEFINED = PageUtil.i18n(null ,"${ele_eventNo_undefined}");
	
	public static final String DEV_OPTION = "DEV_OPTION_";
	/**
	 * 25*60*1000 is 1,500,000 milliseconds and 100*1000 is 100,000, both well within int range.
	 */
	public static final int PULL_WAIT_TIME = 25*60*1000; //pull 等待25分钟，自动退出
	public static final int PUSH_WAIT_TIME = 100*1000; //push 100秒，自动退出 
	public static final String ALL_ELE_DEV_OPERATE_PAGES_SESSION = "ALL_ELE_DEV_OPERATE_PAGES_SESSION";
	public static final String DEV_OPERATE_PAGE_SESSION = "DEV_OPERATE_PAGE_SESSION_";
	public static final String ELE_DEV_OPERATE_PAGE_HEARTBEAT = "ELE_DEV_OPERATE_PAGE_HEARTBEAT_%s";
	
	//设备类型
	public static final Short DEV_TYPE_ZERO = 0; //默认
	public static final Short DEV_TYPE_FIRST = 1; // 出
	public static final Short DEV_TYPE_SECOND = 2; //进
	public static final Short DEV_TYPE_THIRD = 3; //出/入
	//设备模式
	public static final Short DEV_MODE_ONLINE = 1; //在线
	public static final Short DEV_MODE_OFFLINE = 2; //脱机
	public static final Short DEV_MODE_FIX = 3; //固定
	
	//设备型号
	public static final Short DEVICE_C3_100 = 4;
	/**
	 * Model codes do not follow the model names; for example C3_100 is 4 while C3_200 is 1. They
	 * are boxed Short values, so compare them with equals: == only matches by chance for values in
	 * the Short cache of -128 to 127, and DEVICE_WIRELESS_LOCK at 301 falls outside it.
	 */
	public static final Short DEVICE_C3_200 = 1;
	public static final Short DEVICE_C3_400 = 2;
	public static final Short DEVICE_C3_400_TO_200 = 7;
	
	public static final Short DEVICE_C4_200 = 5;
	public static final Short DEVICE_C4_400 = 3;
	public static final Short DEVICE_C4_400_TO_200 = 6;
	
	public static final Short DEVICE_C3_160 = 8;
	public static final Short DEVICE_C3_260 = 9;
	public static final Short DEVICE_C3_460 = 10;
	
	public static final Short DEVICE_ELEESS_CONTROL = 101;
	public static final Short DEVICE_ELEESS_VEIN = 102;
	public static final Short DEVICE_ELEESS_FACE = 103;
	
	public static final Short DEVICE_WIRELESS_LOCK = 301;
	/**
	 * Holds only the codes 4, 1, 2 and 7. The C3_160, C3_260 and C3_460 codes (8, 9, 10) are not
	 * in it, so contains is false for them, and contains with an Integer argument is always false
	 * because Short.equals never matches an Integer.
	 */
	public static final List<Short> DEVICE_C3_MACHINE_TYPE = new ArrayList<>();
	public static final List<Short> DEVICE_ELEESS_MACHINE_TYPE ;
	public static final List<Short> DEVICE_SUPPORT_MODIFY_RS485_ADDRESS ;
	static {
		DEVICE_C3_MACHINE_TYPE.add(DEVICE_C3_100);
		DEVICE_C3_MACHINE_TYPE.add(DEVICE_C3_200);
		DEVICE_C3_MACHINE_TYPE.add(DEVICE_C3_400);
		DEVICE_C3_MACHINE_TYPE.add(DEVICE_C3_400_TO_200);
		DEVICE_ELEESS_MACHINE_TYPE = new ArrayList<>();
		DEVICE_ELEESS_MACHINE_TYPE.add(DEVICE_ELEESS_CONTROL);
		DEVICE_ELEESS_MACHINE_TYPE.add(DEVICE_ELEESS_VEIN);
		DEVICE_ELEESS_MACHINE_TYPE.add(DEVICE_ELEESS_FACE);
		
		// Built by copying DEVICE_ELEESS_MACHINE_TYPE, which is filled just above in the same
		// block; it ends up holding 101, 102, 103, 5, 3 and 6. If the copy ran before those adds,
		// the three ELEESS codes would be missing.
		DEVICE_SUPPORT_MODIFY_RS485_ADDRESS = new ArrayList<>(DEVICE_ELEESS_MACHINE_TYPE);
		DEVICE_SUPPORT_MODIFY_RS485_ADDRESS.add(DEVICE_C4_200);
		DEVICE_SUPPORT_MODIFY_RS485_ADDRESS.add(DEVICE_C4_400);
		DEVICE_SUPPORT_MODIFY_RS485_ADDRESS.add(DEVICE_C4_400_TO_200);
	}
	
	//门信息点状态
	public static final Short ACPANEL_1_FLOOR = 1;
	public static final Short ACPANEL_2_FLOOR = 2;
	public static final Short ACPANEL_4_FLOOR =4;
	
	public static final Short ELEESS_CONTROL_DEVICE = 5;
	
	
	public static final Integer FUNCTION_UNSUPPORT = -1; //均不支持
	
	public static final Short DEV_NOT_SUPPORT_FEATURE=1;//不支持的功能
	
	//区域进出状态
	public static final Short STATE_IN= 0;
	public static final Short STATE_OUT= 1;
	public static final Short STATE_NO= 2;	//无

	
	public static final Short FLOOR_STATE_CLOSE = 0;
	public static final Short FLOOR_STATE_OPEN = 1;
	
	public static final Short ENABLE = 1;
	public static final Short DISABLE = 0;
	
	
	public static final String WIEGAND_AUTO = "1"; //自动识别
	public static final String WIEGAND_USER_DEFINED = "2";//自定义
	
	/**
	 * These two values also appear word for word in DEV_FUN_KEY_PARAM_LIST below.
	 */
	public static final String ONLY_RF_MACHINE = "~IsOnlyRFMachine";
	public static final String DEL_BY_AND = "DeleteAndFunOn";
	
	//电子围栏设备型号
	public static final String DEVICE_CONTROL_NAME = "CONTROL";
	public static final String DEVICE_ELEESS_VEIN_NAME = "FINGERVEIN";
	public static final String DEVICE_ELEESS_CONTROL_NAME = "ONEMACHINE";
	public static final String DEVICE_WIRELESS_LOCK_NAME = "WLOCK";
	
	public static final Map<String,String> DEV_NAME_MAP = new HashMap<String,String>();
	public static final String CONTROL = "CONTROL";
	static {
		// The value is still a ${...} placeholder and has not been resolved, unlike the
		// PageUtil.i18n results elsewhere in this class.
		DEV_NAME_MAP.put(CONTROL, "${ele_dev_control}");
	}
	
	public static final Map<Short,String> MACHINETYPE_DEVTYPE = new HashMap<Short,String>();
	
	public static final Short DEVICE_CONTROL = 0;
	static {
		// The two maps chain together: MACHINETYPE_DEVTYPE.get((short)0) gives "CONTROL", and
		// DEV_NAME_MAP.get("CONTROL") then gives "${ele_dev_control}". A Short key is needed,
		// because an Integer 0 key finds nothing.
		MACHINETYPE_DEVTYPE.put(DEVICE_CONTROL,CONTROL);
	}
	
	
	/**
	 * These action codes run on from 6 to 11, and AUXOUT_OPEN and AUXOUT_CLOSE further down carry
	 * on with 12 and 13.
	 */
	public static final Integer EVENT_LINKCONTROL = 6;
	public static final Integer CANCEL_ALARM = 7; 
	public static final Integer OPEN_FLOOR = 8;
	public static final Integer CLOSE_FLOOR = 9;
	public static final Integer DISABLE_NORMAL_OPEN = 10;
	public static final Integer ENABLE_NORMAL_OPEN = 11;
	
	public static final short COMM_TYPE_PUSH_HTTP = 3;
	
	//撤销报警
	public static final Integer CANCEL_ALARM_OPENED_FORCEFULLY = 1;
	public static final Integer CANCEL_ALARM_TIME_OUT = 2;
	public static final Integer CANCEL_ALARM_TAMPER= 3;
	public static final Integer CANCEL_ALARM_DURESS_PWD= 4;
	public static final Integer CANCEL_ALARM_DURESS_FP= 5;
	public static final Map<Integer,String> CANCEL_ALARM_TYPE = new HashMap<Integer,String>();
	static {
		// The values are bare message keys with no ${} wrapper and are not resolved, so the caller
		// must look up the text itself. The same five codes are also listed in CANCEL_ALARM_VALUE.
		CANCEL_ALARM_TYPE.put(CANCEL_ALARM_OPENED_FORCEFULLY,"ele_rtMonitor_forcefully");
		CANCEL_ALARM_TYPE.put(CANCEL_ALARM_TIME_OUT,"ele_cancelAlarm_timeOut");
		CANCEL_ALARM_TYPE.put(CANCEL_ALARM_TAMPER,"common_cancelAlarm_tamper");
		CANCEL_ALARM_TYPE.put(CANCEL_ALARM_DURESS_PWD,"ele_cancelAlarm_pwd");
		CANCEL_ALARM_TYPE.put(CANCEL_ALARM_DURESS_FP,"ele_cancelAlarm_fp");
	}
	/**
	 * These result codes run without a gap from 500 to 508; the separate fail code above is 44.
	 */
	public static final int BACK_VERIFY_GAPB_LOGICAL = 500;	
	public static final int BACK_VERIFY_AVAILABILITY_DATE = 501;	
	public static final int BACK_VERIFY_OCCUPANCY= 502;
	public static final int BACK_VERIFY_INTERLOCK= 503;
	public static final int BACK_VERIFY_ROUTE = 504;
	public static final int BACK_VERIFY_GAPB_TIMED = 505;
	public static final int BACK_VERIFY_GAPB_LOGICALANDTIMED = 506;
	public static final int BACK_VERIFY_AVAILABILITY_FIRSTUSE = 507;
	public static final int BACK_VERIFY_AVAILABILITY_TIMES = 508;

	/**
	 * All three feature lists share eleLevel, timeZoneAndHoliday and floorOpt. The control list
	 * adds readerOpt, the ELEESS list adds antiPassback, and the wireless lock list has only the
	 * three shared entries.
	 */
	public static final List<String> DEVICE_CONTROL_FUNCTION = new ArrayList<>();
	static {
		DEVICE_CONTROL_FUNCTION.add("eleLevel");
		DEVICE_CONTROL_FUNCTION.add("timeZoneAndHoliday");
		DEVICE_CONTROL_FUNCTION.add("floorOpt");
		DEVICE_CONTROL_FUNCTION.add("readerOpt");
	}
	public static final List<String> DEVICE_WIRELESS_LOCK_FUNCTION = new ArrayList<>();
	static {
		DEVICE_WIRELESS_LOCK_FUNCTION.add("eleLevel");
		DEVICE_WIRELESS_LOCK_FUNCTION.add("timeZoneAndHoliday");
		DEVICE_WIRELESS_LOCK_FUNCTION.add("floorOpt");
	}
	
	public static final List<String> DEVICE_ELEESS_FUNCTION = new ArrayList<>();
	static {
		DEVICE_ELEESS_FUNCTION.add("eleLevel");
		DEVICE_ELEESS_FUNCTION.add("timeZoneAndHoliday");
		DEVICE_ELEESS_FUNCTION.add("floorOpt");
		DEVICE_ELEESS_FUNCTION.add("antiPassback");
	}
	
	public static final Integer AUXOUT_OPEN = 12;
	public static final Integer AUXOUT_CLOSE = 13;
	
	public static final Integer AUXIN_SEVER = 220;
	public static final Integer AUXIN_SHORT = 221;
	public static final List<Integer> AUXOUT_EVENT = new ArrayList<>();
	public static final List<Integer> AUXIN_EVENT = new ArrayList<>();
	public static final List<Integer> CANCEL_ALARM_VALUE = new ArrayList<>();
	
	public static final int LINKAGE_ALL = 0;
	static {
		AUXOUT_EVENT.add(AUXOUT_OPEN);
		AUXOUT_EVENT.add(AUXOUT_CLOSE);
		
		// 210, 212 and 213 are written as literals. They equal START_FIRE_FLOOR and
		// ELE_EVENT_DEVICE_START plus 6 and plus 7, and they are also keys in PUBLIC_EVENT.
		AUXIN_EVENT.add(210);
		AUXIN_EVENT.add(212);
		AUXIN_EVENT.add(213);
		AUXIN_EVENT.add(AUXIN_SEVER);
		AUXIN_EVENT.add(AUXIN_SHORT);
		
		CANCEL_ALARM_VALUE.add(CANCEL_ALARM_OPENED_FORCEFULLY);
		CANCEL_ALARM_VALUE.add(CANCEL_ALARM_TIME_OUT);
		CANCEL_ALARM_VALUE.add(CANCEL_ALARM_TAMPER);
		CANCEL_ALARM_VALUE.add(CANCEL_ALARM_DURESS_PWD);
		CANCEL_ALARM_VALUE.add(CANCEL_ALARM_DURESS_FP);
		
	}
	
	
	/**
	 * 210 is the same number as the first AUXIN_EVENT entry and as PUBLIC_EVENT key 210.
	 * VERIFY_MODE_OTHERS at 200 matches the VERIFY_MODE key 200, so a lookup with it returns the
	 * "other" text.
	 */
	public static final Integer START_FIRE_FLOOR = 210;
	public static final Integer VERIFY_MODE_OTHERS = 200;
	public static final Integer ACTION_NORMAL_OPEN = 255;
	public static final Integer ACTION_CLOSE = 0;
	public static final Integer ACTION_OPEN = 1;
	
	
	/**
	 * The point types run from -1 for none up to 2 for aux out.
	 */
	public static final Integer EVENT_POINT_TYPE_NONE = -1;
	public static final Integer EVENT_POINT_TYPE_READER = 0;
	public static final Integer EVENT_POINT_TYPE_AUX_IN = 1;
	public static final Integer EVENT_POINT_TYPE_AUX_OUT = 2;
	
	
	public static final Integer FILTER_PERSON_IDS = -1;
	
	public static final int SUCCESS = 0;
	public static final int ERROR = -1;
	public static final int DISABLE_OPTION = 0;
	
	/**
	 * ADD_BATCH_COUNT and QUERY_MAX_COUNT further down are both 800.
	 */
	public static final int MAX_CMD_COUNT = 2000;
	public static final int MAX_TEMPLATE_CMD_COUNT = 200;
	public static final int ADD_BATCH_COUNT = 800;

	
	
	//电子围栏联动媒体方式
	public static final Short MAIL =1;	
	/**
	 * The media codes 1 to 3 reuse the same numbers as POP_UP_VIDEO, RECORD and CAPTURE, so the
	 * value alone does not tell the two groups apart; the context has to.
	 */
	public static final Short SMS =2;
	public static final Short AUDIO =3;
	
	public static final Short POP_UP_VIDEO =1;
	public static final Short RECORD =2;
	public static final Short CAPTURE =3;
	
	/**
	 * G_LINK_IN and G_LINK_OUT need three String.format arguments, and G_LINK_MEDIA and G_LINK_VID
	 * need two. Passing fewer throws MissingFormatArgumentException.
	 */
	public static final String 	G_LINK_ID = "ELE_G_LINK_ID_%s";
	public static final String 	G_LINK_IN = "ELE_G_LINK_IN_%s_%s_%s";
	public static final String 	G_LINK_OUT = "ELE_G_LINK_OUT_%s_%s_%s";
	
	public static final String 	G_LINK_MEDIA = "ELE_G_LINK_MEDIA_%s_%s";
	public static final String 	G_LINK_VID = "ELE_G_LINK_VID_%s_%s";
	
	public static final String RT_MONITOR_FILTER = "RT_MONITOR_FILTER";
	/**
	 * The level change flags are String values, so a comparison must use equals against "0", "1"
	 * or "2".
	 */
	public static final String LEVEL_NO_CHANGE = "0";
	public static final String LEVEL_FLOOR_CHANGE = "1";
	public static final String LEVEL_TIME_CHANGE = "2";
	
	//辅助输入点名称
	public static final String AUX_IN_NAME= PageUtil.i18n(null ,"${common_leftMenu_auxIn}");
	public static final String AUX_IN_PRINTER_NAME= "IN";
	public static final Integer AUX_COUNT = 0 ;
	/**
	 * Each entry is a pair: index 0 is the number as text, and index 1 is that number prefixed
	 * with IN, for example {"9", "IN9"}. The four entries cover 9 to 12.
	 */
	public static final List<String[]> IN_ADDRESS_CHOICES = new ArrayList<String[]>();
	public static final Map<Short,Integer> AUX_IN_START_NO ;
	public static final Map<Short,Integer> AUX_OUT_START_NO ;
	
	public static final short EVENT_NORMAL = 0;
	public static final short EVENT_WARNING = 1;
	public static final short EVENT_ALARM =2;
	
	static {
		IN_ADDRESS_CHOICES.add(new String[] { "9", "IN9" });
		IN_ADDRESS_CHOICES.add(new String[] { "10", "IN10" });
		IN_ADDRESS_CHOICES.add(new String[] { "11", "IN11" });
		IN_ADDRESS_CHOICES.add(new String[] { "12", "IN12" });
		AUX_IN_START_NO = new HashMap<Short,Integer>();
		AUX_OUT_START_NO = new HashMap<Short,Integer>();
		// For a model code this gives the aux input start number, for example DEVICE_C3_400 (code
		// 2) gives 5. Codes not put here, such as DEVICE_C4_400_TO_200 and the ELEESS codes,
		// return null from get, and unboxing that null to int throws NullPointerException.
		AUX_IN_START_NO.put(EleConstUtil.DEVICE_C3_100,2);
		AUX_IN_START_NO.put(EleConstUtil.DEVICE_C3_160,2);
		AUX_IN_START_NO.put(EleConstUtil.DEVICE_C3_200,3);
		AUX_IN_START_NO.put(EleConstUtil.DEVICE_C3_260,3);
		AUX_IN_START_NO.put(EleConstUtil.DEVICE_C3_400,5);
		AUX_IN_START_NO.put(EleConstUtil.DEVICE_C3_460,5);
		AUX_IN_START_NO.put(EleConstUtil.DEVICE_C3_400_TO_200,3);
		AUX_IN_START_NO.put(EleConstUtil.DEVICE_C4_200,13);
		AUX_IN_START_NO.put(EleConstUtil.DEVICE_C4_400,13);
		
		// The output start numbers are not always the same as the input ones: for C3_400_TO_200
		// the output value is 5 while the input value is 3, and C4_200 gives 7 here against 13
		// there.
		AUX_OUT_START_NO.put(EleConstUtil.DEVICE_C3_100,2);
		AUX_OUT_START_NO.put(EleConstUtil.DEVICE_C3_160,2);
		AUX_OUT_START_NO.put(EleConstUtil.DEVICE_C3_200,3);
		AUX_OUT_START_NO.put(EleConstUtil.DEVICE_C3_260,3);
		AUX_OUT_START_NO.put(EleConstUtil.DEVICE_C3_400,5);
		AUX_OUT_START_NO.put(EleConstUtil.DEVICE_C3_460,5);
		AUX_OUT_START_NO.put(EleConstUtil.DEVICE_C3_400_TO_200,5);
		AUX_OUT_START_NO.put(EleConstUtil.DEVICE_C4_200,7);
		AUX_OUT_START_NO.put(EleConstUtil.DEVICE_C4_400,11);
	}
	
	
	//报警事件
	public static final String ELE_ALARM_EVENT_RTMONITOR = "ELE_ALARM_EVENT_RTMONITOR";
	public static final String ELE_ALARM_RECEIVER = "ELE_ALARM_RECEIVER";
	/**
	 * Holds eleven codes in two runs, 28 and 100 to 105 except 103, then 54 to 58.
	 * ArrayList.contains tests them one by one in a linear scan.
	 */
	public static final List<Integer> ALARM_EVENT = new ArrayList<Integer>();
	static {
		ALARM_EVENT.add(28);
		ALARM_EVENT.add(100);	//胁迫密码
		ALARM_EVENT.add(101);	//胁迫指纹
		ALARM_EVENT.add(102);	//主机震动(防拆报警)
		ALARM_EVENT.add(104);	//非法开门
		ALARM_EVENT.add(105);

		ALARM_EVENT.add(54);//超出围栏
		ALARM_EVENT.add(55);//RFID布防失败
		ALARM_EVENT.add(56);//移动门开入侵
		ALARM_EVENT.add(57);//电池断电
		ALARM_EVENT.add(58);//电源断电
	}
	
	public static final Map<Integer,String> VERIFY_MODE = new HashMap<Integer,String>();
	static {
		// Each text is resolved once, when the class loads. Keys 0 to 14 and 200 are present, and
		// any other key gives null.
		VERIFY_MODE.put(0,PageUtil.i18n(null ,"${common_verifyMode_cardOrFpOrPwd}"));
		VERIFY_MODE.put(1,PageUtil.i18n(null ,"${common_verifyMode_onlyFp}"));  //仅指纹
		VERIFY_MODE.put(2,PageUtil.i18n(null ,"${common_verifyMode_onlyPin}")); //仅PIN
		VERIFY_MODE.put(3,PageUtil.i18n(null ,"${common_verifyMode_onlyPwd}")); //仅密码
		VERIFY_MODE.put(4,PageUtil.i18n(null ,"${common_verifyMode_onlyCard}")); //仅卡
		VERIFY_MODE.put(5,PageUtil.i18n(null ,"${common_verifyMode_pwdOrFp}"));//密码或指纹
		VERIFY_MODE.put(6,PageUtil.i18n(null ,"${common_verifyMode_cardOrFp}")); //卡或指纹	
		VERIFY_MODE.put(7,PageUtil.i18n(null ,"${common_verifyMode_cardOrPwd}"));//卡或密码
		VERIFY_MODE.put(8,PageUtil.i18n(null ,"${common_verifyMode_pinAndFp}"));//PIN加指纹
		VERIFY_MODE.put(9,PageUtil.i18n(null ,"${common_verifyMode_fpAndPwd}"));//指纹加密码	
		VERIFY_MODE.put(10,PageUtil.i18n(null ,"${common_verifyMode_cardAndFp}"));//卡和指纹
		VERIFY_MODE.put(11,PageUtil.i18n(null ,"${common_verifyMode_cardAndPwd}"));//卡加密码
		VERIFY_MODE.put(12,PageUtil.i18n(null ,"${common_verifyMode_cardAndFpAndPwd}"));//卡加指纹加密码
		VERIFY_MODE.put(13,PageUtil.i18n(null ,"${common_verifyMode_pinAndFpAndPwd}"));//PIN加指纹加密码
		VERIFY_MODE.put(14,PageUtil.i18n(null ,"${common_verifyMode_pinAndFpOrCardAndFp}"));//PIN加指纹或卡加指纹
		VERIFY_MODE.put(200,PageUtil.i18n(null ,"${common_verifyMode_other}"));//其他
		
	}

	public static final List<Integer> OLD_VERIFY_MODE = new ArrayList<Integer>();
	public static final List<Integer> OLD_FP_VERIFY_MODE = new ArrayList<Integer>();

	static {
		// By the VERIFY_MODE keys, these are 4 onlyCard, 3 onlyPwd, 7 cardOrPwd and 11 cardAndPwd.
		// OLD_FP_VERIFY_MODE holds only 6, which is cardOrFp.
		OLD_VERIFY_MODE.add(4);
		OLD_VERIFY_MODE.add(3);
		OLD_VERIFY_MODE.add(7);
		OLD_VERIFY_MODE.add(11);
		OLD_FP_VERIFY_MODE.add(6);
	}
	
	
	/**
	 * This is the character '1' (code 49), not the number 1. It never equals the Short ENABLE, so
	 * use it only against char data.
	 */
	public static final char ENABLED = '1';
	/**
	 * Used as a base for other event codes: plus 6 gives 212, plus 7 gives 213 and plus 8 gives
	 * 214.
	 */
	public static final int ELE_EVENT_DEVICE_START = 206;
	public static final Map<Integer,String> PUBLIC_EVENT = new HashMap<Integer,String>();
	public static final Map<Integer,String> OLD_EVENT = new HashMap<Integer,String>();
	public static final Map<Integer,String>  OLD_FP_EVENT =new HashMap<Integer,String>();
	public static final Map<Integer,String>  GLOBAL_MSG_EVENT =new HashMap<Integer,String>();
	
	static {
		// PUBLIC_EVENT gets 21 entries, none of which shares a key with OLD_EVENT or OLD_FP_EVENT.
		PUBLIC_EVENT.put(5,PageUtil.i18n(null ,"${ele_eventNo_5}"));
		PUBLIC_EVENT.put(8,PageUtil.i18n(null ,"${ele_eventNo_8}"));	//电子围栏关闭
		PUBLIC_EVENT.put(9,PageUtil.i18n(null ,"${ele_eventNo_9}"));	//电子围栏开启
		PUBLIC_EVENT.put(10,PageUtil.i18n(null ,"${ele_eventNo_10}"));   //电子围栏常闭
		PUBLIC_EVENT.put(11,PageUtil.i18n(null ,"${ele_eventNo_11}"));   //电子围栏常开
		PUBLIC_EVENT.put(22,PageUtil.i18n(null ,"${ele_eventNo_22}"));   //组合开门超时	
		PUBLIC_EVENT.put(23,PageUtil.i18n(null ,"${ele_eventNo_23}"));
		PUBLIC_EVENT.put(37,PageUtil.i18n(null ,"${ele_eventNo_37}"));//启动消陷
		PUBLIC_EVENT.put(38,PageUtil.i18n(null ,"${ele_eventNo_38}"));//取消消陷
		PUBLIC_EVENT.put(42 ,PageUtil.i18n(null ,"${ele_eventNo_42}"));
		
		
		PUBLIC_EVENT.put(204,PageUtil.i18n(null ,"${ele_eventNo_204}")); //撤销报警
		PUBLIC_EVENT.put(205,PageUtil.i18n(null ,"${ele_eventNo_205}")); //RTC时钟故障
		PUBLIC_EVENT.put(206,PageUtil.i18n(null ,"${ele_eventNo_206}")); //用户区域变更
		
		
		PUBLIC_EVENT.put(207,PageUtil.i18n(null ,"${ele_eventNo_207}"));//锁面板扩展板丢失
		PUBLIC_EVENT.put(208,PageUtil.i18n(null ,"${ele_eventNo_208}")); //锁扩展板状态异常
		PUBLIC_EVENT.put(211,PageUtil.i18n(null ,"${ele_eventNo_211}"));//开门超时
		
		PUBLIC_EVENT.put(212,PageUtil.i18n(null ,"${ele_eventNo_212}"));   //AUX_IN 异常开门
		PUBLIC_EVENT.put(213,PageUtil.i18n(null ,"${ele_eventNo_213}")); //AUX_IN 门磁超时
		PUBLIC_EVENT.put(220,PageUtil.i18n(null ,"${ele_eventNo_220}")); //辅助输入点断路
	
		PUBLIC_EVENT.put(221,PageUtil.i18n(null ,"${ele_eventNo_221}"));//辅助输入点短路
		PUBLIC_EVENT.put(210,PageUtil.i18n(null ,"${ele_eventNo_210}"));//通道关闭
		
	}
	
	static {
		OLD_EVENT.put(0,PageUtil.i18n(null ,"${ele_eventNo_0}"));  //正常开门
		OLD_EVENT.put(1,PageUtil.i18n(null ,"${ele_eventNo_1}"));  //刷卡离开
		OLD_EVENT.put(20,PageUtil.i18n(null ,"${ele_eventNo_20}"));
		OLD_EVENT.put(21,PageUtil.i18n(null ,"${ele_eventNo_21}"));
		OLD_EVENT.put(27,PageUtil.i18n(null ,"${ele_eventNo_27}"));//正在发卡
		OLD_EVENT.put(29,PageUtil.i18n(null ,"${ele_eventNo_29}"));//门紧急关闭
		OLD_EVENT.put(30,PageUtil.i18n(null ,"${ele_eventNo_30}"));//合法时间外刷卡
		OLD_EVENT.put(47,PageUtil.i18n(null ,"${ele_eventNo_47}"));//门锁未闭合
		
		// This relies on the PUBLIC_EVENT block above having already run. If this block were moved
		// above it, the copy would add nothing, and OLD_EVENT would hold only its own 8 entries
		// instead of 29.
		OLD_EVENT.putAll(PUBLIC_EVENT); //所有公共使用的门事件
		
	}
	
	static {
		// The six fingerprint event codes 14, 16, 31, 33, 34 and 35 do not overlap the other event
		// maps.
		OLD_FP_EVENT.put(14,PageUtil.i18n(null ,"${ele_eventNo_14}"));
		OLD_FP_EVENT.put(16,PageUtil.i18n(null ,"${ele_eventNo_16}"));  //指纹验证关闭
		OLD_FP_EVENT.put(31,PageUtil.i18n(null ,"${ele_eventNo_31}"));  //无此用户
		
		OLD_FP_EVENT.put(33,PageUtil.i18n(null ,"${ele_eventNo_33}"));//锁通讯超时
		OLD_FP_EVENT.put(34,PageUtil.i18n(null ,"${ele_eventNo_34}"));//锁电源状态异常
		OLD_FP_EVENT.put(35,PageUtil.i18n(null ,"${ele_eventNo_35}"));//锁通讯线异常
		
	}
	
	static{
		//所有围栏使用的全局联动事件
		GLOBAL_MSG_EVENT.putAll(OLD_EVENT);
		// Because no keys clash, putAll simply joins the tables: 29 from OLD_EVENT and 6 from
		// OLD_FP_EVENT give 35 entries. Keeping this block after both source blocks is required.
		GLOBAL_MSG_EVENT.putAll(OLD_FP_EVENT);
	}
	
	/**
	 * These are key names read from or sent to the device: communication keys in the first list
	 * and feature or count keys in the second. Matching on them is exact and case-sensitive.
	 */
	public static final List<String> DEV_COMM_KEY_PARAM_LIST = new ArrayList<String>();
	public static final List<String> DEV_FUN_KEY_PARAM_LIST = new ArrayList<String>();
	
	static{
		DEV_COMM_KEY_PARAM_LIST.add("registryCode");
		DEV_COMM_KEY_PARAM_LIST.add("DeviceType");
		DEV_COMM_KEY_PARAM_LIST.add("SessionID");
		DEV_COMM_KEY_PARAM_LIST.add("ErrorDelay");
		DEV_COMM_KEY_PARAM_LIST.add("RequestDelay");
		DEV_COMM_KEY_PARAM_LIST.add("TransTimes");
		DEV_COMM_KEY_PARAM_LIST.add("TransInterval");
		DEV_COMM_KEY_PARAM_LIST.add("TransTables");
		DEV_COMM_KEY_PARAM_LIST.add("Realtime");
		DEV_COMM_KEY_PARAM_LIST.add("TransTables");
	
		DEV_FUN_KEY_PARAM_LIST.add("UserNameFunOn");
		DEV_FUN_KEY_PARAM_LIST.add("~IsOnlyRFMachine");
		DEV_FUN_KEY_PARAM_LIST.add("~REXInputFunOn");
		DEV_FUN_KEY_PARAM_LIST.add("~CardFormatFunOn");
		DEV_FUN_KEY_PARAM_LIST.add("~SupAuthrizeFunOn");
		DEV_FUN_KEY_PARAM_LIST.add("~ReaderCFGFunOn");
		DEV_FUN_KEY_PARAM_LIST.add("~ReaderLinkageFunOn");
		DEV_FUN_KEY_PARAM_LIST.add("~RelayStateFunOn");
		DEV_FUN_KEY_PARAM_LIST.add("~Ext485ReaderFunOn");
		DEV_FUN_KEY_PARAM_LIST.add("~TimeAPBFunOn");
		DEV_FUN_KEY_PARAM_LIST.add("~CtlAllRelayFunOn");
		DEV_FUN_KEY_PARAM_LIST.add("~LossCardFunOn");
		
		DEV_FUN_KEY_PARAM_LIST.add("OverallAntiFunOn");
		DEV_FUN_KEY_PARAM_LIST.add("DeleteAndFunOn");
		DEV_FUN_KEY_PARAM_LIST.add("DisableUserFunOn");
		DEV_FUN_KEY_PARAM_LIST.add("ReaderCount");
		DEV_FUN_KEY_PARAM_LIST.add("AuxInCount");
		DEV_FUN_KEY_PARAM_LIST.add("AuxOutCount");
		DEV_FUN_KEY_PARAM_LIST.add("LockCount");
		DEV_FUN_KEY_PARAM_LIST.add("LogIDFunOn");
		DEV_FUN_KEY_PARAM_LIST.add("DateFmtFunOn");
		DEV_FUN_KEY_PARAM_LIST.add("DelAllLossCardFunOn");
	}
	
	/**
	 * These prefixes end in an underscore so that an id can be joined to them, for example
	 * IS_ERROR_USER plus an id.
	 */
	public static final String IS_ERROR_TRANSACTION="IS_ERROR_TRANSACTION_";
	public static final String INSERT_RECORD_TRANSACTION="INSERT_RECORD_TRANSACTION_";
	public static final String UPDATE_RECORD_TRANSACTION="UPDATE_RECORD_TRANSACTION_";
	public static final String SUM_RECORD_TRANSACTION="SUM_RECORD_TRANSACTION_";
	
	public static final String IS_ERROR_USER="IS_ERROR_USER_";
	public static final String INSERT_RECORD_USER="INSERT_RECORD_USER_";
	public static final String UPDATE_RECORD_USER="UPDATE_RECORD_USER_";
	public static final String SUM_RECORD_USER="SUM_RECORD_USER_";
	
	/**
	 * Built once at class load from nine labels, each followed by one %s and separated by <br/>.
	 * String.format on it therefore needs nine arguments in label order, from time through verify
	 * mode, and fewer throws MissingFormatArgumentException.
	 */
	public static final String MAIL_CONTENT_FORMAT=ApplicationContextUtil.getValue("common_time")+": "+"%s"+"<br/>"+ApplicationContextUtil.getValue("base_area_name")+": "
			+"%s"+"<br/>"+ApplicationContextUtil.getValue("common_dev_name")+": "
			+"%s"+"<br/>"+ApplicationContextUtil.getValue("common_eventPoint")+": "
			+"%s"+"<br/>"+ApplicationContextUtil.getValue("common_eventDescription")+": "
			+"%s"+"<br/>"+ApplicationContextUtil.getValue("pers_card_cardNo")+": "
			+"%s"+"<br/>"+ApplicationContextUtil.getValue("pers_leftMenu_person")+": "
			+"%s"+"<br/>"+ApplicationContextUtil.getValue("ele_reader_name")+": "
			+"%s"+"<br/>"+ApplicationContextUtil.getValue("common_verifyMode_entiy")+": "
			+"%s";
	/**
	 * Code 300 sits outside every device event map above, so it can only be found through
	 * CUSTOM_EVENT_NORMAL.
	 */
	public static final int CUSTOM_EVENT_NORMAL_GLOBALLINKAGE = 300;
	public static final Map<Integer,String> CUSTOM_EVENT_NORMAL = new HashMap<Integer,String>();
	public static final List<Integer> GLOBAL_LINKAGE_TRIGGER_PER_FILTER = new ArrayList<Integer>();
	public static final List<Integer> GLOBAL_LINKAGE_TRIGGER_FILTER = new ArrayList<Integer>();
	public static final List<Integer> NOT_RELATED_TO_READER_FILTER = new ArrayList<Integer>();
	
	public static final List<Integer> CARD_PERSON_REPEATED_EVENT_FILTER = new ArrayList<Integer>();

	static{
		CUSTOM_EVENT_NORMAL.put(CUSTOM_EVENT_NORMAL_GLOBALLINKAGE,PageUtil.i18n(null,"${ele_globalLinkage_trigger}"));
	}
	
	static{
		//凡事触发前需验证权限的相关事件   权限验证通过才触发
		GLOBAL_LINKAGE_TRIGGER_PER_FILTER.add(29);
		// Codes are added here with no set order. Some of them, 22 and 23, also appear in
		// NOT_RELATED_TO_READER_FILTER, so one event can pass more than one of these filters.
		GLOBAL_LINKAGE_TRIGGER_PER_FILTER.add(0);
		GLOBAL_LINKAGE_TRIGGER_PER_FILTER.add(208);
		GLOBAL_LINKAGE_TRIGGER_PER_FILTER.add(21);
		
		GLOBAL_LINKAGE_TRIGGER_PER_FILTER.add(22);
		GLOBAL_LINKAGE_TRIGGER_PER_FILTER.add(23);
		
		GLOBAL_LINKAGE_TRIGGER_PER_FILTER.add(14);		
		GLOBAL_LINKAGE_TRIGGER_PER_FILTER.add(35);		
		GLOBAL_LINKAGE_TRIGGER_PER_FILTER.add(207);		
		GLOBAL_LINKAGE_TRIGGER_PER_FILTER.add(33);		
		GLOBAL_LINKAGE_TRIGGER_PER_FILTER.add(211);		 
		
		
		//凡是不需要验证权限的全局联动事件
		GLOBAL_LINKAGE_TRIGGER_FILTER.add(1);
		GLOBAL_LINKAGE_TRIGGER_FILTER.add(5);
		GLOBAL_LINKAGE_TRIGGER_FILTER.add(6);
		GLOBAL_LINKAGE_TRIGGER_FILTER.add(8);//电子围栏关闭
		GLOBAL_LINKAGE_TRIGGER_FILTER.add(9);//电子围栏开启
		GLOBAL_LINKAGE_TRIGGER_FILTER.add(10);//电子围栏常闭
		GLOBAL_LINKAGE_TRIGGER_FILTER.add(11);//电子围栏常开
		GLOBAL_LINKAGE_TRIGGER_FILTER.add(16);  //指纹验证关闭
		GLOBAL_LINKAGE_TRIGGER_FILTER.add(47); //门锁未闭合
		GLOBAL_LINKAGE_TRIGGER_FILTER.add(105);
		GLOBAL_LINKAGE_TRIGGER_FILTER.add(205);
		GLOBAL_LINKAGE_TRIGGER_FILTER.add(ELE_EVENT_DEVICE_START); //区域变更
		// ELE_EVENT_DEVICE_START plus 8 is 214, which is not a key in any event map in this class.
		GLOBAL_LINKAGE_TRIGGER_FILTER.add(ELE_EVENT_DEVICE_START+8);
		// 700 is not a key in any event map here, so a name lookup for it in GLOBAL_MSG_EVENT
		// gives null.
		GLOBAL_LINKAGE_TRIGGER_FILTER.add(700); //断网报警----临时事件
		
	}
	
	static{
		NOT_RELATED_TO_READER_FILTER.add(5);  //非读头事件
		NOT_RELATED_TO_READER_FILTER.add(8);
		NOT_RELATED_TO_READER_FILTER.add(9);
		NOT_RELATED_TO_READER_FILTER.add(10);
		NOT_RELATED_TO_READER_FILTER.add(11);
		NOT_RELATED_TO_READER_FILTER.add(22);
		NOT_RELATED_TO_READER_FILTER.add(23);
		NOT_RELATED_TO_READER_FILTER.add(37);
		NOT_RELATED_TO_READER_FILTER.add(204);
		NOT_RELATED_TO_READER_FILTER.add(205);
		NOT_RELATED_TO_READER_FILTER.add(ELE_EVENT_DEVICE_START); 
		// Plus 6 and plus 7 give 212 and 213, the same values as the literal entries in
		// AUXIN_EVENT.
		NOT_RELATED_TO_READER_FILTER.add(ELE_EVENT_DEVICE_START+6); 
		NOT_RELATED_TO_READER_FILTER.add(ELE_EVENT_DEVICE_START+7); 
		
		NOT_RELATED_TO_READER_FILTER.add(AUXIN_SEVER); 
		NOT_RELATED_TO_READER_FILTER.add(AUXIN_SHORT); 
		NOT_RELATED_TO_READER_FILTER.add(START_FIRE_FLOOR); 
		
	}
	static{
		// Both codes, 20 and 27, are keys in OLD_EVENT.
		CARD_PERSON_REPEATED_EVENT_FILTER.add(20);
		CARD_PERSON_REPEATED_EVENT_FILTER.add(27);
	}
	
	
	
	/**
	 * The range values run from 0 to 2.
	 */
	public static final short GLOBAL_LINKAGE_RANGE_ALL =0; 
	public static final short GLOBAL_LINKAGE_RANGE_SELECTED =1;
	public static final short GLOBAL_LINKAGE_RANGE_NOSUPPORT =2;
	
	public static final int QUERY_MAX_COUNT = 800;
	/**
	 * Unlike almost every other member, FAIL is not final, so any caller can reassign this shared
	 * value.
	 */
	public static String FAIL = "fail";
	public static final  int OP_SUCCESS = 0;
	/**
	 * The error codes are negative and grouped by range: -1 for a program error, -22 to -25 for
	 * person and level lookups, -90 to -92 for paging, and -200 to -203 for ele request fields.
	 * OP_SUCCESS is 0, the same as SUCCESS.
	 */
	public static final  int API_PROGRAM_ERROR= -1 ;
	public static final int PERSONID_NOTEXIST =-22;
	public static final int LEVELID_NOTEXIST =-24;
	public static final int LEVELID_NOTHAS_PERSONID =-25;
	public static final int API_WRONG_PAGE = -90;
	public static final  int API_PAGE_OVERSIZE =-91;
	public static final  int API_PAGE_NOTNULL =-92;
	public static final  int ELE_SN_NOTNULL = -200 ;
	public static final  int ELE_FLOORID_NOTNULL= -201;
	public static final  int ELE_INTERVAL_NOTNULL= -202;
	public static final  int ELE_INTERVAL_SIZE= -203;
	
	

}
