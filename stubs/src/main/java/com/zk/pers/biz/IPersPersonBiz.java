/*
 * Stand-in for the personnel module's person business interface.
 */
package com.zk.pers.biz;

import com.zk.common.biz.IBaseBiz;
import com.zk.pers.entity.PersPerson;

public interface IPersPersonBiz extends IBaseBiz<PersPerson> {

    /** The person with the pin, or null. */
    PersPerson getPersonByPin(String pin);

    /**
     * Adds a "<module>_person" row (id = person id) for each person with one of the pins
     * ("'p1','p2'") that has none.
     */
    void insertPersonForChildTable(String quotedPins, String module);
}
