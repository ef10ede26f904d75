package com.zk.ele.biz;

public interface IEleRTMonitorBiz {

    /**
     * operType "openFloor" or "closeFloor"; the answer contains "common_op_succeed" when every
     * device carried it out.
     */
    String operateFloor(String operType, String interval, String floorIds);
}
