/*
 * Exposes elevator devices over two GET endpoints under /eleDevice that return JSON. Each handler
 * checks its request parameters, calls the API business service and wraps the outcome in a
 * ResultMessageBean. A failed check produces an error code with a localised message. Any exception
 * is logged and turned into API_PROGRAM_ERROR.
 */
package com.zk.ele.api.controller;

import com.wordnik.swagger.annotations.ApiOperation;
import com.wordnik.swagger.annotations.ApiParam;
import com.zk.common.util.PageUtil;
import com.zk.common.util.Validator;
import com.zk.ele.api.biz.IEleApiBiz;
import com.zk.ele.bean.EleDeviceApiBean;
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
@RequestMapping("/eleDevice")
public class EleDeviceRestful {

    @Autowired
    private IEleApiBiz eleApiBiz;

    private static Logger logger = Logger.getLogger(EleDeviceRestful.class);

    @ApiOperation(value = "Get Ele Devices", notes = "Return Ele Devices List", response = ResultMessageBean.class)
    @ResponseBody
    @RequestMapping(value = "/eleList", method = RequestMethod.GET, produces = "application/json")
    public ResultMessageBean eleList(@ApiParam(name = "pageNo", value = "Page Index", required = true) @RequestParam Integer pageNo,
            @ApiParam(name = "pageSize", value = "One Page Size", required = true) @RequestParam Integer pageSize) {
        // rs starts as a default bean and only receives data in the success branch. Each
        // validation failure replaces it with an error bean.
        ResultMessageBean rs = new ResultMessageBean();
        try {
            // The null check must come before the range check, because comparing a null Integer
            // with 0 would unbox it and throw NullPointerException.
            if (Validator.isNull(pageNo) || Validator.isNull(pageSize)) {
                rs = new ResultMessageBean(EleConstUtil.API_PAGE_NOTNULL, PageUtil.i18n("${docking_api_pageNotNull}"));
            } else {
                // Paging is one-based and sizes must be positive, so pageNo=0 or pageSize=-5 gives
                // API_WRONG_PAGE.
                if (pageNo <= 0 || pageSize <= 0) {
                    rs = new ResultMessageBean(EleConstUtil.API_WRONG_PAGE, PageUtil.i18n("${docking_app_pageValid}"));
                } else {
                    List<EleDeviceApiBean> list = eleApiBiz.getApiEleDeviceList(pageNo, pageSize);
                    rs.setData(list);
                }
            }
            // The in-try return covers every non-exception path. The return after the catch only
            // sends back the program-error bean.
            return rs;
        } catch (Exception e) {
            logger.error("EleDeviceRestful/eleList error", e);
            rs = new ResultMessageBean(EleConstUtil.API_PROGRAM_ERROR, PageUtil.i18n("${docking_api_programError}"));
        }
        return rs;
    }

    @ApiOperation(value = "Get Ele Devices By Sn", notes = "Return Ele Device List", response = ResultMessageBean.class)
    @ResponseBody
    @RequestMapping(value = "/getEle", method = RequestMethod.GET, produces = "application/json")
    public ResultMessageBean getEleListBySn(@ApiParam(name = "sn", value = "sn", required = true) @RequestParam String sn) {
        ResultMessageBean rs = new ResultMessageBean();
        try {
            // "".equals(sn) is null-safe, so both empty and missing serial numbers are caught here
            // with ELE_SN_NOTNULL.
            if ("".equals(sn) || Validator.isNull(sn)) {
                rs = new ResultMessageBean(EleConstUtil.ELE_SN_NOTNULL, PageUtil.i18n("${docking_ele_snNotNull}"));
            } else {
                // An unknown serial number gives null, so the response is the default bean with
                // null data rather than an error code.
                EleDeviceApiBean apiEleDevice = eleApiBiz.getApiEleDeviceListBySn(sn);
                rs.setData(apiEleDevice);
            }
            return rs;
        } catch (Exception e) {
            logger.error("EleDeviceRestful/getEle error", e);
            rs = new ResultMessageBean(EleConstUtil.API_PROGRAM_ERROR, PageUtil.i18n("${docking_api_programError}"));
        }
        return rs;
    }
}
