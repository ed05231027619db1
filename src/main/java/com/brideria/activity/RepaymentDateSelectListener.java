/*
 * Calendar date listener that turns the chosen day into an eight-digit year, month, day string,
 * resets paging and reloads the repayment calendar.
 */
package com.brideria.activity;

import com.brideria.widget.CalendarView.CalendarView;

import java.text.SimpleDateFormat;
import java.util.Date;

class RepaymentDateSelectListener implements CalendarView.OnDateSelectedListener {

    RepaymentDateSelectListener(RepaymentCalendarActivity activity) {
        this.activity = activity;
    }

    private RepaymentCalendarActivity activity;

    /**
     * 点击日历选择某一天
     */
    @Override
    public void onDateSelected(CalendarView widget, Date date) {
        // The pattern uses the default locale and time zone, with two-digit month and day, so
        // single-digit values get a leading zero.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        activity.calenDate = format.format(date);
        // Paging returns to page 1 before the reload so the new day's list starts from its first
        // page.
        activity.pageNum = 1;
        // 刷新当前页面
        activity.loadCalendar(true);
    }

}
