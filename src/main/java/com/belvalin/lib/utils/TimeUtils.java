/*
 * Formats durations as zero-padded clock strings and dates as year-month-day text.
 */
package com.belvalin.lib.utils;

import java.util.Date;

public class TimeUtils {

    public static String timeFormat(long m) {
        return timeFormat(m, true, true);
    }

    public static String timeFormat(long m, boolean ms) {
        return timeFormat(m, ms, true);
    }

    /**
     * m counts milliseconds when ms is true and seconds otherwise, and integer division drops any
     * sub-second remainder. With h set, 3725000 ms becomes 3725 s, which gives second 5, then 62
     * minutes, so minutes 2 and hour 1, producing 01:02:05.
     */
    public static String timeFormat(long m, boolean ms, boolean h) {
        String ret = "";
        if (ms) {
            m /= 1000;
        }
        m = (int)Math.ceil(m);

        int second = (int) (m % 60);
        ret = (second < 10 ? "0" : "") + second;


        m = (m - second) / 60;
        int minutes = (int) (m % 60);

        if (h) {
            ret = (minutes < 10 ? "0" : "") + minutes + ":" + ret;
            int hour = (int) ((m - minutes) / 60);
            ret = (hour < 10 ? "0" : "") + hour + ":" + ret;

        } else {
            ret = (minutes < 10 ? "0" : "") + minutes + ":" + ret;
        }

        return ret;
    }

    /**
     Formats the date as year-month-day.
     **/
    public static String dateFormat(Date d) {
        return dateFormat(d, false);
    }
    /**
     * Date counts years from 1900 and months from 0. With isZeroPrefix, month 3 and day 5 are
     * written as 03 and 05.
     */
    public static String dateFormat(Date d, boolean isZeroPrefix) {
        String ret = "";

        // year
        int year = d.getYear() + 1900;
        ret += year + "-";

        // month
        int month = d.getMonth() + 1;
        ret += (isZeroPrefix && month < 10 ? "0" : "") + month + "-";

        // date
        int date = d.getDate();
        ret += (isZeroPrefix && date < 10 ? "0" : "") + date;

        return ret;
    }

}
