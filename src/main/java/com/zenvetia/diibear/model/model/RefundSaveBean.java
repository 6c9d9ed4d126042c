package com.zenvetia.diibear.model.model;

/**
 * The answer to saving the refund account: status 1, or 0 with an error.
 */
public class RefundSaveBean {
    private int status;
    private String error;

    public int getStatus() {
        return status;
    }

    public String getError() {
        return error;
    }
}
