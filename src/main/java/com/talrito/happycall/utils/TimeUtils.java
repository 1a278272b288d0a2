/*
 * Returns the current local time in 24-hour "HH:mm" form using the default time zone, for example
 * "14:05".
 */
package com.talrito.happycall.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
    /**
     * 获取当前时间
     */
    public static String getTimer() {
        long time = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        Date date = new Date(time);
        return format.format(date);
    }
}
