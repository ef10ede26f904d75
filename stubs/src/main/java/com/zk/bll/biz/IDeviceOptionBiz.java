/*
 * Stand-in for the platform's device-option business interface (type of the inherited
 * deviceOptionBiz fields; the module's IEleDeviceOptionBiz extends it). The platform part calls
 * none of its methods.
 */
package com.zk.bll.biz;

public interface IDeviceOptionBiz {
}
