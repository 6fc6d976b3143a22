/*
 * Static helpers for the ad code: a network check and a calendar-day comparison for last-show
 * dates.
 */
package com.cn.talvatro.contract;

import java.util.Calendar;
import java.util.Date;

import utils.NetworkUtils;

public class AdUtils {
    /**
     * 是否有网络可以获取
     * @return 可以/不可以
     */
    public static boolean isNetworkAvailable(){
        return NetworkUtils.isConnected();
    }

    /**
     * 判断两个date是否为同一天
     */
    public static boolean isSameDay(Date date1, Date date2) {
        // Calendar.getInstance uses the default time zone, so 23:59 and 00:01 of the next day
        // count as different days.
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        boolean isSameYear = cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
        boolean isSameMonth = isSameYear && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH);
        return isSameMonth && cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH);
    }

}
