/*
 * Stand-in for the platform's packet of a device query reply or upload, as the communication
 * server hands it over.
 */
package com.zk.bll.bean;

public class DevCQDataBean {

    private String sn;
    private int cmdId;
    private int commType;
    /** "tabledata", "options" or "count" */
    private String type;
    private String table;
    /** rows joined by "\r\n", fields of a row "key=value" joined by tabs */
    private String data;
    private int count;
    private int packCnt;
    private int packIdx;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public int getCmdId() {
        return cmdId;
    }

    public void setCmdId(int cmdId) {
        this.cmdId = cmdId;
    }

    public int getCommType() {
        return commType;
    }

    public void setCommType(int commType) {
        this.commType = commType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTable() {
        return table;
    }

    public void setTable(String table) {
        this.table = table;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getPackCnt() {
        return packCnt;
    }

    public void setPackCnt(int packCnt) {
        this.packCnt = packCnt;
    }

    public int getPackIdx() {
        return packIdx;
    }

    public void setPackIdx(int packIdx) {
        this.packIdx = packIdx;
    }
}
