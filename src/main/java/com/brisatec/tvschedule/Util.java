/*
 * Static helpers that format the current time and date with SimpleDateFormat and turn time or date
 * strings into minutes or a weekday name. The four-digit HHmm output of getTime is the format that
 * convertHourToMin expects.
 */
package com.brisatec.tvschedule;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Util {
    public static String getTime() {
        long mNow = System.currentTimeMillis();
        Date mReDate = new Date(mNow);
        SimpleDateFormat mFormat = new SimpleDateFormat("HHmm", Locale.getDefault());
        String getTime = mFormat.format(mReDate);

        return getTime;
    }

    public static int convertHourToMin(String time) { // 1120
        // Needs at least four characters, two-digit hours then minutes: "1120" gives 11*60+20 =
        // 680. Shorter input throws StringIndexOutOfBoundsException.
        int tmpHour = Integer.parseInt(time.substring(0, 2));
        int tmpMin = Integer.parseInt(time.substring(2, 4));

        return (tmpHour * 60) + tmpMin;
    }

    public static String getToolbarDate() {
        long mNow = System.currentTimeMillis();
        Date mReDate = new Date(mNow);
        SimpleDateFormat mFormat = new SimpleDateFormat("MM-dd");
        String getDate = mFormat.format(mReDate);

        return getDate;
    }

    public static String getToolbarWeek(String ymd) {
        // Expects yyyy-MM-dd, the format that getDate produces.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

        Date date = null;
        try {
            date = formatter.parse(ymd);
        } catch (Exception e) {
        }

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and the switch maps these to
        // one-character weekday names in that order.
        int week = cal.get(Calendar.DAY_OF_WEEK);

        String day_kor = "";
        switch (week) {
            case 1:
                day_kor = "일";
                break;
            case 2:
                day_kor = "월";
                break;
            case 3:
                day_kor = "화";
                break;
            case 4:
                day_kor = "수";
                break;
            case 5:
                day_kor = "목";
                break;
            case 6:
                day_kor = "금";
                break;
            case 7:
                day_kor = "토";
                break;
            default:
        }

        return day_kor;
    }

    public static String getDate() {
        long mNow = System.currentTimeMillis();
        Date mReDate = new Date(mNow);
        SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd");
        String getDate = mFormat.format(mReDate);

        return getDate;
    }

    public static String getNowTime() {
        long mNow = System.currentTimeMillis();
        Date mReDate = new Date(mNow);
        // Reads the same clock as getTime but puts a colon in, giving 14:05 rather than 1405.
        SimpleDateFormat mFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        String getTime = mFormat.format(mReDate);

        return getTime;
    }
}
