/*
 * Wraps every REST reply in a code, a message and an optional payload. The two factories cover the
 * plain success and failure cases, and the setters let callers add data or change the message.
 */
package com.zk.ele.bean;

import com.zk.ele.util.EleConstUtil;

/**
 * Reply of the REST API: code 0 is success, a negative code an error.
 */
public class ResultMessageBean {

    /**
     * Defaults to OP_SUCCESS, so a bean built with the no-argument constructor reports success
     * with a null message until it is changed.
     */
    private int code = EleConstUtil.OP_SUCCESS;
    private String message;
    /**
     * The payload can be any object, such as one of the API beans or a list of them; it stays null
     * unless set.
     */
    private Object data;

    public ResultMessageBean() {
    }

    public ResultMessageBean(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static ResultMessageBean success() {
        return new ResultMessageBean(EleConstUtil.OP_SUCCESS, "success");
    }

    /**
     * Always uses the text "failed"; only the error code differs between failures.
     */
    public static ResultMessageBean failed(int code) {
        return new ResultMessageBean(code, "failed");
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
