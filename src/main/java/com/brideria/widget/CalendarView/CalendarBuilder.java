/*
 * Builds the cell list for one month grid: seven weekday header cells in row 0, then one cell per
 * day placed by week row and weekday column, each with its mark type, status type and color. Day
 * markers sit in static fields shared by every caller, so setters and add/remove calls must come
 * before buildMonth to affect its result. Stored days are 1-based day-of-month numbers, while
 * buildMonth loops from 0 and shifts by one when comparing.
 */
package com.brideria.widget.CalendarView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 日历数据组装类
 */
public class CalendarBuilder {
    public static String selectedDate;
    private static int markedDay = -1;
    private static int selectedDay = -1;
    /**
     * Header labels indexed by column 0 to 6, in the same order as DAY_OF_WEEK minus one.
     */
    static String[] weekNames = {"\u65e5", "\u4e00", "\u4e8c", "\u4e09", "\u56db", "\u4e94", "\u516d"};
    static String[] dayNumbers = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14",
            "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31"};
    /**
     * Each set holds 1-based day numbers and keeps them across buildMonth calls; adding a
     * duplicate changes nothing.
     */
    static Set<Integer> eventDays = new HashSet<>();
    static Set<Integer> busyDays = new HashSet<>();
    static Set<Integer> vipDays = new HashSet<>();
    static Set<Integer> weekendDays = new HashSet<>();
    /**
     * -1 means none: buildMonth then compares the day index against -2, which no index reaches.
     */
    private static int todayDay = -1;


    public static void setSelectedDate(String date) {
        selectedDate = date;
    }

    public static String getSelectedDate() {
        return selectedDate;
    }


    public static void addEventDay(int day) {
        eventDays.add(day);
    }

    public static void removeEventDay(int day) {
        if (eventDays.contains(day)) {
            eventDays.remove(day);
        }
    }

    public static void addBusyDay(int day) {
        busyDays.add(day);
    }

    public static void removeBusyDay(int day) {
        if (busyDays.contains(day)) {
            busyDays.remove(day);
        }
    }

    public static void addVipDay(int day) {
        vipDays.add(day);
    }

    public static void removeVipDay(int day) {
        if (vipDays.contains(day)) {
            vipDays.remove(day);
        }
    }

    public static void setSelectedDay(int day) {
        selectedDay = day;
    }

    public static int getSelectedDay() {
        return selectedDay;
    }

    public static void setMarkedDay(int day) {
        markedDay = day;
    }

    public static void setTodayDay(int day) {
        todayDay = day;
    }


    /**
     * Leaves the given calendar set to its month's last day. Rows split the height into the
     * month's week count plus one header row; for example, 700 px and 6 weeks give 100 px rows.
     */
    public static List<CalendarDayCell> buildMonth(Calendar calendar, int viewWidth, int viewHeight) {
        resetState();
        List<CalendarDayCell> cal = new ArrayList<>();
        int cellWidth = viewWidth / 7;
        int cellHeight = (viewHeight) / (calendar.getActualMaximum(Calendar.WEEK_OF_MONTH) + 1);
        for (int week = 0; week < 7; week++) {
            CalendarDayCell cell = new CalendarDayCell(cellWidth, cellHeight);
            cell.column = week;
            cell.row = 0;
            cell.text = weekNames[week];
            cell.color = 0xff699cf0;
            cal.add(cell);
        }
        // Read before the day changes, so this is the length of the month the calendar already
        // holds.
        int daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.getActualMaximum(Calendar.DAY_OF_WEEK);
        int dayOfWeek;
        for (int day = 0; day < daysInMonth; day++) {
            CalendarDayCell cell = new CalendarDayCell(cellWidth, cellHeight);
            cell.text = dayNumbers[day];
            calendar.set(Calendar.DAY_OF_MONTH, day + 1);
            cell.row = calendar.get(Calendar.WEEK_OF_MONTH);
            dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            // SUNDAY = 1 through SATURDAY = 7 map to columns 0 to 6.
            cell.column = dayOfWeek - 1;
            // Today takes priority over the marked day; todayDay 15 matches index 14, the cell
            // labelled 15.
            if (day == todayDay - 1) {
                cell.markType = 2;
                cell.color = 0xfffafbfe;
            } else if (day == markedDay - 1) {
                cell.markType = 3;
                cell.color = 0xff4384ed;
            } else {
                cell.markType = 1;
                cell.color = 0xff8696a5;
            }
            // The first set that contains the day decides, in the order weekend, busy, VIP; a day
            // in none of them gets 1.
            if (weekendDays.contains(day + 1)) {
                cell.statusType = 0;
            } else if (busyDays.contains(day + 1)) {
                cell.statusType = 2;
            } else if (vipDays.contains(day + 1)) {
                cell.statusType = 3;
            } else {
                cell.statusType = 1;
            }
            cal.add(cell);
        }
        return cal;
    }


    private static void resetState() {
    }

    /**
     * Adds each Saturday and Sunday of the calendar's month to weekendDays, keeps earlier entries,
     * and leaves the calendar on the month's last day.
     */
    private static void markWeekends(Calendar calendar) {
        int daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int day = 0; day < daysInMonth; day++) {
            calendar.set(Calendar.DAY_OF_MONTH, day + 1);
            if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY || calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
                weekendDays.add(day + 1);
            }
        }
    }
}
