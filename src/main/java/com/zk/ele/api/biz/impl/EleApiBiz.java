/*
 * Adapts the elevator module's services to the API beans used by the REST controllers. The list
 * methods run an unfiltered paged query on the level, device, floor or transaction service and
 * turn each entity into a bean through that bean's static factory. The lookups by name or serial
 * number use only the first match. The person-level methods resolve a pin to a person, then remove
 * device-side assignments before adding new ones. Floor commands are passed on to the real-time
 * monitor service. The class holds no state besides its injected services.
 */
package com.zk.ele.api.biz.impl;

import com.zk.common.dao.generic.support.Page;
import com.zk.common.util.ConverterUtil;
import com.zk.common.util.Validator;
import com.zk.ele.api.biz.IEleApiBiz;
import com.zk.ele.bean.EleDeviceApiBean;
import com.zk.ele.bean.EleFloorApiBean;
import com.zk.ele.bean.EleLevelApiBean;
import com.zk.ele.bean.EleTransactionApiBean;
import com.zk.ele.biz.IEleDeviceBiz;
import com.zk.ele.biz.IEleFloorBiz;
import com.zk.ele.biz.IEleLevelBiz;
import com.zk.ele.biz.IElePersonBiz;
import com.zk.ele.biz.IEleRTMonitorBiz;
import com.zk.ele.biz.IEleTransactionBiz;
import com.zk.ele.entity.EleDevice;
import com.zk.ele.entity.EleFloor;
import com.zk.ele.entity.EleLevel;
import com.zk.ele.entity.EleTransaction;
import com.zk.ele.util.EleConstUtil;
import com.zk.ele.util.EleLevelUtil;
import com.zk.pers.biz.IPersPersonBiz;
import com.zk.pers.entity.PersPerson;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.criterion.Criterion;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class EleApiBiz implements IEleApiBiz {

	@Autowired
	private IEleLevelBiz eleLevelBiz;
	
	@Autowired
	private IElePersonBiz elePersonBiz;
	
	@Autowired
	private IPersPersonBiz persPersonBiz;
	
	@Autowired
	private IEleRTMonitorBiz eleRTMonitorBiz;
	
	@Autowired
	private IEleFloorBiz eleFloorBiz;
	
	@Autowired
	private IEleTransactionBiz eleTransactionBiz;
	
    @Autowired
    private IEleDeviceBiz eleDeviceBiz;
    
    /**
     * 电梯级别列表
     *
     * @param pageIndex
     *            页码
     * @param pageSize
     *            分页大小
     * @return
     */
    @Override
    public List<EleLevelApiBean> getEleLevelList(Integer pageIndex, Integer pageSize) {
        // An empty Criterion array applies no filter, so the page is cut from the whole level
        // table using only pageIndex and pageSize.
        Page page = eleLevelBiz.pagedQuery(pageIndex, pageSize, new Criterion[0]);
        Object object = page.getResult();
        // The page result is typed Object, so it is cast to the list of level entities before each
        // one is turned into an API bean.
        List<EleLevel> eleLevels = (List<EleLevel>) object;
        List<EleLevelApiBean> apiEleLevelList = new ArrayList<EleLevelApiBean>();
        for(EleLevel eleLevel : eleLevels){
        	apiEleLevelList.add(EleLevelApiBean.createApiEleLevel(eleLevel));
        }
        return apiEleLevelList;
    }

    /**
     * 电梯级别人员同步
     *
     * @param pin
     *            用户pin
     * @param levelIds
     *            级别ID
     * @return
     */
    @Override
    public Integer syncElePersonLevel(String pin, String levelIds) {
        // The pin is resolved to a person first, because every later call keys on the person's
        // numeric id, not the pin.
        PersPerson persPerson = persPersonBiz.getPersonByPin(pin);
        if(Validator.isNull(persPerson)){
        	return EleConstUtil.PERSONID_NOTEXIST;
        }else{
	    	// levelIds is a comma-separated list; for example "3,7" gives ["3","7"]. Each item
	    	// goes through Integer.valueOf, so a non-numeric or empty item throws
	    	// NumberFormatException out of this method.
	    	String[] levelIdArr = levelIds.split(",");
	    	// All ids are checked before anything is changed. One missing level returns
	    	// LEVELID_NOTEXIST and leaves the person's current levels untouched.
	    	for(String levelId : levelIdArr){
	    		EleLevel eleLevel = eleLevelBiz.get(Integer.valueOf(levelId));
	    		if(Validator.isNull(eleLevel)){
	    			return EleConstUtil.LEVELID_NOTEXIST;
	    		}
	    	}
	    	// The person's existing levels are removed from the devices before the new ones are
	    	// added, so the request replaces the set rather than merging into it. For example, a
	    	// person holding 1,2 who is sent "2,5" loses 1 and 2, then gets 2 and 5.
	    	List<Integer> eleLevelIdList = eleLevelBiz.getLevelIdByPersonId(persPerson.getId());
	    	EleLevelUtil.immeDelPersonLevel(ConverterUtil.collConvertStr(eleLevelIdList),String.valueOf(persPerson.getId()));
	    	// The result code of addPersonLevel is returned as it is.
	    	return eleLevelBiz.addPersonLevel(levelIds, persPerson.getId().toString());
	    }
    }

    /**
     * 根据名称获取 电梯级别
     *
     * @param name
     *            级别名称
     * @return
     */
    @Override
    public EleLevelApiBean getEleLevelByLevelName(String name) {
    	// Only the first level with this name is used. An empty result leaves the method returning
    	// null.
    	List<EleLevel> eleLevelList = eleLevelBiz.findBy("name", name);
    	EleLevelApiBean apiEleLevel = null;
        if( 0 != eleLevelList.size()){
        	apiEleLevel = new EleLevelApiBean();
        	EleLevel eleLevel = eleLevelList.get(0);
        	apiEleLevel.setId(eleLevel.getId());
    		apiEleLevel.setName(eleLevel.getName());
        }
    	return apiEleLevel;
	}

    /**
     * 根据ID 获取 电梯级别
     *
     * @param id
     *            级别ID
     * @return
     */
    @Override
    public EleLevelApiBean getEleLevelByLevelId(Integer id) {
    	// A missing id gives a null entity, and the method then returns null instead of a bean.
    	EleLevel eleLevel = eleLevelBiz.get(id);
    	EleLevelApiBean apiEleLevel = null;
        if(Validator.isNotNull(eleLevel)){
        	apiEleLevel = new EleLevelApiBean();
    		apiEleLevel.setId(eleLevel.getId());
    		apiEleLevel.setName(eleLevel.getName());
        }
    	return apiEleLevel;
	}

    /**
     * 电梯级别同步到设备
     *
     * @param levelId
     *            级别ID
     * @return
     */
    @Override
    public Integer syncEleLevelToDev(Integer levelId) {
    	EleLevel eleLevel = eleLevelBiz.get(levelId);
    	if(Validator.isNull(eleLevel)){
    		return EleConstUtil.LEVELID_NOTEXIST;
    	}else{
    		// These are the ids of the persons currently assigned to the level. A null or empty
    		// list means there is nothing to push and gives LEVELID_NOTHAS_PERSONID.
    		List<Object> personIdList = eleLevelBiz.getPersonIdByLevelId(String.valueOf(levelId));
    		if(Validator.isNull(personIdList) || personIdList.size()==0){
    			return EleConstUtil.LEVELID_NOTHAS_PERSONID;
    		}else{
    			// The level is first removed for all of its persons, then re-added one person at a
    			// time. For level 4 with persons 10 and 11 this calls addPersonLevel("4","10") and
    			// then addPersonLevel("4","11"). The per-person result codes are not checked, so
    			// reaching this branch always returns OP_SUCCESS.
    			EleLevelUtil.immeDelPersonLevel(levelId.toString(), ConverterUtil.collConvertStr(personIdList));
    			int total = personIdList.size();
    			for(int i=0;i<total;i++){
    				eleLevelBiz.addPersonLevel(levelId.toString(), personIdList.get(i).toString());
    			}
    			return EleConstUtil.OP_SUCCESS;
    		}
    	}
	}

    /**
     * 电梯级别人员删除
     *
     * @param pin
     *            用户PIN
     * @param levelIds
     *            级别ID
     * @return
     */
    @Override
    public Integer delEleLevelByPinAndLevelIds(String pin, String levelIds) {
        PersPerson person = persPersonBiz.getPersonByPin(pin);
        // Code -22 means no person has this pin, as in syncElePersonLevel.
        if (Validator.isNull(person)) {
            return EleConstUtil.PERSONID_NOTEXIST;
        }
        // levelIds goes straight to the device-side delete without the per-level existence check
        // done in syncElePersonLevel. The delete's own result code is returned.
        int ret = EleLevelUtil.immeDelPersonLevel(levelIds, String.valueOf(person.getId()));
        return ret;
    }

    /**
     * 电梯设备
     *
     * @param pageIndex
     *            页码
     * @param pageSize
     *            分页大小
     * @return
     */
    @Override
    public List<EleDeviceApiBean> getApiEleDeviceList(Integer pageIndex, Integer pageSize) {
        List<EleDeviceApiBean> apiEleDevices = new ArrayList<EleDeviceApiBean>();
        List<EleDevice> list;
        EleDeviceApiBean eleDeviceApi;
        Page page = eleDeviceBiz.pagedQuery(pageIndex, pageSize, new Criterion[0]);
        Object object = page.getResult();
        // A null page result yields an empty list rather than null.
        if (!Validator.isNull(object)) {
            list = (List<EleDevice>) object;
            for (EleDevice eleDevice : list) {
                eleDeviceApi = EleDeviceApiBean.createEleDevice(eleDevice);
                apiEleDevices.add(eleDeviceApi);
            }
        }
        return apiEleDevices;
    }

    /**
     * 根据设备序列号 电梯设备
     * 
     * @param sn 序列号
     * @return
     */
    @Override
    public EleDeviceApiBean getApiEleDeviceListBySn(String sn) {
    	EleDeviceApiBean apiDevice = null;
        // Only the first device with this serial number is used. No match returns null.
        List<EleDevice> eleDeviceList = eleDeviceBiz.findBy("sn", sn);
        EleDevice eleDevice = null;
        if(eleDeviceList.size()!=0){
        	eleDevice = eleDeviceList.get(0);
        }
        if(!Validator.isNull(eleDevice)){
        	apiDevice = EleDeviceApiBean.createEleDevice(eleDevice);
        }
        return apiDevice;
    }

    /**
     * 获取电梯楼层列表
     * 
     * @param pageIndex
     * @param pageSize
     * @return
     */
    @Override
    public List<EleFloorApiBean> getApiEleFloorList(Integer pageIndex, Integer pageSize) {
        List<EleFloorApiBean> apiEleFloors = new ArrayList<EleFloorApiBean>();
        List<EleFloor> list;
        EleFloorApiBean eleFloorApi;
        // Floors are fetched and converted the same way as devices, so a null result yields an
        // empty list.
        Page page = eleFloorBiz.pagedQuery(pageIndex, pageSize, new Criterion[0]);
        Object object = page.getResult();
        if (!Validator.isNull(object)) {
            list = (List<EleFloor>) object;
            for (EleFloor eleFloor : list) {
                eleFloorApi = EleFloorApiBean.createEleFloor(eleFloor);
                apiEleFloors.add(eleFloorApi);
            }
        }
        return apiEleFloors;
    }

    /**
     * 操作楼层
     * 
     * @param operType
     *            操作类型
     * @param interval
     *            打开时长
     * @param id
     *            楼层ID
     * @return
     */
    @Override
    public String operateFloor(String operType, String interval, String id){
    	String msg = null;
    	// Only "openFloor" and "closeFloor" are recognised. Any other operType returns null
    	// without calling the monitor.
    	if ("openFloor".equals(operType)) {
    		msg = eleRTMonitorBiz.operateFloor("openFloor", interval, id);
        } else if ("closeFloor".equals(operType)) {
        	// Closing takes no duration, so the interval argument is dropped and null is sent in
        	// its place.
        	msg = eleRTMonitorBiz.operateFloor("closeFloor", null, id);
        }
    	return msg;
    }

    /**
     * get elevator transactions list 
     * @param pageIndex
     * @param pageSize
     * @return List<EleTransactionApiBean>
     */
	@Override
	public List<EleTransactionApiBean> getEleTransactionList(
			Integer pageIndex, Integer pageSize) {
		Page page = eleTransactionBiz.pagedQuery(pageIndex, pageSize, new Criterion[0]);
		Object object = page.getResult();
		List<EleTransaction> eleTransactions = (List<EleTransaction>) object;
		List<EleTransactionApiBean> apiTransactions = new ArrayList<EleTransactionApiBean>();
		// A null page result yields an empty list.
		if(Validator.isNotNull(eleTransactions)){
			EleTransactionApiBean apiTrans = null;
			for(EleTransaction ele : eleTransactions){
				apiTrans = EleTransactionApiBean.createEleTransaction(ele);
				apiTransactions.add(apiTrans);
			}
		}
		return apiTransactions;
	}

}
