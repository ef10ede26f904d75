/*
 * Stand-in for the personnel module's base of the calls it makes into other modules when
 * persons change (ElePersonInnerInvoke extends it; PersPersonUtil.invokeMethod dispatches to it).
 */
package com.zk.pers.innerinvoke;

public abstract class PersPersonInnerInvokeAbstract {

    /** Result of the last call: "ok" or an error code. */
    protected String retStr;
}
