package com.zenvetia.diibear.model;

/**
 * A row of the child's calendar. Kind 1 is a school activity from date_start to date_end
 * ("yyyy-MM-ddTHH:mm...") with a coloured type; kind 2 is an event on one date from start_time to
 * end_time. currentTime says whether it is past (-1), today (0) or to come (1).
 */
public class CalendarEve {
    private int kind;
    private int currentTime;
    private String title;
    private String describe;
    private TypeBean type;
    private String date_start;
    private String date_end;
    private String event_name;
    private String date;
    private String start_time;
    private String end_time;

    public int getKind() {
        return kind;
    }

    public int getCurrentTime() {
        return currentTime;
    }

    public String getTitle() {
        return title;
    }

    public String getDescribe() {
        return describe;
    }

    public TypeBean getType() {
        return type;
    }

    public String getDate_start() {
        return date_start;
    }

    public String getDate_end() {
        return date_end;
    }

    public String getEvent_name() {
        return event_name;
    }

    public String getDate() {
        return date;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    /** The kind of activity: its name and its colour ("#RRGGBB"). */
    public static class TypeBean {
        private String title;
        private String color;

        public String getTitle() {
            return title;
        }

        public String getColor() {
            return color;
        }
    }
}
