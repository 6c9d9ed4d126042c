/*
 * Models a response envelope made of a status code, an error string and one DataBean payload, all
 * plain mutable fields with no logic. DataBean carries account, bank, recipient and payment-method
 * strings plus a list of ResultsBean rows. Each row can itself hold a DataBean in its account
 * field, so the types nest recursively. Nothing here fills or checks the fields.
 */
package com.zenvetia.diibear.model;

import java.util.List;

public class RefundIsNewShowBean {

    private DataBean data;
    private String error;
    private int status;

    public DataBean getData() {
        return data;
    }

    public String getError() {
        return error;
    }

    public int getStatus() {
        return status;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public static class DataBean {

        private String account;
        private String bank;
        /**
         * A boxed Integer, unlike the int id, so it can be null when unset. Unboxing it, as in int
         * n = getCount(), then throws a NullPointerException.
         */
        private Integer count;
        private int id;
        private String pay_method;
        private String recipient_name;
        /**
         * Null until setResults is called. The getter returns the stored list itself.
         */
        private List<ResultsBean> results;

        public String getAccount() {
            return account;
        }

        public String getBank() {
            return bank;
        }

        public Integer getCount() {
            return count;
        }

        public int getId() {
            return id;
        }

        public String getPay_method() {
            return pay_method;
        }

        public String getRecipient_name() {
            return recipient_name;
        }

        public List<ResultsBean> getResults() {
            return results;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setBank(String bank) {
            this.bank = bank;
        }

        public void setCount(Integer count) {
            this.count = count;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPay_method(String pay_method) {
            this.pay_method = pay_method;
        }

        public void setRecipient_name(String recipient_name) {
            this.recipient_name = recipient_name;
        }

        public void setResults(List<ResultsBean> results) {
            this.results = results;
        }

        public static class ResultsBean {
            /**
             * Reuses the enclosing DataBean type, so a row's account can carry its own results and
             * nest to any depth, or be null.
             */
            private DataBean account;
            private Integer id;
            private String name;
            private Integer status;

            /**
             * The accessor names end in X while the fields are named account and id. Tools that
             * map by field name see account and id; tools that map by getter or setter name see
             * accountX and idX.
             */
            public DataBean getAccountX() {
                return account;
            }

            public Integer getIdX() {
                return id;
            }

            public String getName() {
                return name;
            }

            public Integer getStatus() {
                return status;
            }

            public void setAccountX(DataBean account) {
                this.account = account;
            }

            public void setIdX(Integer id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setStatus(Integer status) {
                this.status = status;
            }
        }
    }
}
