/*
 * Carries the persons and their biometric templates that are sent to devices together, as two
 * independent lists.
 */
package com.zk.ele.bean;

import com.zk.bll.bean.BioTemplateBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Persons and their fingerprint templates to send to devices.
 */
public class ElePersonInfoBean {

    /**
     * Both lists start empty, so the getters return null only if a caller passes null to a setter.
     */
    private List<ElePersonOptBean> personList = new ArrayList<ElePersonOptBean>();
    private List<BioTemplateBean> bioTemplateList = new ArrayList<BioTemplateBean>();

    public List<ElePersonOptBean> getPersonList() {
        return personList;
    }

    public void setPersonList(List<ElePersonOptBean> personList) {
        this.personList = personList;
    }

    public List<BioTemplateBean> getBioTemplateList() {
        return bioTemplateList;
    }

    public void setBioTemplateList(List<BioTemplateBean> bioTemplateList) {
        this.bioTemplateList = bioTemplateList;
    }
}
