/*
 * Converts date strings to and from dates through one parse helper, which returns null for a null
 * or unreadable string. Each public method then picks its own fallback: an empty string, the
 * current date or the current time. Server times are read in UTC and every other format in the
 * device's zone, and Locale.US keeps the patterns independent of the device language.
 */
package com.zaltavik.bangin.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date formats of Facebook's Graph and of the app's server. Server times are UTC.
 */
public class DateTimeUtils {

    public static final String DATE_FORMAT_FACEBOOK_BIRTHDAY = "MM/dd/yyyy";
    public static final String DATE_FORMAT_BIRTHDAY = "yyyy-MM-dd";
    public static final String DATE_FORMAT_SERVER = "yyyy-MM-dd HH:mm:ss";

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * Re-formats a date string; an unreadable date gives "".
     */
    public static String formatDateForString(String inFormat, String outFormat, String date) {
        Date parsed = parse(inFormat, date, TimeZone.getDefault());
        return parsed == null ? "" : new SimpleDateFormat(outFormat, Locale.US).format(parsed);
    }

    /**
     * An unreadable date gives the current date.
     */
    public static Date formatStringForDate(String format, String date) {
        Date parsed = parse(format, date, TimeZone.getDefault());
        return parsed == null ? new Date() : parsed;
    }

    /**
     * A server time (UTC) in milliseconds; an unreadable time gives now.
     */
    public static long formatDateStringToTimeinmilsUTCtoLocal(String date) {
        Date parsed = parse(DATE_FORMAT_SERVER, date, TimeZone.getTimeZone("UTC"));
        return parsed == null ? System.currentTimeMillis() : parsed.getTime();
    }

    /**
     * Buckets the gap with truncating division: 150 s gives "2 min ago", 90 min "1 h ago", 30 h
     * "yesterday" and 50 h "2 days ago". A time in the future gives "just now".
     */
    public static String getTimeAgo(long time, long now) {
        long diff = now - time;
        if (diff < MINUTE) {
            return "just now";
        } else if (diff < HOUR) {
            return diff / MINUTE + " min ago";
        } else if (diff < DAY) {
            return diff / HOUR + " h ago";
        } else if (diff < 2 * DAY) {
            return "yesterday";
        }
        return diff / DAY + " days ago";
    }

    private static Date parse(String format, String date, TimeZone timeZone) {
        if (date == null) {
            return null;
        }
        // A new formatter on each call, since SimpleDateFormat keeps mutable state and cannot be
        // shared between threads.
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.US);
        dateFormat.setTimeZone(timeZone);
        try {
            return dateFormat.parse(date);
        } catch (ParseException e) {
            return null;
        }
    }
}
