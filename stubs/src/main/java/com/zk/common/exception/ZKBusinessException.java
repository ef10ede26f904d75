/*
 * Stand-in for the hosting platform's business exception (unchecked).
 */
package com.zk.common.exception;

public class ZKBusinessException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ZKBusinessException(String message) {
        super(message);
    }
}
