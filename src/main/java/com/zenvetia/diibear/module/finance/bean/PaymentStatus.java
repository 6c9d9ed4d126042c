package com.zenvetia.diibear.module.finance.bean;

/**
 * Whether an invoice is paid, and its paid and total amounts as the server sent them.
 */
public class PaymentStatus {
    private boolean paid;
    private String paidAmount;
    private String totalAmount;

    public boolean isPaid() {
        return paid;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public String getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(String paidAmount) {
        this.paidAmount = paidAmount;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }
}
