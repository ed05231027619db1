/*
 * Converts between Date and strings with SimpleDateFormat. The day-only helpers and the today
 * checks all funnel into parseDateWithPattern and formatDateWithPattern. Those two methods fall
 * back to the pattern "yyyy-MM-dd HH:mm:ss" when the pattern is null or empty, and return null
 * instead of throwing on any failure. No state is kept between calls, so the methods can be called
 * in any order.
 */
package app.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具类
 * 
 */
public class DateUtil {

    /**
     * 从字符串形式转成日期：yyyy-mm-dd
     * 
     * @param date
     * @return
     */
    public static Date parseDate(String date) {
        return parseDateWithPattern(date, "yyyy-MM-dd");
    }

    /**
     * 获得日期
     * @param y 年
     * @param m 月
     * @param d 日
     * @return
     */
    public static Date dateOf(int y, int m, int d) {
        // Builds a "yyyy-MM-dd" string from the parts. The month and day are zero-padded to two
        // digits, so m=3 becomes "03" while m=12 stays "12". The month is 1-based because MM reads
        // 1 to 12.
        StringBuilder builder = new StringBuilder();
        builder.append(y);
        builder.append("-").append(m < 10 ? "0" + m : m);
        builder.append("-").append(d < 10 ? "0" + d : d);

        return parseDateWithPattern(builder.toString(), "yyyy-MM-dd");
    }

    /**
     * 从字符串形式转成日期
     * 
     * @param dateStr
     * 
     * @return 解析失败时返回null
     */
    public static Date parseDateWithPattern(String dateStr, String pattern) {
        // A new formatter is made on every call because SimpleDateFormat keeps parsing state and
        // is not safe to share between threads.
        SimpleDateFormat formatter = new SimpleDateFormat();
        Date date = null;

        try {

            if ((pattern == null) || "".equals(pattern)) {
                pattern = "yyyy-MM-dd HH:mm:ss";
            }

            formatter.applyPattern(pattern);
            // A null or unparseable string makes parse throw, and the catch turns that into a null
            // result. Text left after a matching prefix is ignored by DateFormat.parse.
            date = formatter.parse(dateStr);
        }
        catch (Exception e) {
        	// 解析失败时返回null
        }

        return date;
    }

    /**
     * 把日期格式化成yyyy-mm-dd形式
     * 
     * @param date
     * @return
     */
    public static String formatDate(Date date) {
        return formatDateWithPattern(date, "yyyy-MM-dd");
    }

    /**
     * 格式化
     * 
     * @param date
     * @param pattern
     * @return 格式化失败时返回null
     */
    public static String formatDateWithPattern(Date date, String pattern) {
        SimpleDateFormat formatter = new SimpleDateFormat();

        String day = null;

        try {
            if ((pattern == null) || "".equals(pattern)) {
                pattern = "yyyy-MM-dd HH:mm:ss";
            }

            formatter.applyPattern(pattern);
            // A null date or an invalid pattern throws here, and the method then returns null
            // instead.
            day = formatter.format(date);
        }
        catch (Exception e) {
        	// 格式化失败时返回null
        }

        return day;
    }

    /**
     * 返回今天的日期yyyy-mm-dd.
     * 
     * @return
     */
    public static String today() {
        return formatDate(new Date());
    }

    /**
     * 是否是今天
     * 
     * @param other
     *            另一个日期
     * 
     * @return 日期是否与今天相同，为null时返回false
     */
    public static boolean isToday(Date other) {
        // Compares the two days as "yyyy-MM-dd" strings in the default time zone, so the time of
        // day plays no part.
        return other == null ? false : formatDate(new Date()).equals(formatDate(other));
    }
}
