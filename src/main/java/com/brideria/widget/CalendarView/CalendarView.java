package com.brideria.widget.CalendarView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 月历控件：星期标题一行，其下每周一行，由 CalendarBuilder 排出格子、CalendarDayCell 画出。
 * Today is marked in the shown month; tapping a day marks it and tells the listener its date.
 */
public class CalendarView extends View {

	public interface OnDateSelectedListener {
		void onDateSelected(CalendarView widget, Date date);
	}

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Calendar month = Calendar.getInstance();
	private List<CalendarDayCell> cells;
	private OnDateSelectedListener listener;

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The cells draw white text, so the calendar needs a dark ground.
		if (getBackground() == null) {
			setBackgroundColor(0xff3e81ed);
		}
	}

	/** Marks a day of the shown month; -1 marks none. */
	public void setSelectdate(int day) {
		CalendarBuilder.setMarkedDay(day);
		invalidate();
	}

	/** Shows the month of the given calendar, with no day marked. */
	public void setCalendar(Calendar calendar) {
		month = (Calendar) calendar.clone();
		CalendarBuilder.setMarkedDay(-1);
		invalidate();
	}

	public void setOnSelectChangeListener(OnDateSelectedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Calendar today = Calendar.getInstance();
		boolean thisMonth = today.get(Calendar.YEAR) == month.get(Calendar.YEAR)
				&& today.get(Calendar.MONTH) == month.get(Calendar.MONTH);
		CalendarBuilder.setTodayDay(thisMonth ? today.get(Calendar.DAY_OF_MONTH) : -1);
		cells = CalendarBuilder.buildMonth((Calendar) month.clone(), getWidth(), getHeight());
		for (CalendarDayCell cell : cells) {
			cell.draw(canvas, getContext(), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && cells != null) {
			// Cells 0-6 are the weekday titles; cell 7 + n is day n + 1.
			for (int i = 7; i < cells.size(); i++) {
				CalendarDayCell cell = cells.get(i);
				if ((int) event.getX() / cell.cellWidth == cell.column && (int) event.getY() / cell.cellHeight == cell.row) {
					setSelectdate(i - 6);
					if (listener != null) {
						Calendar date = (Calendar) month.clone();
						date.set(Calendar.DAY_OF_MONTH, i - 6);
						listener.onDateSelected(this, date.getTime());
					}
					break;
				}
			}
		}
		return true;
	}
}
