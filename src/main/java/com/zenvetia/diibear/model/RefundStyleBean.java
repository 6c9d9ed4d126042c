package com.zenvetia.diibear.model;

import java.util.List;

/**
 * The banks a refund can be paid to, with the account-number lengths each allows.
 */
public class RefundStyleBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /** The bank names, and the same banks with their limits. */
    public static class DataBean {
        private List<String> banks;
        private List<AppBanksBean> app_banks;

        public List<String> getBanks() {
            return banks;
        }

        public List<AppBanksBean> getApp_banks() {
            return app_banks;
        }

        /** A bank and the account-number lengths it allows; none means any. */
        public static class AppBanksBean {
            private String name;
            private List<Integer> limit;

            public String getName() {
                return name;
            }

            public List<Integer> getLimit() {
                return limit;
            }
        }
    }
}
