/*
 * Exposes Ele level operations as JSON REST endpoints under /eleLevel: a paged list, lookup by
 * name or by id, syncing a level or a person's levels to devices, and deleting levels for a
 * person. Each handler passes its request values to the injected IEleApiBiz and wraps the outcome
 * in a ResultMessageBean. Any exception from that call is logged and replaced by an
 * API_PROGRAM_ERROR bean with a localized message, so the client gets an error body rather than an
 * exception from these handlers.
 */
package com.zk.ele.api.controller;

import com.wordnik.swagger.annotations.ApiOperation;
import com.wordnik.swagger.annotations.ApiParam;
import com.zk.common.util.PageUtil;
import com.zk.common.util.Validator;
import com.zk.ele.api.biz.IEleApiBiz;
import com.zk.ele.bean.EleLevelApiBean;
import com.zk.ele.bean.ResultMessageBean;
import com.zk.ele.util.EleCommonUtil;
import com.zk.ele.util.EleConstUtil;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@Scope("prototype")
@RequestMapping("/eleLevel")
public class EleLevelRestful{

    private Logger logger = Logger.getLogger(EleLevelRestful.class);

    /**
     * Every endpoint in this controller delegates only to this biz facade; no other collaborator
     * is used.
     */
    @Autowired
    IEleApiBiz eleApiBiz;

    @ApiOperation(value = "Get Ele Level List", notes = "Return Ele Level List", response = ResultMessageBean.class)
    @RequestMapping(value = "/list", method = RequestMethod.GET, produces = "application/json")
    @ResponseBody
    public ResultMessageBean getEleLevelList(
    		@ApiParam(name = "pageNo", value = "Page Index", required = true) @RequestParam(value="pageNo",required=true) Integer pageNo,
    		@ApiParam(name = "pageSize", value = "One Page Size", required = true) @RequestParam(value="pageSize",required=true) Integer pageSize
    		) throws Exception{
    	ResultMessageBean rm = new ResultMessageBean();
        try
        {
        	// Both values must be positive. For example, pageNo=0 or pageSize=-5 skips the query
        	// and returns API_WRONG_PAGE. Unlike the transaction list, no upper bound on pageSize
        	// is checked here.
        	if(pageNo>0 && pageSize>0) {
        		rm.setData(eleApiBiz.getEleLevelList(pageNo,pageSize));
        	}else {
        		rm = new ResultMessageBean(EleConstUtil.API_WRONG_PAGE,PageUtil.i18n("${docking_app_pageValid}"));
        	}
        	
        }
        catch (Exception e)
        {
        	// Replacing rm drops any data already set, so a failed query never returns a partial
        	// list alongside the error code.
        	rm = new ResultMessageBean(EleConstUtil.API_PROGRAM_ERROR,PageUtil.i18n("${docking_api_programError}"));
            logger.error("api EleLevelRestful/getEleLevelList error ",e);
        }
        return rm;
    }
    
    @ApiOperation(value = "Sync Ele Person Level", notes = "Return Result Object", response = ResultMessageBean.class)
    @RequestMapping(value = "/syncPerson", method = RequestMethod.POST, produces = "application/json")
    @ResponseBody
    public ResultMessageBean syncElePersonToDev(
    		@ApiParam(name = "pin", value = "pin", required = true) @RequestParam String pin, 
    		@ApiParam(name = "levelIds", value = "levelIds", required = true) @RequestParam String levelIds) {
    	ResultMessageBean rm = new ResultMessageBean();
    	try {
    		// The biz layer returns a status code. OP_SUCCESS leaves the freshly built bean
    		// unchanged. Any other value is copied as the response code with the FAIL message, so
    		// the client sees the biz code itself.
    		int code = eleApiBiz.syncElePersonLevel(pin, levelIds);
    		if(code != EleConstUtil.OP_SUCCESS) {
    			rm.setCode(code);
    			rm.setMessage(EleConstUtil.FAIL);
    		}
    	}catch(Exception e) {
    		logger.error("api EleLevelRestful/syncElePerson error ",e);
            rm = new ResultMessageBean(EleConstUtil.API_PROGRAM_ERROR,PageUtil.i18n("${docking_api_programError}"));
    	}
		return rm;
    }
    
    @ApiOperation(value = "Get Ele Level By LevelName", notes = "Return Ele Level", response = ResultMessageBean.class)
    @RequestMapping(value = "/getByName/{name}", method = RequestMethod.GET, produces = "application/json")
    @ResponseBody
    public ResultMessageBean getEleLevelByLevelName(@PathVariable String name)
    {
        ResultMessageBean rm = new ResultMessageBean();
        try
        {
        	EleLevelApiBean apiEleLevel = eleApiBiz.getEleLevelByLevelName(name);
            // When Validator.isNull reports no level, the data field holds the localized
            // empty-data text instead of null, and the response code is left unchanged.
            if(Validator.isNull(apiEleLevel)) {
                rm.setData(PageUtil.i18n("${docking_api_empty_data}"));
            } else {
                rm.setData(apiEleLevel);
            }
        }
        catch (Exception e)
        {
            logger.error("api EleLevelRestful/getEleLevelByLevelName error ",e);
            rm = new ResultMessageBean(EleConstUtil.API_PROGRAM_ERROR,PageUtil.i18n("${docking_api_programError}"));
        }
        return rm;
    }
    
    @ApiOperation(value = "Get Ele Level By LevelId", notes = "Return Ele Level", response = ResultMessageBean.class)
    @RequestMapping(value = "/getById/{id}", method = RequestMethod.GET, produces = "application/json")
    @ResponseBody
    public ResultMessageBean getEleLevelByLevelId(@PathVariable Integer id)
    {
        ResultMessageBean rm = new ResultMessageBean();
        try
        {
        	// Uses the same not-found handling as the lookup by name, keyed by the integer path
        	// id.
        	EleLevelApiBean apiEleLevel = eleApiBiz.getEleLevelByLevelId(id);
            if(Validator.isNull(apiEleLevel)) {
                rm.setData(PageUtil.i18n("${docking_api_empty_data}"));
            } else {
                rm.setData(apiEleLevel);
            }
        }
        catch (Exception e)
        {
            logger.error("api EleLevelRestful/getEleLevelByLevelId error ",e);
            rm = new ResultMessageBean(EleConstUtil.API_PROGRAM_ERROR,PageUtil.i18n("${docking_api_programError}"));
        }
        return rm;
    }
    
    @ApiOperation(value = "Sync Ele Level To Dev", notes = "Return Result Object", response = ResultMessageBean.class)
    @RequestMapping(value = "/syncLevel", method = RequestMethod.POST, produces = "application/json")
    @ResponseBody
    public ResultMessageBean syncEleLevelToDev(
    		@ApiParam(name = "levelId", value = "levelId", required = true) @RequestParam Integer levelId) {
    	ResultMessageBean rm = new ResultMessageBean();
    	try {
    		// Uses the same status mapping as syncPerson: only a code other than OP_SUCCESS is
    		// written into the response.
    		int ret = eleApiBiz.syncEleLevelToDev(levelId);
    		if(ret!=EleConstUtil.OP_SUCCESS){
    			rm.setCode(ret);
    			rm.setMessage(EleConstUtil.FAIL);
    		}
    	}catch(Exception e) {
    		logger.error("api EleLevelRestful/syncEleLevelToDev erro",e);
    		rm = new ResultMessageBean(EleConstUtil.API_PROGRAM_ERROR,PageUtil.i18n("${docking_api_programError}"));
    	}
		return rm;
    }
    
    @ApiOperation(value = "Del Ele Level", notes = "Return Result Object", response = ResultMessageBean.class)
    @RequestMapping(value = "/deleteLevel", method = RequestMethod.POST, produces = "application/json")
    @ResponseBody
    public ResultMessageBean deleteLevel(
    		@ApiParam(name = "pin", value = "pin", required = true) @RequestParam String pin, 
    		@ApiParam(name = "levelIds", value = "levelIds", required = true) @RequestParam String levelIds) {
    	ResultMessageBean rm = new ResultMessageBean();
    	try {
    		// levelIds goes through EleCommonUtil.replaceFullAngelComma before the delete. The
    		// syncPerson endpoint passes its levelIds to the biz layer without this step.
    		int ret = eleApiBiz.delEleLevelByPinAndLevelIds(pin, EleCommonUtil.replaceFullAngelComma(levelIds));
    		if(ret!=EleConstUtil.OP_SUCCESS){
    			rm.setCode(ret);
    			rm.setMessage(EleConstUtil.FAIL);
    		}
    	}catch(Exception e) {
    		logger.error("api EleLevelRestful/deleteLevel error ",e);
    		rm = new ResultMessageBean(EleConstUtil.API_PROGRAM_ERROR,PageUtil.i18n("${docking_api_programError}"));
    	}
		return rm;
    }
}
