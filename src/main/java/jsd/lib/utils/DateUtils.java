package jsd.lib.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time formatting helpers.
 */
public class DateUtils {

    public static String getDateToStr(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * Formats a timestamp in milliseconds.
     */
    public static String formatTimeStamp(long millis, String pattern) {
        return getDateToStr(new Date(millis), pattern);
    }

    /**
     * Friendly text for a Unix time in seconds: 刚刚, x分钟前, today's HH:mm, 昨天 HH:mm, MM-dd, or yyyy-MM-dd for older years.
     */
    public static String getTimeStr(Long seconds) {
        long millis = seconds * 1000;
        long diff = System.currentTimeMillis() - millis;
        if (diff >= 0 && diff < 60 * 1000) {
            return "刚刚";
        }
        if (diff >= 0 && diff < 60 * 60 * 1000) {
            return diff / (60 * 1000) + "分钟前";
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            return formatTimeStamp(millis, "yyyy-MM-dd");
        }
        int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
        if (days == 0) {
            return formatTimeStamp(millis, "HH:mm");
        }
        if (days == 1) {
            return formatTimeStamp(millis, "昨天 HH:mm");
        }
        return formatTimeStamp(millis, "MM-dd");
    }
}
