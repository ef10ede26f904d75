/*
 * Stand-in for the personnel module's constants (fields of a management card).
 */
package com.zk.pers.util;

public class PersConstUtil {

    public static final int COMMCODE_MGRCARD = 1;

    public static final int CARD_VERSION = 1;

    public static final int CARD_TYPE_OPENCLOSE = 2;
}
