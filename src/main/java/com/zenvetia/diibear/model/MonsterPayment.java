package com.zenvetia.diibear.model;

/**
 * Revenue Monster credentials: SUCCESS and the checkout page to open.
 */
public class MonsterPayment {
    private String code;
    private ItemBean item;

    public String getCode() {
        return code;
    }

    public ItemBean getItem() {
        return item;
    }

    /** The checkout. */
    public static class ItemBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
