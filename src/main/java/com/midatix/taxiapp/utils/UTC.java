package com.midatix.taxiapp.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Conversions between the server's times ("yyyy-MM-dd HH:mm" in GMT) and local times.
 */
public class UTC {

    /**
     * "yyyy-MM-dd HH:mm" in GMT to the local time of day, "hh:mm a". For example
     * "2024-05-01 14:30" in GMT+2 gives "04:30 PM". Null or unreadable input gives "".
     */
    public static String getLocalTime(String gmtDateTime) {
        if (gmtDateTime == null) {
            return "";
        }
        SimpleDateFormat gmtFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        gmtFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            Date date = gmtFormat.parse(gmtDateTime);
            SimpleDateFormat localFormat = new SimpleDateFormat("hh:mm a");
            localFormat.setTimeZone(TimeZone.getDefault());
            return localFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Epoch milliseconds to "yyyy-MM-dd HH:mm" in GMT, the form the server takes.
     */
    public static String getGMTTimeString(long millis) {
        SimpleDateFormat gmtFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        gmtFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        return gmtFormat.format(new Date(millis));
    }
}
