package com.belvavex.huobabadriver.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Chinese resident ID number check.
 */
public class ValidateUtils {

    /** Province codes, the first two digits of an ID number. */
    private static final List<String> AREA_CODES = Arrays.asList("11", "12", "13", "14", "15", "21", "22", "23",
            "31", "32", "33", "34", "35", "36", "37", "41", "42", "43", "44", "45", "46", "50", "51", "52", "53",
            "54", "61", "62", "63", "64", "65", "71", "81", "82", "91");

    /**
     * Weights of the first 17 digits. The weighted sum mod 11 picks the check character from
     * CHECK_CODES, e.g. a remainder of 2 gives 'X'.
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /**
     * Returns "" for a valid 18-digit (or old 15-digit) ID number, otherwise the reason it is not.
     * An impossible birth date is reported as text too; the declared ParseException is kept for the
     * callers, which catch it.
     */
    public static String IDCardValidate(String idCard) throws ParseException {
        // Upper-casing lets a lower-case 'x' check character pass.
        String id = idCard == null ? "" : idCard.trim().toUpperCase(Locale.US);
        if (id.length() != 15 && id.length() != 18) {
            return "身份证号码长度应该为15位或18位";
        }
        // In an 18-character number only the last character may be X. A 15-digit number must be
        // all digits.
        String body = id.length() == 18 ? id.substring(0, 17) : id;
        if (!body.matches("\\d+")) {
            return "身份证号码除最后一位外都应为数字";
        }
        // A 15-digit number holds a two-digit birth year, which is taken as 19xx.
        String birth = id.length() == 18 ? id.substring(6, 14) : "19" + id.substring(6, 12);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Strict parsing rejects dates that do not exist, such as day 30 of February.
        format.setLenient(false);
        Date birthday;
        try {
            birthday = format.parse(birth);
        } catch (ParseException e) {
            return "身份证生日无效";
        }
        Calendar oldest = Calendar.getInstance();
        // Birth dates in the future or more than 150 years back are rejected.
        oldest.add(Calendar.YEAR, -150);
        if (birthday.after(new Date()) || birthday.before(oldest.getTime())) {
            return "身份证生日不在有效范围";
        }
        if (!AREA_CODES.contains(id.substring(0, 2))) {
            return "身份证地区编码错误";
        }
        if (id.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                // This runs only after the first 17 characters have been checked to be digits, so
                // each value is 0 to 9.
                sum += (id.charAt(i) - '0') * WEIGHTS[i];
            }
            if (id.charAt(17) != CHECK_CODES.charAt(sum % 11)) {
                return "身份证校验码错误";
            }
        }
        return "";
    }
}
