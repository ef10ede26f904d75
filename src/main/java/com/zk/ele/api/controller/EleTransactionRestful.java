/*
 * Serves a paged list of Ele transactions as JSON under /eleTransaction/list. The paging values
 * are checked in a fixed order: both present, then both positive, then pageSize at most 1000. Each
 * failed check returns its own code: API_PAGE_NOTNULL, API_WRONG_PAGE or API_PAGE_OVERSIZE. Only
 * when all checks pass is IEleApiBiz queried.
 */
package com.zk.ele.api.controller;

import com.wordnik.swagger.annotations.ApiOperation;
import com.wordnik.swagger.annotations.ApiParam;
import com.zk.common.util.PageUtil;
import com.zk.common.util.Validator;
import com.zk.ele.api.biz.IEleApiBiz;
import com.zk.ele.bean.EleTransactionApiBean;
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

/**
 * Description: Transaction
 *
 */
@Controller
@Scope("prototype")
@RequestMapping("/eleTransaction")
public class EleTransactionRestful {

	private static Logger logger = Logger.getLogger(EleTransactionRestful.class);
	
	@Autowired
	private IEleApiBiz eleApiBiz;
	
	@ApiOperation(value = "Get Ele Transactions List", notes = "Return Ele Transactions List", response = ResultMessageBean.class)
	@ResponseBody
	@RequestMapping(value = "/list", method = RequestMethod.GET, produces = "application/json")
	public ResultMessageBean listEleTransaction(@ApiParam(name = "pageNo", value = "Page Index", required = true) @RequestParam Integer pageNo,
            @ApiParam(name = "pageSize", value = "One Page Size", required = true) @RequestParam Integer pageSize) {
		ResultMessageBean rs = new ResultMessageBean();
		try {
			// pageNo和pageSize不能为空
			if(!Validator.isNull(pageNo) && !Validator.isNull(pageSize)) {
				// 要求分页数必须大于0
				if(pageNo>0 && pageSize>0) {
					// 每一页数据大小不能超1000
					if(pageSize>1000) {
						rs = new ResultMessageBean(EleConstUtil.API_PAGE_OVERSIZE,PageUtil.i18n("${docking_app_pageValid2}"));
					}else {
						List<EleTransactionApiBean> apiTransactionList = eleApiBiz.getEleTransactionList(pageNo,pageSize);
						rs.setData(apiTransactionList);
					}
					
				}else {
					rs = new ResultMessageBean(EleConstUtil.API_WRONG_PAGE,PageUtil.i18n("${docking_app_pageValid}"));
				}
			}else {
				rs = new ResultMessageBean(EleConstUtil.API_PAGE_NOTNULL,PageUtil.i18n("${docking_api_pageNotNull}"));
			}
		} catch (Exception e) {
			logger.error("EleTransactionRestful/listEleTransaction error",e);
			// An exception from the query is logged and replaces the response with
			// API_PROGRAM_ERROR and a localized message.
			rs = new ResultMessageBean(EleConstUtil.API_PROGRAM_ERROR,PageUtil.i18n("${docking_api_programError}"));
		}
		return rs;
	}
}
