/*
 * Stand-in for the hosting platform's in-memory dictionaries; only "commStatus" (device error code -> text)
 * is used by the module.
 */
package com.zk.common.util;

import java.util.HashMap;
import java.util.Map;

public class DictionaryMemoryUtils {

    private static final DictionaryMemoryUtils INSTANCE = new DictionaryMemoryUtils();

    private final Map<String, Map<String, String>> dictionarysMap = new HashMap<String, Map<String, String>>();

    private DictionaryMemoryUtils() {
        Map<String, String> commStatus = new HashMap<String, String>();
        commStatus.put("0", "Succeeded");
        commStatus.put("-1", "Operation failed");
        commStatus.put("-2", "Invalid parameter");
        commStatus.put("-3", "Wrong communication password");
        commStatus.put("-12", "Unknown command");
        commStatus.put("-1001", "Device offline or no reply in time");
        dictionarysMap.put("commStatus", commStatus);
    }

    public static DictionaryMemoryUtils getInstance() {
        return INSTANCE;
    }

    public Map<String, Map<String, String>> getDictionarysMap() {
        return dictionarysMap;
    }
}
