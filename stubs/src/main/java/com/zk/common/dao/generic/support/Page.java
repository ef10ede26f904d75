/*
 * Stand-in for the hosting platform's page of query results.
 */
package com.zk.common.dao.generic.support;

import java.util.List;

public class Page {

    private final List<?> result;
    private final long totalCount;
    private final int pageNo;
    private final int pageSize;

    public Page(List<?> result, long totalCount, int pageNo, int pageSize) {
        this.result = result;
        this.totalCount = totalCount;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }

    public Object getResult() {
        return result;
    }

    public long getTotalCount() {
        return totalCount;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }
}
