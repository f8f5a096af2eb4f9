package com.belvavex.huobabadriver.util;

import com.amap.api.navi.model.AMapNaviPath;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

/**
 * Text helpers: notice titles, and the route summaries of the navigation screen.
 */
public class Utils {

    /** Whole-number format whose output Long.valueOf can read back. */
    public static DecimalFormat fnum1 = new DecimalFormat("0", new DecimalFormatSymbols(Locale.US));

    /** The text between the first start marker and the end marker after it, or "" without both. */
    public static String subString(String text, String start, String end) {
        // E.g. subString("a[b]c", "[", "]") gives "b".
        int from = text.indexOf(start);
        if (from < 0) {
            return "";
        }
        from += start.length();
        // The end marker is searched for only after the start marker, so an earlier end marker is
        // ignored.
        int to = text.indexOf(end, from);
        if (to < 0) {
            return "";
        }
        return text.substring(from, to);
    }

    /** A duration in seconds as "X小时Y分钟" or "Y分钟", rounded up to whole minutes. */
    public static String getFriendlyTime(int seconds) {
        // Adding 59 rounds up, e.g. 61 s gives "2分钟" and 0 gives "0分钟".
        int minutes = (seconds + 59) / 60;
        if (minutes < 60) {
            return minutes + "分钟";
        }
        return minutes / 60 + "小时" + minutes % 60 + "分钟";
    }

    /** A distance in metres as "N米" or "X.X公里". */
    public static String getFriendlyDistance(int metres) {
        if (metres < 1000) {
            return metres + "米";
        }
        // US symbols keep the point as the decimal separator, e.g. 1260 gives "1.3公里".
        return new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US)).format(metres / 1000d) + "公里";
    }

    /** The route's traffic-light count, e.g. "红绿灯3个 ". */
    public static String getRouteOverView(AMapNaviPath path) {
        if (path == null) {
            return "";
        }
        List<?> lights = path.getLightList();
        // A missing light list counts as 0. The trailing space is part of the text.
        return "红绿灯" + (lights == null ? 0 : lights.size()) + "个 ";
    }
}
