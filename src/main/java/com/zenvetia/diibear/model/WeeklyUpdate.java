package com.zenvetia.diibear.model;

/**
 * One weekly update of the class: its title, the day it was shared ("yyyy-MM-dd"), who shared it
 * with their avatar, and the address of its first image.
 */
public class WeeklyUpdate {
    private String title;
    private String share_date;
    private String submit_by;
    private String submit_by_url;
    private String first_url;

    public String getTitle() {
        return title;
    }

    public String getShare_date() {
        return share_date;
    }

    public String getSubmit_by() {
        return submit_by;
    }

    public String getSubmit_by_url() {
        return submit_by_url;
    }

    public String getFirst_url() {
        return first_url;
    }
}
