/*
 * Formats durations as clock strings or localized text, compares instants by calendar day, and
 * gives today's midnight and today's date string. The methods keep no state. The day comparisons
 * and midnight use Calendar.getInstance, so their results follow the device's default time zone.
 */
package com.alneria.util;

import android.content.Context;

import com.alneria.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

public class TimeUtils {

    public static final int MILLIS_PER_SECOND = 1000;

    private static final int SECONDS_PER_MINUTE = 60;
    private static final int SECONDS_PER_HOUR = 60 * 60;
    /**
     * Computed in int arithmetic; 86,400,000 fits within int and then widens to long.
     */
    private static final long MILLIS_PER_DAY = 24 * 60 * 60 * 1000;

    public static String formatDuration(long miliseconds) {
        // Zero and negative inputs keep this default, and durations of a full day or more are
        // capped at 23:59:59.
        String result = "00:00";
        if (miliseconds > 0) {
            if (miliseconds < MILLIS_PER_DAY) {
                int seconds = (int) (miliseconds / MILLIS_PER_SECOND);
                int sec = seconds % SECONDS_PER_MINUTE;
                // Minutes are taken modulo 60 because hours are shown on their own: 3,725,000 ms
                // gives 3725 s, hour 1, min 2, sec 5, printed as 1:02:05.
                int min = (seconds / SECONDS_PER_MINUTE) % SECONDS_PER_MINUTE;
                int hour = seconds / SECONDS_PER_HOUR;
                StringBuilder formatBuilder = new StringBuilder();
                Formatter formatter = null;
                try {
                    formatter = new Formatter(formatBuilder, Locale.getDefault());
                    if (hour > 0) {
                        result = formatter.format("%d:%02d:%02d", hour, min, sec).toString();
                    } else {
                        // Below an hour the hour field is left out, so 65,000 ms gives 01:05.
                        result = formatter.format("%02d:%02d", min, sec).toString();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (formatter != null) {
                        formatter.flush();
                        formatter.close();
                    }
                }
            } else {
                result = "23:59:59";
            }
        }
        return result;
    }

    public static boolean isSameDay(Date date1, Date date2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        boolean sameYear = cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
        boolean sameMonth = sameYear && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH);
        return sameMonth && cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH);
    }

    public static long getTodayStartMillis() {
        long currentMillis = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentMillis);
        // Zeroing every field below the day gives local midnight; using HOUR_OF_DAY makes the
        // AM/PM field irrelevant.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static String formatDurationText(Context context, int seconds) {
        if (context == null) {
            return "";
        }
        String timerText = "";
        // Negative values also take this first branch and are printed as they are.
        if (seconds < SECONDS_PER_MINUTE) {
            timerText = seconds + context.getString(R.string.common_second);
        } else if (seconds < SECONDS_PER_HOUR) {
            int min = seconds / SECONDS_PER_MINUTE;
            int sec = seconds % SECONDS_PER_MINUTE;
            timerText = String.valueOf(min);
            if (sec > 0) {
                // Leftover seconds are joined with the point string: 125 s gives 2, the point
                // string, 5, the second string. An exact minute count, such as 120 s, gives 2
                // followed by the minute string.
                timerText += context.getString(R.string.common_point) + sec + context.getString(R.string.common_second);
            } else {
                timerText += context.getString(R.string.common_minuter);
            }
        } else {
            int hours = seconds / SECONDS_PER_HOUR;
            // The hour branch always prints minutes and seconds, even when they are zero: 3600 s
            // gives 1, the hours string, 0, the point string, 0, the second string.
            int totalMinutes = (seconds - hours * SECONDS_PER_HOUR) / SECONDS_PER_MINUTE;
            int totalSeconds = (seconds - hours * SECONDS_PER_HOUR) % SECONDS_PER_MINUTE;
            timerText = hours + context.getString(R.string.common_hours) + totalMinutes + context.getString(R.string.common_point) + totalSeconds + context.getString(R.string.common_second);
        }
        return timerText;
    }

    public static String getCurrentDate() {
        try {
            Date curDate = new Date();
            // A fixed locale keeps the digits and pattern the same on every device, while the date
            // itself still comes from the default time zone.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            return format.format(curDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static boolean isSameDayMillis(long m1, long m2) {
        Calendar cal1 = Calendar.getInstance();
        // Same year, month and day comparison as isSameDay, starting from epoch milliseconds.
        cal1.setTime(new Date(m1));
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(new Date(m2));
        boolean sameYear = cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
        boolean sameMonth = sameYear && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH);
        return sameMonth && cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH);
    }
}
