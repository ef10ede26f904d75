/*
 * Stand-in for the platform's data helpers.
 */
package com.zk.bll.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BllDataUtil {

    /** A mutable list of the array's elements. */
    public static List<Object> arrayToList(Object[] array) {
        return new ArrayList<Object>(Arrays.asList(array));
    }
}
