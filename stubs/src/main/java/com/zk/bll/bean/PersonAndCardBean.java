/*
 * Stand-in for the platform's bean of persons by pin and their valid main cards by pin.
 */
package com.zk.bll.bean;

import com.zk.pers.entity.PersCard;
import com.zk.pers.entity.PersPerson;

import java.util.Map;

public class PersonAndCardBean {

    private final Map<String, PersPerson> personMap;
    private final Map<String, PersCard> persCardMap;

    public PersonAndCardBean(Map<String, PersPerson> personMap, Map<String, PersCard> persCardMap) {
        this.personMap = personMap;
        this.persCardMap = persCardMap;
    }

    public Map<String, PersPerson> getPersonMap() {
        return personMap;
    }

    public Map<String, PersCard> getPersCardMap() {
        return persCardMap;
    }
}
