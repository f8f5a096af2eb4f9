package com.belvavex.huobabadriver.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time helpers for the red-packet times, countdowns and date ranges.
 */
public class TimeUtil {

    /** Millisecond stamp of a date text in the given pattern, or 0 when it does not parse. */
    public static long getStringToDate(String date, String pattern) {
        try {
            // A new format is made on each call because SimpleDateFormat is not safe to share
            // between threads.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /** The current time in the given pattern. */
    public static String getCurrentTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    /**
     * The time one minute ago in the given pattern, so a push that arrives just after the minute
     * it announces still matches.
     */
    public static String getCurrentTime2(String pattern) {
        // E.g. at 10:00:30 with "HH:mm" this gives "09:59".
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(System.currentTimeMillis() - 60 * 1000));
    }

    /** Tomorrow's date, "yyyy-MM-dd": the day an automatic withdrawal is paid out. */
    public static String getAfter() {
        Calendar cal = Calendar.getInstance();
        // The day rolls over into the next month and year, e.g. the 31st of December gives the 1st
        // of January of the next year.
        cal.add(Calendar.DAY_OF_MONTH, 1);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(cal.getTime());
    }

    /**
     * Time from now until hour:minute:second on the day dayOffset days after now; negative when that
     * moment has passed. Despite the name the result is in milliseconds, because the caller hands
     * it to CountView.setTimills.
     */
    public static int getRemainSecondsOneDay(int dayOffset, Date now, int hour, int minute, int second) {
        // E.g. now at 10:00:00, dayOffset 0 and 12:00:00 give 7200000. The int cast holds only
        // differences up to about 24.8 days.
        Calendar cal = Calendar.getInstance();
        cal.setTime(now);
        cal.add(Calendar.DAY_OF_MONTH, dayOffset);
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, second);
        // Clearing the milliseconds puts the target exactly on the second.
        cal.set(Calendar.MILLISECOND, 0);
        return (int) (cal.getTimeInMillis() - now.getTime());
    }

    /** A duration as "X小时Y分钟", or "Y分钟" under an hour. */
    public static String getAboutTime(long ms) {
        // Part minutes are cut off, e.g. 119999 ms gives "1分钟" and 3660000 ms gives "1小时1分钟".
        long minutes = ms / 60000;
        if (minutes < 60) {
            return minutes + "分钟";
        }
        return minutes / 60 + "小时" + minutes % 60 + "分钟";
    }

    /** Whole seconds of a countdown in milliseconds. */
    public static String getCountTime(long ms) {
        // Truncates, e.g. 2999 gives "2".
        return String.valueOf(ms / 1000);
    }
}
