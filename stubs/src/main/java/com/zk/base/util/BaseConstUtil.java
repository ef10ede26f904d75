/*
 * Stand-in for the hosting platform's result constants (compile-time constants: used as short and int).
 */
package com.zk.base.util;

public class BaseConstUtil {

    public static final short SUCCESS = 0;
    public static final short FAILED = -1;
}
