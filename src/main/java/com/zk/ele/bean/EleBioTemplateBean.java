package com.zk.ele.bean;

/**
 * Which biometric templates to delete from a device: pins (comma separated), type and numbers.
 */
public class EleBioTemplateBean {

    private String pin;
    private String bioType;
    private String templateNo;

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getBioType() {
        return bioType;
    }

    public String getTemplateNo() {
        return templateNo;
    }
}
