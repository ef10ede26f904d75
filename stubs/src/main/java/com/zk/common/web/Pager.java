/*
 * Stand-in for the hosting platform's pager: page number, page size and the HQL fragments that actions add.
 */
package com.zk.common.web;

public class Pager {

    private int pageNo = 1;
    private int pageSize = 20;
    private final StringBuilder connectHql = new StringBuilder();

    public void putConnectHql(String hql) {
        connectHql.append(hql);
    }

    public String getConnectHql() {
        return connectHql.toString();
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
