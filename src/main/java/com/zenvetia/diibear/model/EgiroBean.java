package com.zenvetia.diibear.model;

/**
 * The answer to an eGIRO cancellation request: status 1, or a message.
 */
public class EgiroBean {
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
