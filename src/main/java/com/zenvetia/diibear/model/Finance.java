package com.zenvetia.diibear.model;

import java.util.List;

/**
 * The detail of an invoice, from /api/invoice/{id}/detail/: its receipts, items and subsidies.
 */
public class Finance {
    private List<Receipt> results;
    private List<ItemListBean> item_list;
    private List<SubsidyListBean> subsidy_list;

    public List<Receipt> getResults() {
        return results;
    }

    public List<ItemListBean> getItem_list() {
        return item_list;
    }

    public List<SubsidyListBean> getSubsidy_list() {
        return subsidy_list;
    }

    /** One line of the invoice; a negative amount is a discount. */
    public static class ItemListBean {
        private String description;
        private double amount;

        public String getDescription() {
            return description;
        }

        public double getAmount() {
            return amount;
        }
    }

    /** A subsidy on the invoice: what it grants and what has come in. */
    public static class SubsidyListBean {
        private String description;
        private String receivable;
        private String received;

        public String getDescription() {
            return description;
        }

        public String getReceivable() {
            return receivable;
        }

        public String getReceived() {
            return received;
        }
    }
}
