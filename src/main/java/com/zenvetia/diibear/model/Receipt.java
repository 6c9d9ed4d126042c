/*
 * Holds one receipt as Gson reads it from the invoice detail. The SerializedName annotations map
 * the snake_case keys onto camelCase fields, while proof_id and student keep the JSON key as their
 * field name.
 */
package com.zenvetia.diibear.model;

import com.google.gson.annotations.SerializedName;

/**
 * A payment received against an invoice.
 */
public class Receipt {
    private long id;
    @SerializedName("receipt_no")
    private String receiptNo;
    private String payment;
    @SerializedName("date_created")
    private String dateCreated;
    private int proof_id;
    private int student;

    public long getId() {
        return id;
    }

    public String getReceiptNo() {
        return receiptNo;
    }

    public String getPayment() {
        return payment;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public int getProof_id() {
        return proof_id;
    }

    public int getStudent() {
        return student;
    }
}
