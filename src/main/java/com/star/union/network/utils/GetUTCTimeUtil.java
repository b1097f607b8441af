/*
 * Converts between epoch values and date strings. timeStamp2Date formats a timestamp given in
 * seconds in the default zone. getUTCTimeStr renders a millisecond instant as UTC year-month-day
 * HH:mm. getLocalTimeFromUTC parses such a UTC string and renders it again in the device zone.
 * getUTCTimeStr and getLocalTimeFromUTC share one static SimpleDateFormat, and getLocalTimeFromUTC
 * changes its time zone on every call.
 */
package com.star.union.network.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public final class GetUTCTimeUtil {
    private static DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public static String timeStamp2Date(String mSecond, String timeFormat) {
        String date;
        // A null, empty or literal "null" input returns an empty string rather than failing.
        if (mSecond == null || mSecond.isEmpty() || mSecond.equals("null"))
            return "";
        if (timeFormat == null || timeFormat.isEmpty())
            timeFormat = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(timeFormat);
        // Appending "000" turns seconds into milliseconds as text, so "60" becomes 60000, one
        // minute after the epoch. Input that is not numeric throws NumberFormatException.
        date = sdf.format(new Date(Long.parseLong(mSecond + "000")));
        return date;
    }

    public static String getUTCTimeStr(long millisecond) {
        StringBuffer UTCTimeBuffer = new StringBuffer();
        String str = null;
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millisecond);
        // Subtracting the zone and daylight-saving offsets shifts local wall time to UTC.
        int zoneOffset = cal.get(Calendar.ZONE_OFFSET);
        int dstOffset = cal.get(Calendar.DST_OFFSET);
        cal.add(Calendar.MILLISECOND, -(zoneOffset + dstOffset));
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        // Month and day are not zero-padded, so month 3 and day 5 give "3-5", not "03-05".
        UTCTimeBuffer.append(year).append("-").append(month).append("-").append(day);
        if (hour < 10) {
            UTCTimeBuffer.append(" ").append("0" + hour).append(":");
        } else {
            UTCTimeBuffer.append(" ").append(hour).append(":");
        }
        if (minute < 10) {
            UTCTimeBuffer.append("0" + minute);
        } else {
            UTCTimeBuffer.append(minute);
        }
        try {
            // The parse only checks that the text fits the shared yyyy-MM-dd HH:mm pattern; if it
            // does not, the method returns null.
            format.parse(UTCTimeBuffer.toString());
            str = UTCTimeBuffer.toString();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

    public static String getLocalTimeFromUTC(String UTCTime) {
        String str = null;
        try {
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = format.parse(UTCTime);
            // Reads the input as UTC, then formats it in the device's default zone.
            format.setTimeZone(TimeZone.getDefault());
            str = format.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }
}
