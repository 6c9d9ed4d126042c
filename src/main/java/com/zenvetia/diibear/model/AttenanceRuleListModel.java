package com.zenvetia.diibear.model;

import java.util.List;

/**
 * One row of the attendance month: what happened (late, left early, late pick-up, absent) and on
 * which dates.
 */
public class AttenanceRuleListModel {
    private final String title;
    private final List<String> dates;

    public AttenanceRuleListModel(String title, List<String> dates) {
        this.title = title;
        this.dates = dates;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getDates() {
        return dates;
    }
}
