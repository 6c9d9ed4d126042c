package com.zenvetia.diibear.model;

/**
 * A record of a credit or deposit: a refund (type 0) or a receipt.
 */
public class CreditsDetails {
    private long id;
    private int type;
    private String refund_no;
    private String receipt_no;
    private String total_amount;
    private String date_created;

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getRefund_no() {
        return refund_no;
    }

    public String getReceipt_no() {
        return receipt_no;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public String getDate_created() {
        return date_created;
    }
}
