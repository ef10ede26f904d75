/*
 * Declares the handlers for data a device sends back, one per kind: person info, templates, CData,
 * QData, events and device options. Each takes a DevCQDataBean.
 */
package com.zk.ele.biz;

import com.zk.bll.bean.DevCQDataBean;

/**
 * Handles query replies and uploads coming from the devices.
 */
public interface IEleDealDevCQDataBiz {

    void dealPersonInfo(DevCQDataBean data, boolean autoUpload) throws Exception;

    void dealTemplate(DevCQDataBean data, boolean autoUpload) throws Exception;

    void dealDataByCData(DevCQDataBean data) throws Exception;

    void dealDataByQData(DevCQDataBean data) throws Exception;

    void dealTransaction(DevCQDataBean data) throws Exception;

    void dealDevOpt(DevCQDataBean data) throws Exception;
}
