/*
 * Stand-in for the hosting platform's pager: the HQL fragments that actions add to the page query.
 */
package com.zk.common.web;

public class Pager {

    private final StringBuilder connectHql = new StringBuilder();

    public void putConnectHql(String hql) {
        connectHql.append(hql);
    }

    public String getConnectHql() {
        return connectHql.toString();
    }
}
