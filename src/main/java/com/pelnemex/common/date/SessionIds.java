package com.pelnemex.common.date;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SessionIds {
    private static String sessionId;

    /**
     * The id of this process's session: its start time, e.g. "20190601_142233". The same value
     * for every call until the process ends.
     */
    public static synchronized String get() {
        if (sessionId == null) {
            sessionId = formatDate(System.currentTimeMillis(), "yyyyMMdd_HHmmss");
        }
        return sessionId;
    }

    public static String formatDate(long date) {
        return formatDate(date, null);
    }

    /**
     * A null pattern falls back to "yyyy/MM/dd HH:mm:ss". Each call builds its own
     * SimpleDateFormat, which is not thread-safe, so no formatter is shared. The default time zone
     * applies.
     */
    public static String formatDate(long date, String pattern) {
        String formatting = pattern == null ? "yyyy/MM/dd HH:mm:ss" : pattern;
        SimpleDateFormat dateFormat = new SimpleDateFormat(formatting, Locale.getDefault());
        return dateFormat.format(new Date(date));
    }

    /**
     * Uses the current day in the default time zone.
     */
    public static String today() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return format.format(new Date());
    }
}
