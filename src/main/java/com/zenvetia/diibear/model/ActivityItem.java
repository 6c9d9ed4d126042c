package com.zenvetia.diibear.model;

import java.io.Serializable;

/**
 * A day's activity record of a child; moments hold its meal entries.
 */
public class ActivityItem {

    /** One meal of the day. */
    public static class MealItem implements Serializable {
    }
}
