/*
 * Turns epoch-millisecond timestamps into display strings for the chat list, media list, section
 * headers, message times and last-seen status. Each formatter sorts the date with isToday and
 * isYesterday (the status formatter also with isAWeekAgo), which rely on DateUtils.isToday
 * comparing calendar days in the device's default time zone, then picks HH:mm, a string resource
 * or a DateUtils date. Output therefore depends on the device clock, time zone and locale.
 */
package com.vallano.criptoo.utils;

import android.content.Context;
import android.text.format.DateUtils;

import com.vallano.criptoo.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/*
 * A helpers for formatting timestamps related to message display or user presence.
 */
public class TimeUtils {


    private static String TAG = TimeUtils.class.getSimpleName();

    /**
     * Today gives zero-padded 24-hour time such as 09:05, yesterday the day_yesterday resource,
     * older dates a numeric date with year. Upper-casing only affects the text labels. A null
     * timestamp throws when unboxed.
     */
    public static String formatTimestampChatList(Context mContext, Long pTimestamp) {
        Date vDate = new Date(pTimestamp);
        Calendar vCalendar = Calendar.getInstance();
        vCalendar.setTime(vDate);
        int vHour = vCalendar.get(Calendar.HOUR_OF_DAY);
        int vMinutes = vCalendar.get(Calendar.MINUTE);
        String time;

        if (isToday(vDate)) {
            time = String.format("%02d:%02d", vHour, vMinutes);
        }
        else if (isYesterday(vDate)) {
            time = mContext.getResources().getString(R.string.day_yesterday);
        } else {
            int flags = DateUtils.FORMAT_SHOW_DATE |
                    DateUtils.FORMAT_SHOW_YEAR |
                    DateUtils.FORMAT_NUMERIC_DATE;
            time = DateUtils.formatDateTime(mContext, pTimestamp, flags);
        }

        return time.toUpperCase();
    }

    /**
     * Same rules as formatTimestampChatList, but the text is returned without upper-casing.
     */
    public static String formatTimestampMediaList(Context mContext, Long pTimestamp) {
        Date vDate = new Date(pTimestamp);
        Calendar vCalendar = Calendar.getInstance();
        vCalendar.setTime(vDate);
        int vHour = vCalendar.get(Calendar.HOUR_OF_DAY);
        int vMinutes = vCalendar.get(Calendar.MINUTE);
        String time;

        if (isToday(vDate)) {
            time = String.format("%02d:%02d", vHour, vMinutes);
        }
        else if (isYesterday(vDate)) {
            time = mContext.getResources().getString(R.string.day_yesterday);
        }
        else {
            int flags = DateUtils.FORMAT_SHOW_DATE |
                    DateUtils.FORMAT_SHOW_YEAR |
                    DateUtils.FORMAT_NUMERIC_DATE;
            time = DateUtils.formatDateTime(mContext, pTimestamp, flags);
        }

        return time;
    }

    /**
     * Adds one day and asks whether that lands on today's date: 23:30 yesterday plus 24 hours is
     * 23:30 today, so true.
     */
    public static boolean isYesterday(Date pDate) {
        return DateUtils.isToday(pDate.getTime() + DateUtils.DAY_IN_MILLIS);
    }

    /**
     * True only when the date is exactly seven calendar days before today, not anywhere in the
     * past week: on a Monday, last Monday matches and last Tuesday does not.
     */
    public static boolean isAWeekAgo(Date pDate) {
        return DateUtils.isToday(pDate.getTime() + DateUtils.WEEK_IN_MILLIS);
    }

    /**
     * Whether the given date falls on today.
     * @param pDate the date to check.
     * @return true if today, false if not.
     */
    public static boolean isToday(Date pDate) {

        // Compares calendar dates, not a 24-hour window, so 00:10 today counts while 23:50
        // yesterday does not.
        return DateUtils.isToday(pDate.getTime());
    }


    /**
     * Get a header label: today, yesterday or the date.
     *
     * @param pContext holds the context
     * @param pTimeStamp holds the timestamp
     * @return the upper-cased label
     */
    public static String formatTimestamp(Context pContext, Long pTimeStamp) {

        Date vDate = new Date(pTimeStamp);
        Calendar vCalendar = Calendar.getInstance();
        vCalendar.setTime(vDate);
        String vHeaderDate;

        if (isToday(vDate)) {
            vHeaderDate = pContext.getResources().getString(R.string.day_today);
        } else if (isYesterday(vDate)) {
            vHeaderDate = pContext.getResources().getString(R.string.day_yesterday);
        } else {
            // Unlike the list formatters no numeric flag is set, so the locale's written date form
            // with year is used.
            vHeaderDate = DateUtils.formatDateTime(pContext,
                    pTimeStamp, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);
        }
        return vHeaderDate.toUpperCase();
    }

    public static String formatMessageTimestamp(Long pTimeStamp) {
        Date date = new Date(pTimeStamp);
        Calendar vCalendar = Calendar.getInstance();
        vCalendar.setTime(date);
        // HH gives 24-hour time in the default time zone.
        SimpleDateFormat destFormat = new SimpleDateFormat("HH:mm");
        return destFormat.format(vCalendar.getTime());
    }


    /**
     * Get the online status, or the day and hour of the last connection.
     *
     * @param pContext holds the context
     * @param pTimeStamp holds the timestamp
     * @return the online text or the last connection text
     */
    public static String formatConnectionStatusTimestamp(Context pContext, Long pTimeStamp) {

        Date vDate = new Date(pTimeStamp);
        Calendar vCalendar = Calendar.getInstance();
        vCalendar.setTime(vDate);

        Date vNow = new Date();
        Calendar vNowCalendar = Calendar.getInstance();
        vNowCalendar.setTime(vNow);

        if (isToday(vDate)) {
            // Under 6000 ms since the timestamp counts as online: 4000 ms ago shows the online
            // text, 7000 ms ago shows today with its time. A timestamp later than now gives a
            // negative gap and also reads as online.
            if (vNow.getTime() - vDate.getTime() < TimeUnit.SECONDS.toMillis(6)) {

                return pContext.getString(R.string.info_chat_online);
            } else {

                SimpleDateFormat destFormat = new SimpleDateFormat("HH:mm");
                String time = destFormat.format(vCalendar.getTime());
                String day = pContext.getResources().getString(R.string.day_today);
                // The connection resource must contain the tokens DAY and HOUR, which are replaced
                // by the day label and the time.
                return pContext.getString(R.string.info_chat_connection).replace("DAY", day).replace("HOUR", time);

            }
        } // check if a week ago or yesterday
        else if (isYesterday(vDate)) {

            SimpleDateFormat destFormat = new SimpleDateFormat("HH:mm");
            String time = destFormat.format(vCalendar.getTime());
            String day = pContext.getResources().getString(R.string.day_yesterday);
            return pContext.getString(R.string.info_chat_connection).replace("DAY", day).replace("HOUR", time);
        } else if (isAWeekAgo(vDate)) {

            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
            // EEE is the short weekday name in the default locale.
            SimpleDateFormat df = new SimpleDateFormat("EEE");
            String time = timeFormat.format(vCalendar.getTime());
            String day = df.format(vCalendar.getTime());
            return pContext.getString(R.string.info_chat_connection).replace("DAY", day).replace("HOUR", time);
        } else {

            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
            // No year in this pattern, so a date from an earlier year shows only day and month.
            SimpleDateFormat df = new SimpleDateFormat("dd/MM");
            String date = df.format(vCalendar.getTime());
            String time = timeFormat.format(vCalendar.getTime());
            return pContext.getString(R.string.info_chat_connection).replace("DAY", date).replace("HOUR", time);
        }
    }
}
