/*
 * Formats Unix timestamps given in seconds into display strings. formatFriendlyTime compares a
 * timestamp with the current time and picks one of several forms: hours or minutes ago, just now,
 * yesterday plus the time, month-day-time, or full date-time. It reads the localized phrases from
 * the application resources via AppManager. The other methods wrap SimpleDateFormat patterns,
 * parse a date string back to seconds, compare two texts and count whole days between millisecond
 * values.
 */
package utils;

import android.text.TextUtils;

import com.cn.daltelor.R;
import com.cn.daltelor.core.AppManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    public static String DATE_PATTERN = "yyyy-MM-dd";
    /**
     * Lengths are in seconds, to match the second-based timestamps.
     */
    private static final long HOUR = 3600;
    private static final long MINUTE = 60;

    /**
     * 友好化时间
     *
     * @param time 传入时间戳
     */
    public static String formatFriendlyTime(String time) {
        if (TextUtils.isEmpty(time))
            return "";
        long currentSecond = System.currentTimeMillis() / 1000;
        // time must hold a decimal number; other text makes Long.valueOf throw
        // NumberFormatException.
        long when = Long.valueOf(time);
        long interval = currentSecond - when;
        int nowDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        int nowYear = Calendar.getInstance().get(Calendar.YEAR);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(when * 1000);
        int dealDay = c.get(Calendar.DAY_OF_YEAR);
        int dealYear = c.get(Calendar.YEAR);
        String friendlyTime;
        // The branches compare calendar year and day of year, not elapsed time, so a timestamp
        // from 31 December read on 1 January takes the full date-time branch.
        if (nowYear - dealYear < 1) {
            if (nowDay - dealDay < 1) {
                // For the same day, an interval of 7300 seconds gives 7300/3600 = 2 hours, 150
                // seconds gives 2 minutes, and under 60 seconds gives the just-now text.
                if (interval >= HOUR) {
                    long hour = interval / HOUR;
                    friendlyTime = hour
                            + AppManager.getInstance().getApplication().getString(R.string.time_hour_before);
                } else if (interval >= MINUTE && interval < HOUR) {
                    long minute = interval / MINUTE;
                    friendlyTime = minute
                            + AppManager.getInstance().getApplication().getString(R.string.time_minute_before);
                } else {
                    friendlyTime = AppManager.getInstance().getApplication()
                            .getString(R.string.time_just_now);
                }
            } else if (nowDay - dealDay < 2) {
                // Covers the previous day of the year: the yesterday text followed by HH:mm.
                friendlyTime = AppManager.getInstance().getApplication().getString(R.string.time_yesterday)
                        + formatTime(when);
            } else {
                friendlyTime = formatMonthDayTime(when);
            }
        } else {
            friendlyTime = formatDateTime(when);
        }
        return friendlyTime;
    }

    /**
     * change unix timestamps to readable date
     */
    public static String formatDateTime(long timestamps) {

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The seconds are multiplied by 1000 because Date takes milliseconds; output uses the
        // default time zone.
        return format.format(new Date(timestamps * 1000));
    }

    /**
     * change unix timestamps to readable time
     */
    public static String formatTime(long timestamps) {

        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(new Date(timestamps * 1000));
    }

    /**
     * change unix timestamp to readable time
     */
    public static String formatMonthDayTime(long timestamps) {

        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        return format.format(new Date(timestamps * 1000));
    }

    /**
     * change unix timestamps to yearMonth
     */
    public static String formatYearMonth(long timestamps) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        return format.format(new Date(timestamps * 1000));
    }

    /**
     * date to string
     */
    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /**
     * string to timestamps
     * yyyy-MM-dd HH:mm:ss
     */
    public static String toTimestampSeconds(String time) {
        String timestamps = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // The string is parsed in the default time zone and divided down to seconds; a parse
            // failure leaves the empty string as the result.
            timestamps = String.valueOf(sdf.parse(time).getTime() / 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timestamps;
    }

    // 判断文本相同
    public static boolean isSameText(String text1, String text2) {

        // An empty text2 (null, blank or "null" as judged by UiUtils.isEmptyText) never matches,
        // even when text1 is the same.
        if (UiUtils.isEmptyText(text2)) {
            return false;
        }
        return text2.equals(text1);
    }

    /**
     * 算两个日期相差天数
     *
     * @param date1 起始
     * @param date2 结束
     */
    public static int daysBetween(long date1, long date2) {
        long date3 = new Date(date1).getTime();
        long date4 = new Date(date2).getTime();
        // Both arguments are milliseconds, and the Date round trip keeps them unchanged. The
        // division by 86,400,000 truncates toward zero, so 36 hours gives 1 and minus 36 hours
        // gives -1.
        return (int) ((date4 - date3) / (1000 * 3600 * 24));
    }

}
