/*
 * Exposes elevator floors under /floor: a paged GET list, plus POST endpoints that remotely close
 * or open a floor by id. Parameter checks map to specific error codes with localised messages.
 * Open and close translate the text returned by operateFloor into a plain success or a failed(-1)
 * result. Exceptions are logged and reported as API_PROGRAM_ERROR.
 */
package com.zk.ele.api.controller;

import com.wordnik.swagger.annotations.ApiOperation;
import com.wordnik.swagger.annotations.ApiParam;
import com.zk.common.util.PageUtil;
import com.zk.common.util.Validator;
import com.zk.ele.api.biz.IEleApiBiz;
import com.zk.ele.bean.EleFloorApiBean;
import com.zk.ele.bean.ResultMessageBean;
import com.zk.ele.util.EleConstUtil;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@Scope("prototype")
@RequestMapping("/floor")
public class EleFloorRestful {
	
	private static Logger logger = Logger.getLogger(EleFloorRestful.class);

    @Autowired
    private IEleApiBiz eleApiBiz;

    @ApiOperation(value = "Get Ele Floors", notes = "Return Ele Floor List", response = ResultMessageBean.class)
    @ResponseBody
    @RequestMapping(value = "/list", method = RequestMethod.GET, produces = "application/json")
    public ResultMessageBean floorList(@ApiParam(name = "pageNo", value = "Page Index", required = true) @RequestParam Integer pageNo,
            @ApiParam(name = "pageSize", value = "One Page Size", required = true) @RequestParam Integer pageSize) {
        ResultMessageBean rs = new ResultMessageBean();
        try {
            // Nulls are rejected before the range check so that unboxing in the comparison below
            // cannot throw.
            if (Validator.isNull(pageNo) || Validator.isNull(pageSize)) {
                rs = new ResultMessageBean(EleConstUtil.API_PAGE_NOTNULL, PageUtil.i18n("${docking_api_pageNotNull}"));
            } else {
                // Zero or negative values, for example pageNo=0, give API_WRONG_PAGE.
                if (pageNo <= 0 || pageSize <= 0) {
                    rs = new ResultMessageBean(EleConstUtil.API_WRONG_PAGE, PageUtil.i18n("${docking_app_pageValid}"));
                } else {
                    List<EleFloorApiBean> list = eleApiBiz.getApiEleFloorList(pageNo, pageSize);
                    rs.setData(list);
                }
            }
            return rs;
        } catch (Exception e) {
            logger.error("FloorRestful/list error", e);
            rs = new ResultMessageBean(EleConstUtil.API_PROGRAM_ERROR, PageUtil.i18n("${docking_api_programError}"));
        }
        return rs;
    }

    @ApiOperation(value = "Close Ele Floor By Id", notes = "Return Result Object", response = ResultMessageBean.class)
    @ResponseBody
    @RequestMapping(value = "/remoteCloseById", method = RequestMethod.POST, produces = "application/json")
    public ResultMessageBean lockingEleFloor(@ApiParam(name = "floorId", value = "", required = true) @RequestParam String floorId) {
        ResultMessageBean rs = new ResultMessageBean();
        try {
            // Empty and null floor ids both give ELE_FLOORID_NOTNULL. The empty-string test is
            // written so that it works on null.
            if ("".equals(floorId) || Validator.isNull(floorId)) {
                rs = new ResultMessageBean(EleConstUtil.ELE_FLOORID_NOTNULL, PageUtil.i18n("${docking_ele_floodIdNotNull}"));
            } else {
                // Closing needs no duration, so null is passed as the interval.
                String msg = eleApiBiz.operateFloor("closeFloor", null, floorId);
                // Success is decided by searching the returned message for "common_op_succeed". A
                // null message, or any other text, gives failed(-1).
                if(msg!=null && msg.contains("common_op_succeed")){
                	return ResultMessageBean.success();
                }else{
                	return ResultMessageBean.failed(-1);
                }
            }
            // rs is only returned here on a validation failure, since both operation branches
            // return directly.
            return rs;
        } catch (Exception e) {
            logger.error("FloorRestful/remoteCloseById error", e);
            rs = new ResultMessageBean(EleConstUtil.API_PROGRAM_ERROR, PageUtil.i18n("${docking_api_programError}"));
        }
        return rs;
    }

    @ApiOperation(value = "Open Ele Floor By Id", notes = "Return Result Object", response = ResultMessageBean.class)
    @ResponseBody
    @RequestMapping(value = "/remoteOpenById", method = RequestMethod.POST, produces = "application/json")
    public ResultMessageBean openEleFloor(@ApiParam(name = "floorId", value = "", required = true) @RequestParam String floorId,
            @ApiParam(name = "interval", value = "", required = true) @RequestParam String interval) {
        ResultMessageBean rs = new ResultMessageBean();
        try {
            if ("".equals(floorId) || Validator.isNull(floorId)) {
                rs = new ResultMessageBean(EleConstUtil.ELE_FLOORID_NOTNULL, PageUtil.i18n("${docking_ele_floodIdNotNull}"));
            } else if ("".equals(interval) || Validator.isNull(interval)) {
                rs = new ResultMessageBean(EleConstUtil.ELE_INTERVAL_NOTNULL, PageUtil.i18n("${docking_ele_intervalNotNull}"));
            } else {
                // parseInt throws NumberFormatException for a value such as "abc", and the catch
                // below turns that into API_PROGRAM_ERROR. "0" or "-3" gives ELE_INTERVAL_SIZE.
                if (Integer.parseInt(interval) <= 0) {
                    rs = new ResultMessageBean(EleConstUtil.ELE_INTERVAL_SIZE, PageUtil.i18n("${docking_ele_intervalSize}"));
                } else {
                	// The interval is passed on as the original string, once it has been confirmed
                	// positive.
                	String msg = eleApiBiz.operateFloor("openFloor", interval, floorId);
                	// Like close, the outcome rests only on whether the message contains
                	// "common_op_succeed".
                	if(msg!=null && msg.contains("common_op_succeed")){
                		return ResultMessageBean.success();
                	}else{
                		return ResultMessageBean.failed(-1);
                	}
                }
            }
            return rs;
        } catch (Exception e) {
            logger.error("FloorRestful/remoteCloseById error", e);
            rs = new ResultMessageBean(EleConstUtil.API_PROGRAM_ERROR, PageUtil.i18n("${docking_api_programError}"));
        }
        return rs;
    }
}
