/*
 * Carries the answer of a PayNow or Curlec payment request. The caller checks status first and
 * reads data only when it is ready. DataBean and PrefillBean are Serializable, so data can be put
 * into an Intent or Bundle on its own. OcbcPay itself is not Serializable.
 */
package com.zenvetia.diibear.model;

import java.io.Serializable;

/**
 * E-payment credentials of PayNow (DBS, OCBC, UOB) and Curlec: status 1 ready, 2 not ready yet, -1/-2 refused.
 */
public class OcbcPay {
    private int status;
    private String error_message;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public String getError_message() {
        return error_message;
    }

    public DataBean getData() {
        return data;
    }

    /** What the payment screen shows or the checkout opens with. */
    public static class DataBean implements Serializable {
        private String key;
        private String name;
        private String description;
        private String image;
        private String order_id;
        private String currency;
        /**
         * A whole number held in a long, unlike the string amounts of the credit models.
         */
        private long amount;
        private String qr_code;
        /**
         * PrefillBean has to be Serializable as well; otherwise serializing a DataBean that holds
         * one would throw NotSerializableException.
         */
        private PrefillBean prefill;

        public String getKey() {
            return key;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getImage() {
            return image;
        }

        public String getOrder_id() {
            return order_id;
        }

        public String getCurrency() {
            return currency;
        }

        public long getAmount() {
            return amount;
        }

        public String getQr_code() {
            return qr_code;
        }

        public PrefillBean getPrefill() {
            return prefill;
        }

        /** The payer's details. */
        public static class PrefillBean implements Serializable {
            /**
             * Both values may be absent in the answer, and then they stay null.
             */
            private String email;
            private String contact;

            public String getEmail() {
                return email;
            }

            public String getContact() {
                return contact;
            }
        }
    }
}
