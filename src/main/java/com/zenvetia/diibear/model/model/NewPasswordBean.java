package com.zenvetia.diibear.model.model;

/**
 * The answer to a GIRO application or edit: status 1, or 0 with the errors.
 */
public class NewPasswordBean {
    private int status;
    private String errors;

    public int getStatus() {
        return status;
    }

    public String getErrors() {
        return errors;
    }
}
