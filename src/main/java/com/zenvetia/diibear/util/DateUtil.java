package com.zenvetia.diibear.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * The server's dates: "yyyy-MM-dd", optionally followed by a time.
 */
public class DateUtil {

    private static SimpleDateFormat dayFormat() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setLenient(false);
        return format;
    }

    /** The date part of a server time: "2024-05-01T10:00:00Z" gives "2024-05-01". */
    public static String formatDate(String time) {
        return time.length() > 10 ? time.substring(0, 10) : time;
    }

    public static boolean isValidDate(String date) {
        try {
            parseDate(date);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    public static Date parseDate(String date) throws ParseException {
        return dayFormat().parse(date);
    }

    /** Whole days from start to end: 2024-05-01 to 2024-05-03 gives 2. */
    public static int daysBetween(Date start, Date end) {
        return (int) TimeUnit.MILLISECONDS.toDays(end.getTime() - start.getTime());
    }
}
