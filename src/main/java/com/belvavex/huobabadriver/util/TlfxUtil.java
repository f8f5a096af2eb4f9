package com.belvavex.huobabadriver.util;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Date formatting for the times the server sends, date stamps for the times the app sends, and
 * phone and plate checks.
 */
public class TlfxUtil {

    /**
     * Texts the app reads or builds, most specific first. "MM月dd日 HH:mm" is the return-trip text
     * made by HuiChengChe and has no year.
     */
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd",
            "yyyy-MM", "MM月dd日 HH:mm"};

    /**
     * Exactly 11 digits, starting with 1 and then 3 to 9. Spaces and a country prefix fail.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * Province abbreviation, issuing letter, then 5 (normal) or 6 (new-energy) characters; the last
     * may also be 挂/学/警/港/澳. I and O are not used on plates.
     */
    private static final Pattern CAR_NUMBER = Pattern.compile(
            "^[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼][A-HJ-NP-Z][A-HJ-NP-Z0-9]{4,5}[A-HJ-NP-Z0-9挂学警港澳]$");

    /** Order and news times, e.g. "2020-01-02 03:04". */
    public static String OrderDate(String time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }

    /** Time a stop was reached, e.g. "01-02 03:04". */
    public static String Tujingdian(String time) {
        return format(time, "MM-dd HH:mm");
    }

    /** Day of a balance entry, e.g. "01月02日". */
    public static String Date(String time) {
        return format(time, "MM月dd日");
    }

    /** Month of a sticker review, e.g. "2020年01月". */
    public static String Month(String time) {
        return format(time, "yyyy年MM月");
    }

    /** e.g. "2020年01月02日 03:04"; the first 11 characters are the date alone. */
    public static String YEARS_MONTH_DAY(String time) {
        return format(time, "yyyy年MM月dd日 HH:mm");
    }

    /** Return-trip text of a picked "yyyy-MM-dd HH:mm" time, e.g. "01月02日 03:04". */
    public static String HuiChengChe(String time) {
        return format(time, "MM月dd日 HH:mm");
    }

    /**
     * Millisecond stamp of a date text ("yyyy-MM-dd", a date with time, or the return-trip text).
     * A text without a year is taken in the coming twelve months.
     */
    public static String dateToStamp(String time) throws ParseException {
        // Text that fits no known form throws a ParseException rather than giving 0.
        return String.valueOf(parse(time).getTime());
    }

    /** Millisecond stamp of the first day of an annual-inspection month "yyyy-MM". */
    public static String Nianjian(String time) throws ParseException {
        // Parsed in the device's time zone, so this is local midnight on the 1st.
        Date date = new SimpleDateFormat("yyyy-MM", Locale.CHINA).parse(time);
        return String.valueOf(date.getTime());
    }

    public static boolean isMobile(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }

    public static boolean isCarnumberNO(String carNumber) {
        return carNumber != null && CAR_NUMBER.matcher(carNumber).matches();
    }

    /** The text in the new pattern, or the text itself when it is not a known date. */
    private static String format(String time, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).format(parse(time));
        } catch (ParseException e) {
            // A null time shows as "".
            return time == null ? "" : time;
        }
    }

    /** Reads a millisecond or second stamp, or a text in one of PATTERNS. */
    private static Date parse(String time) throws ParseException {
        if (time == null) {
            throw new ParseException("null date", 0);
        }
        String text = time.trim();
        // Stamps of 9 or 10 digits count as seconds and are multiplied by 1000. Stamps of 11 to 13
        // digits are already milliseconds.
        if (text.matches("\\d{9,13}")) {
            long stamp = Long.parseLong(text);
            return new Date(text.length() <= 10 ? stamp * 1000 : stamp);
        }
        // The pattern order matters because a parse that matches only the start of the text is
        // accepted. "2020-01-02" would also match "yyyy-MM" if that came first.
        for (String pattern : PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            // Strict parsing rejects a text such as "2020-13-45" instead of rolling it over.
            format.setLenient(false);
            // This form of parse returns null instead of throwing, so the next pattern is tried.
            Date date = format.parse(text, new ParsePosition(0));
            if (date == null) {
                continue;
            }
            // Only "MM月dd日 HH:mm" has no year, and it parses into 1970, so the year is set here.
            if (!pattern.contains("yyyy")) {
                Calendar now = Calendar.getInstance();
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                // E.g. in December "01月05日 08:00" moves to next January, while a time from
                // yesterday stays in this year.
                cal.set(Calendar.YEAR, now.get(Calendar.YEAR));
                // A month and day already more than a day past belong to next year.
                if (cal.getTimeInMillis() < now.getTimeInMillis() - 24L * 3600 * 1000) {
                    cal.add(Calendar.YEAR, 1);
                }
                date = cal.getTime();
            }
            return date;
        }
        throw new ParseException("Unparseable date: " + time, 0);
    }
}
