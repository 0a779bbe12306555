/*
 * Date checks against the current clock: same calendar day, or within the past seven days.
 */
package com.ja.sdk.vdaoyb.util;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class TimeUtils {
    public static boolean isSameDay(long timestampMillis){
        // Calendar.getInstance uses the default time zone and locale, so "same day" follows the
        // device's local date.
        Calendar target=Calendar.getInstance();
        target.setTimeInMillis(timestampMillis);
        Calendar today=Calendar.getInstance();
        return target.get(Calendar.YEAR)==today.get(Calendar.YEAR)
                && target.get(Calendar.DAY_OF_YEAR)==today.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isWithinLastWeek(long timestampMillis){
        long now=System.currentTimeMillis();
        long diff=now-timestampMillis;
        long sevenDays=TimeUnit.DAYS.toMillis(7);
        // Inclusive window from now back to exactly 604,800,000 ms. Future timestamps give a
        // negative diff and return false.
        return diff>=0 && diff<=sevenDays;
    }
}
