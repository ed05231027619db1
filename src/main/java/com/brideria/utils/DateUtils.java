/*
 * Date helpers built on SimpleDateFormat and Calendar, using the device's default time zone and
 * locale. They cover format and parse wrappers that swallow errors, day and month arithmetic, and
 * an age calculation. The shorter overloads delegate to the patterned ones with DATE_FORMAT, and
 * today() goes through formatNow and then formatDate(Date, String).
 */
package com.brideria.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    public static final String DATE_MILLIS_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";

    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static final String COMPACT_DATE_TIME_FORMAT = "yyyyMMddHHmmss";

    public static final String DATE_FORMAT = "yyyy-MM-dd";

    public static final String COMPACT_MILLIS_FORMAT = "yyyyMMddHHmmssSSS";

    /**
     * 格式为:月月年年
     */
    public static final String MONTH_YEAR_FORMAT = "MMyy";

    public static String formatDate(Date date) {
        return formatDate(date, DATE_FORMAT);
    }

    public static String formatDate(Date date, String format) {
        String strDate = "";
        try {
            // A new formatter per call means no SimpleDateFormat is shared between threads; any
            // error, such as a null date or a bad pattern, leaves the result as "".
            SimpleDateFormat dateFormat = new SimpleDateFormat(format);
            strDate = dateFormat.format(date);
        } catch (Exception ignored) {
        }
        return strDate;
    }

    public static Date parseDate(String dateStr) {
        return parseDate(dateStr, DATE_FORMAT);
    }

    public static Date parseDate(String dateStr, String format) {
        Date date = null;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(format);
            // Unparsable text leaves the result null, so callers must check for null.
            date = dateFormat.parse(dateStr);
        } catch (Exception ignored) {
        }
        return date;
    }

    public static String formatNow(String format) {
        return formatDate(new Date(), format);
    }

    public static String today() {
        return formatNow(DATE_FORMAT);
    }

    public static Date addDays(Date date, int diff) {
        Calendar cal = Calendar.getInstance();
        // The 1000L literal makes the product long, so large day counts do not overflow int; each
        // day is a fixed 24-hour span of milliseconds.
        cal.setTimeInMillis(date.getTime() + diff * 1000L * 60 * 60 * 24);
        return cal.getTime();
    }

    public static int daysBetween(Date earlyDate, Date lateDate) {
        // Gives the first date minus the second in whole days, truncated toward zero, so it is
        // positive only when the first argument is the later one: dates 36 hours apart give 1 or
        // -1.
        String result = String.valueOf((earlyDate.getTime() - lateDate.getTime()) / 86400000L);
        return Integer.parseInt(result);
    }

    public static double monthsBetween(String startDate, String endDate) {
        double resultMoth = 0.0d;
        String[] dates1 = startDate.split("-"); // 起始日期
        String[] dates2 = endDate.split("-"); // 结束日期

        // 获取起始日期的 年份和月份
        int year1 = Integer.valueOf(dates1[0]);
        int month1 = Integer.valueOf(dates1[1]);

        // 获取结算日期的 年份和月份
        int year2 = Integer.valueOf(dates2[0]);
        int month2 = Integer.valueOf(dates2[1]);

        // 获取月份 相差多月
        resultMoth = (year2 - year1) * 12 + (month2 - month1);

        // Only the direction of the day difference counts, not its size: an end day of 5 against a
        // start day of 10 turns 14 into 13.5, and equal days keep 14.
        int dateBig = Integer.valueOf(dates2[2]) - Integer.valueOf(dates1[2]);
        if (dateBig > 0) { // 结束日比起始日大
            resultMoth += 0.5; // 月份加0.5个月
        } else if (dateBig < 0) { // 结束日比起始日小
            resultMoth -= 0.5; // 月份减0.5个月
        }

        return resultMoth;
    }

    /**
     * 根据生日计算周岁年龄
     */
    public static int calculateAge(final Date birthDay) throws Exception {
        Calendar now = Calendar.getInstance();
        // A birthday later than now throws IllegalArgumentException.
        if (now.getTime().before(birthDay))
            throw new IllegalArgumentException(
                    "The birthDay is before Now.It's unbelievable!");

        int yearNow = now.get(Calendar.YEAR);
        int monthNow = now.get(Calendar.MONTH);
        int dayOfMonthNow = now.get(Calendar.DAY_OF_MONTH);

        // Today's fields are already saved, so the same Calendar is reused to read the birthday.
        now.setTime(birthDay);
        int yearBirthDay = now.get(Calendar.YEAR);
        int monthBirthDay = now.get(Calendar.MONTH);
        int dayOfMonthBirthDay = now.get(Calendar.DAY_OF_MONTH);

        int age = yearNow - yearBirthDay;
        // The year gap drops by one until this year's birthday arrives: with equal month indexes,
        // a current day of 19 against a birth day of 20 gives one year less.
        if (monthNow <= monthBirthDay) {
            if (monthNow == monthBirthDay) {
                if (dayOfMonthNow < dayOfMonthBirthDay) {
                    age--;
                }
            } else {
                age--;
            }
        }

        return age;
    }
}
