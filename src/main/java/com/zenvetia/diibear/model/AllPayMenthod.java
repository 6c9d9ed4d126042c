/*
 * Carries a payment setup reply as nested holders: status and message at the top, then data with
 * an e-payment string and credentials, whose info holds the order fields. Getters and setters only
 * store and return references; nothing is validated, parsed or derived here.
 */
package com.zenvetia.diibear.model;

public class AllPayMenthod {

    private DataBean data;
    private String message;
    /**
     * A wrapper Integer, null until set, so callers must check it before unboxing.
     */
    private Integer status;

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public static class DataBean {

        private CredentialsBean credentials;
        /**
         * Kept as a raw String; no mapping to a fixed set of values happens in this class.
         */
        private String epayment;

        public CredentialsBean getCredentials() {
            return credentials;
        }

        public String getEpayment() {
            return epayment;
        }

        public void setCredentials(CredentialsBean credentials) {
            this.credentials = credentials;
        }

        public void setEpayment(String epayment) {
            this.epayment = epayment;
        }

        public static class CredentialsBean {

            /**
             * The type comes from KipPayment, so this holder depends on that class; changing
             * KipPayment.InfoBean changes what setInfo accepts and getInfo returns.
             */
            private KipPayment.InfoBean info;
            private String merchant_url;
            /**
             * This status is separate from the top-level one; the two are stored independently and
             * never compared here.
             */
            private Integer status;

            public KipPayment.InfoBean getInfo() {
                return info;
            }

            public String getMerchant_url() {
                return merchant_url;
            }

            public Integer getStatus() {
                return status;
            }

            public void setInfo(KipPayment.InfoBean info) {
                this.info = info;
            }

            public void setMerchant_url(String merchant_url) {
                this.merchant_url = merchant_url;
            }

            public void setStatus(Integer status) {
                this.status = status;
            }

            /**
             * Every order field, including the total amount and the date, is a String, so setting
             * them does no numeric or date parsing; a caller needing a number must parse
             * ord_totalamt itself and handle null or malformed text.
             */
            public static class InfoBean {

                /**
                 * Stored exactly as given; this class neither computes nor checks the value.
                 */
                private String merchant_hashvalue;
                private String ord_date;
                private String ord_mercID;
                private String ord_mercref;
                /**
                 * Kept as plain text and not validated as a URL here.
                 */
                private String ord_returnURL;
                private String ord_shipname;
                private String ord_totalamt;

                public String getMerchant_hashvalue() {
                    return merchant_hashvalue;
                }

                public String getOrd_date() {
                    return ord_date;
                }

                public String getOrd_mercID() {
                    return ord_mercID;
                }

                public String getOrd_mercref() {
                    return ord_mercref;
                }

                public String getOrd_returnURL() {
                    return ord_returnURL;
                }

                public String getOrd_shipname() {
                    return ord_shipname;
                }

                public String getOrd_totalamt() {
                    return ord_totalamt;
                }

                public void setMerchant_hashvalue(String merchant_hashvalue) {
                    this.merchant_hashvalue = merchant_hashvalue;
                }

                public void setOrd_date(String ord_date) {
                    this.ord_date = ord_date;
                }

                public void setOrd_mercID(String ord_mercID) {
                    this.ord_mercID = ord_mercID;
                }

                public void setOrd_mercref(String ord_mercref) {
                    this.ord_mercref = ord_mercref;
                }

                public void setOrd_returnURL(String ord_returnURL) {
                    this.ord_returnURL = ord_returnURL;
                }

                public void setOrd_shipname(String ord_shipname) {
                    this.ord_shipname = ord_shipname;
                }

                public void setOrd_totalamt(String ord_totalamt) {
                    this.ord_totalamt = ord_totalamt;
                }
            }
        }
    }
}
