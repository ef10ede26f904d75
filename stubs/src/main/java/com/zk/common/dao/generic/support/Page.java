/*
 * Stand-in for the hosting platform's page of query results.
 */
package com.zk.common.dao.generic.support;

import java.util.List;

public class Page {

    private final List<?> result;
    private final long totalCount;

    public Page(List<?> result, long totalCount) {
        this.result = result;
        this.totalCount = totalCount;
    }

    public Object getResult() {
        return result;
    }

    public long getTotalCount() {
        return totalCount;
    }
}
