/*
 * Models a refund list response: a status code and a DataBean holding a count and a list of
 * ResultsBean rows, each row owning a list of CreditNotesBean entries. Every class is a plain
 * mutable holder, and no method computes, validates or converts a value. Only the two innermost
 * classes implement Serializable. A single row with its credit notes can therefore go through Java
 * serialization on its own, provided its list implementation is serializable, while the envelope
 * and DataBean cannot.
 */
package com.zenvetia.diibear.model;

import java.io.Serializable;
import java.util.List;

public class RefundListBean {
    private DataBean data;
    private int status;

    public DataBean getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public static class DataBean {
        /**
         * Stored separately from results, so it need not equal results.size(). A count of 3 with
         * an empty results list is kept as given.
         */
        private int count;
        /**
         * Null until set. The getter returns this same list, not a copy.
         */
        private List<ResultsBean> results;

        public int getCount() {
            return count;
        }

        public List<ResultsBean> getResults() {
            return results;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setResults(List<ResultsBean> results) {
            this.results = results;
        }

        public static class ResultsBean implements Serializable {

            /**
             * Null until set. A row with no credit notes may hold either null or an empty list, so
             * callers should handle both.
             */
            private List<CreditNotesBean> credit_notes;
            private String date_generated;
            private int id;
            private String payment_method;
            private String payment_reference;
            private String receiving_account;
            private String refund_no;
            /**
             * The numeric status and status_str are set independently. Changing one never updates
             * the other.
             */
            private int status;
            private String status_str;
            private String student_name;
            /**
             * Kept as a String, while CreditNotesBean.amount is a double. Nothing here sums the
             * notes into this total, so arithmetic on it requires parsing the string first.
             */
            private String total_amount;

            public List<CreditNotesBean> getCredit_notes() {
                return credit_notes;
            }

            public String getDate_generated() {
                return date_generated;
            }

            public int getId() {
                return id;
            }

            public String getPayment_method() {
                return payment_method;
            }

            public String getPayment_reference() {
                return payment_reference;
            }

            public String getReceiving_account() {
                return receiving_account;
            }

            public String getRefund_no() {
                return refund_no;
            }

            public int getStatus() {
                return status;
            }

            public String getStatus_str() {
                return status_str;
            }

            public String getStudent_name() {
                return student_name;
            }

            public String getTotal_amount() {
                return total_amount;
            }

            public void setCredit_notes(List<CreditNotesBean> credit_notes) {
                this.credit_notes = credit_notes;
            }

            public void setDate_generated(String date_generated) {
                this.date_generated = date_generated;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setPayment_method(String payment_method) {
                this.payment_method = payment_method;
            }

            public void setPayment_reference(String payment_reference) {
                this.payment_reference = payment_reference;
            }

            public void setReceiving_account(String receiving_account) {
                this.receiving_account = receiving_account;
            }

            public void setRefund_no(String refund_no) {
                this.refund_no = refund_no;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setStatus_str(String status_str) {
                this.status_str = status_str;
            }

            public void setStudent_name(String student_name) {
                this.student_name = student_name;
            }

            public void setTotal_amount(String total_amount) {
                this.total_amount = total_amount;
            }

            /**
             * Serializable so it can be serialized with the ResultsBean row that lists it.
             */
            public static class CreditNotesBean implements Serializable {
                /**
                 * A binary double: adding 0.1 and 0.2 yields 0.30000000000000004, so exact sums of
                 * several amounts need rounding or decimal arithmetic.
                 */
                private double amount;
                private String credit_no;

                public double getAmount() {
                    return amount;
                }

                public String getCredit_no() {
                    return credit_no;
                }

                public void setAmount(double amount) {
                    this.amount = amount;
                }

                public void setCredit_no(String credit_no) {
                    this.credit_no = credit_no;
                }
            }
        }
    }
}
