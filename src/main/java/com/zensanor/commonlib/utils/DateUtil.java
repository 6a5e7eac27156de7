package com.zensanor.commonlib.utils;

import com.alneria.util.TimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateUtil {

    /**
     * Whole days from the first "yyyy-MM-dd" date to the second (negative when the second is
     * earlier); 0 when either cannot be parsed.
     */
    public static int difDaysByMillisecond(String fromDate, String toDate) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try {
            long from = format.parse(fromDate).getTime();
            long to = format.parse(toDate).getTime();
            return (int) Math.round((to - from) / (24d * 60 * 60 * 1000));
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static boolean isToday(long millis) {
        return TimeUtils.isSameDayMillis(millis, System.currentTimeMillis());
    }
}
