/*
 * Web handlers for elevator card readers: filtered listing, editing with an optional copy of
 * settings, verify-mode lookup by device and name checks. edit persists the reader and then takes
 * one of two paths. One copies its verify mode, Wiegand format and action interval onto readers of
 * each device the current user may see, then pushes reader options to those devices. The other
 * pushes to the reader's own device only. Device ids for the copy come from the filter biz, and
 * the reader rows come from a named HQL query.
 */
package com.zk.ele.web;

import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.util.PageUtil;
import com.zk.common.util.SQLUtil;
import com.zk.common.web.CrudAction;
import com.zk.ele.biz.IEleDevLogicBiz;
import com.zk.ele.biz.IEleFilterBiz;
import com.zk.ele.biz.IEleReaderBiz;
import com.zk.ele.entity.EleDevice;
import com.zk.ele.entity.EleDeviceVerifyMode;
import com.zk.ele.entity.EleReader;
import com.zk.ele.util.EleConstUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * 梯控-读卡器Action类
 */
@Controller
@Scope("prototype")
public class EleReaderAction extends CrudAction<EleReader, IEleReaderBiz> {

    private final static Logger logger = Logger.getLogger(EleReaderAction.class);
    
    @Autowired
    private IEleFilterBiz eleFilterBiz;
    
    @Autowired
    private IEleDevLogicBiz eleDevLogicBiz;
    
    private EleReader eleReader = new EleReader();
    
    /**
     * applyTo value that selects copying the settings to all readers of the user's devices.
     */
    private static final String ALL_READER_OF_ALL_DEV = "2";

    @Override
    public String getAll() {
        String filterIds = request.getParameter("filterIds");
        // Applied for any non-null filterIds, even an empty one, while findEmpIds below must be
        // non-blank.
        if (filterIds != null) {
            pager.putConnectHql(" and" + PageUtil.processInConnectHql("not in", "e.id", filterIds));
        }
        String findReaderIds = request.getParameter("findEmpIds");
        if (StringUtils.isNotBlank(findReaderIds)) {
            pager.putConnectHql(" and" + PageUtil.processInConnectHql("in", "e.id", findReaderIds));
        }
        entity = eleReader;
        return super.getAll();
    }

    @LogRequest(requestParams = { "eleReader.name" })
    public String edit() {
        try{
            // The reader is saved before any device is contacted.
            eleReader = biz.merge(eleReader);
            //遍历当前用户的设备List,将reader更新数据(verifyMode,wiegandFmt,actionInterval)同步到List中reader的属性中    
            String applyTo = request.getParameter("applyTo");
            if(applyTo!=null && ALL_READER_OF_ALL_DEV.equals(applyTo)){
                List<EleDevice> filterDevList = eleFilterBiz.filterDevsByUser();
                List<Object> devIdsList = new ArrayList<Object>();
                for (EleDevice tempDev : filterDevList) {
                    devIdsList.add(tempDev.getId());
                }
                // The current reader id is formatted into the query, and the device ids are bound
                // as the named parameter "list".
                List<EleReader> readerList = biz.findByNamedParams(String.format(SQLUtil.getHQL("ele.readerAction.getReaderByIdAndDevIdList"), eleReader.getId()), "list", devIdsList);
                updateReaderEntitys(eleReader, readerList);
                // Options are pushed to each filtered device only after all matching readers have
                // been merged.
                for(EleDevice dev : filterDevList){
                    eleDevLogicBiz.setReaderOptToDev(dev, null);
                }
            } else {
                eleDevLogicBiz.setReaderOptToDev(eleReader.getDevice(), null);
            }
            retStr = "ok";
        }catch (Exception e) {
            retStr = "400";
            logger.error("Exception:",e);
        }
        // Written on both paths, so the client receives either "ok" or "400".
        writerRetResult(retStr, msgStr);
        return null;
    }

    @SuppressWarnings("static-access")
    public String getById() {
        try {
            // A missing or non-numeric id is logged, and the edit page is still returned without
            // the reader attributes.
            int id = Integer.parseInt(request.getParameter("id"));
            EleReader tempEleReader = biz.get(id);
            request.setAttribute("tempEleReader", tempEleReader);
            request.setAttribute("editPage", true);
        } catch (Exception e) {
            logger.error("Exception:", e);
        }
        return "editPage";
    }

    @SuppressWarnings("unchecked")
    public String getVerifyMode() throws Exception {
        String devId = request.getParameter("devId");
        JSONArray jsonArray = new JSONArray();
        // devId直接拼入HQL，只接受数字
        if(devId != null && !"".equals(devId) && devId.matches("\\d+")){
            List<?> verifyModeList = biz.find(String.format(SQLUtil.getHQL("ele.readerAction.getDevVerifyModeByDevId"), devId), new Object[0]);
            JSONObject jsonObject = null;
            for(Object object : verifyModeList){
                jsonObject = new JSONObject();
                // Each row is cast to EleDeviceVerifyMode, and the output objects hold
                // verifyModeNo and verifyModeName.
                jsonObject.put("verifyModeNo", ((EleDeviceVerifyMode)object).getVerifyNo());
                jsonObject.put("verifyModeName", ((EleDeviceVerifyMode)object).getName());
                jsonArray.put(jsonObject);
            }
        }
        printWriter(jsonArray);
        return null;
    }
    
    public String updateReaderEntitys(EleReader curReader,List<EleReader> readerList) throws Exception{
        for (EleReader reader : readerList) {
            // Readers on devices outside the four C3 types take the new verify mode
            // unconditionally. On those C3 types only modes 3, 4, 7 and 11 are copied, and any
            // other value leaves the reader's mode unchanged.
            if(!(reader.getDevice().getMachineType() == EleConstUtil.DEVICE_C3_100 
                    || reader.getDevice().getMachineType() == EleConstUtil.DEVICE_C3_200
                    || reader.getDevice().getMachineType() == EleConstUtil.DEVICE_C3_400
                    || reader.getDevice().getMachineType() == EleConstUtil.DEVICE_C3_400_TO_200)){
                reader.setVerifyMode(curReader.getVerifyMode());
            }else{
                if(curReader.getVerifyMode()==3 || curReader.getVerifyMode()==4 || curReader.getVerifyMode()==7 || curReader.getVerifyMode()==11)
                    reader.setVerifyMode(curReader.getVerifyMode());
            }
            // Wiegand format and action interval are copied to every reader, and each reader is
            // merged on its own. The method always returns null.
            reader.setWiegandFmt(curReader.getWiegandFmt());
            reader.setActionInterval(curReader.getActionInterval());
            biz.merge(reader);
        }
        return null;
    }
    

    public String readerExist() {
        String readerName = request.getParameter("readerName");
        if(readerName != null){
            // Unlike the level check, this comparison is case-sensitive. An unchanged name skips
            // the lookup, and isExist keeps its prior value.
            if(!eleReader.getName().equals(readerName))
                isExist = !biz.isExist(eleReader);
        }else{
            isExist = !biz.isExist(eleReader);
        }
        writerRetResult(isExist);
        return null;
    }

    public EleReader getEleReader() {
        return eleReader;
    }

    public void setEleReader(EleReader eleReader) {
        this.eleReader = eleReader;
    }
}
