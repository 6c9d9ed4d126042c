package com.zenvetia.diibear.model;

import java.io.Serializable;

/**
 * The daily report of a child; moments hold its entries.
 */
public class DailyReportItemModel {

    /** The report's answer. */
    public static class ResultBean {

        /** One entry of the daily report. */
        public static class DailyReportModel implements Serializable {
        }
    }
}
