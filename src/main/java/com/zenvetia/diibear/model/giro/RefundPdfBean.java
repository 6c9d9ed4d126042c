/*
 * Holds a pdf string and an int status; status defaults to 0, never null, when unset.
 */
package com.zenvetia.diibear.model.giro;

public class RefundPdfBean {

    private String pdf;
    private int status;

    public String getPdf() {
        return pdf;
    }

    public void setPdf(String pdf) {
        this.pdf = pdf;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
