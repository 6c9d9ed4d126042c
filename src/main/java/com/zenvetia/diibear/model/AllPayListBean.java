/*
 * Holds a list of payable items as a tree of plain holders: a top-level status and data, where
 * data carries a count and a list of results. Each result has an amount, a source label, an
 * e-payment flag, an id and its own list of invoices. Getters return the stored reference and
 * setters replace it, so a list handed in stays shared with the caller.
 */
package com.zenvetia.diibear.model;

import java.util.List;

public class AllPayListBean {

    private DataBean data;
    /**
     * A wrapper Integer that stays null until set; unboxing it into an int comparison while null
     * throws NullPointerException.
     */
    private Integer status;

    public DataBean getData() {
        return data;
    }

    public Integer getStatus() {
        return status;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public static class DataBean {

        /**
         * count is stored apart from results and is never checked against the list size here, so
         * the two can differ.
         */
        private Integer count;
        private List<ResultsBean> results;


        public Integer getCount() {
            return count;
        }

        public List<ResultsBean> getResults() {
            return results;
        }

        public void setCount(Integer count) {
            this.count = count;
        }

        public void setResults(List<ResultsBean> results) {
            this.results = results;
        }

        public static class ResultsBean {

            /**
             * A primitive double, unlike the wrapper fields beside it, so an unset amount reads as
             * 0.0 instead of null and cannot signal absence.
             */
            private double amount;
            private String bill_from;
            private Boolean epayment_available;
            private Integer id;
            private List<InvoicesBean> invoices;

            public double getAmount() {
                return amount;
            }

            public String getBill_from() {
                return bill_from;
            }

            public Integer getId() {
                return id;
            }

            public List<InvoicesBean> getInvoices() {
                return invoices;
            }

            /**
             * Returns a Boolean that is null until set; using it directly as an if condition
             * unboxes it and throws NullPointerException when null.
             */
            public Boolean isEpayment_available() {
                return epayment_available;
            }

            public void setAmount(double amount) {
                this.amount = amount;
            }

            public void setBill_from(String bill_from) {
                this.bill_from = bill_from;
            }

            public void setEpayment_available(Boolean epayment_available) {
                this.epayment_available = epayment_available;
            }

            public void setId(Integer id) {
                this.id = id;
            }

            public void setInvoices(List<InvoicesBean> invoices) {
                this.invoices = invoices;
            }

            public static class InvoicesBean {

                /**
                 * balance is a whole-number Integer while the parent amount is a double; nothing
                 * here relates the two values.
                 */
                private Integer balance;
                private Integer id;
                private String invoice_no;

                public Integer getBalance() {
                    return balance;
                }

                public Integer getId() {
                    return id;
                }

                public String getInvoice_no() {
                    return invoice_no;
                }

                public void setBalance(Integer balance) {
                    this.balance = balance;
                }

                public void setId(Integer id) {
                    this.id = id;
                }

                public void setInvoice_no(String invoice_no) {
                    this.invoice_no = invoice_no;
                }
            }
        }
    }
}
