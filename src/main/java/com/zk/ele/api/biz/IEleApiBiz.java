package com.zk.ele.api.biz;

import com.zk.ele.bean.EleDeviceApiBean;
import com.zk.ele.bean.EleFloorApiBean;
import com.zk.ele.bean.EleLevelApiBean;
import com.zk.ele.bean.EleTransactionApiBean;

import java.util.List;

/**
 * 电梯Api接口
 */
public interface IEleApiBiz {

    /**
     * 电梯级别列表
     *
     * @param pageIndex
     *            页码
     * @param pageSize
     *            分页大小
     * @return
     */
    List<EleLevelApiBean> getEleLevelList(Integer pageIndex, Integer pageSize);

    /**
     * 电梯级别人员同步
     *
     * @param pin
     *            用户pin
     * @param levelIds
     *            级别ID
     * @return
     */
    Integer syncElePersonLevel(String pin, String levelIds);

    /**
     * 根据名称获取 电梯级别
     *
     * @param name
     *            级别名称
     * @return
     */
    EleLevelApiBean getEleLevelByLevelName(String name);

    /**
     * 根据ID 获取 电梯级别
     *
     * @param id
     *            级别ID
     * @return
     */
    EleLevelApiBean getEleLevelByLevelId(Integer id);

    /**
     * 电梯级别同步到设备
     *
     * @param levelId
     *            级别ID
     * @return
     */
    Integer syncEleLevelToDev(Integer levelId);

    /**
     * 电梯级别人员删除
     *
     * @param pin
     *            用户PIN
     * @param levelIds
     *            级别ID
     * @return
     */
    Integer delEleLevelByPinAndLevelIds(String pin, String levelIds);

    /**
     * 电梯设备
     *
     * @param pageIndex
     *            页码
     * @param pageSize
     *            分页大小
     * @return
     */
    List<EleDeviceApiBean> getApiEleDeviceList(Integer pageIndex, Integer pageSize);

    /**
     * 根据设备序列号 电梯设备
     * 
     * @param sn
     *            序列号
     * @return
     */
    EleDeviceApiBean getApiEleDeviceListBySn(String sn);

    /**
     * 获取电梯楼层列表
     * 
     * @param pageIndex
     * @param pageSize
     * @return
     */
    List<EleFloorApiBean> getApiEleFloorList(Integer pageIndex, Integer pageSize);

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
    String operateFloor(String operType, String interval, String id);
    
    /**
     * get elevator transactions list 
     * @param pageIndex
     * @param pageSize
     * @return List<EleTransactionApiBean>
     */
    List<EleTransactionApiBean> getEleTransactionList(Integer pageIndex, Integer pageSize);
}
