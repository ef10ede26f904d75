/*
 * Stand-in for the hosting platform's area permission questions.
 */
package com.zk.base.biz;

public interface IBaseAreaExtBiz {

    /** True when the current user may use the default area (id 1). */
    boolean hasDefaultAreaAuth();
}
