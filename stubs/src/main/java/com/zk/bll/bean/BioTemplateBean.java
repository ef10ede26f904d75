/*
 * Stand-in for the platform's fingerprint template bean, built from a row of
 * IEleLevelDao.getFpInfoByIdScope.
 */
package com.zk.bll.bean;

public class BioTemplateBean {

    private final String pin;
    private final Short templateNo;
    private final String template;

    /** row layout: [0] pin, [1] templateNo (finger id, a Number), [2] template (String). */
    public BioTemplateBean(Object[] row) {
        this.pin = String.valueOf(row[0]);
        this.templateNo = row[1] == null ? 0 : ((Number) row[1]).shortValue();
        this.template = row[2] == null ? "" : row[2].toString();
    }

    public String getPin() {
        return pin;
    }

    public Short getTemplateNo() {
        return templateNo;
    }

    public String getTemplate() {
        return template;
    }
}
