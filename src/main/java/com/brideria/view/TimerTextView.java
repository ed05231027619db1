/*
 * Shows a days, hours, minutes and seconds countdown as its text. Each run() subtracts one second
 * through countDown, writes the remaining time while state is "S" or "I" and a fixed ended label
 * otherwise, and then posts itself again after 1000 ms. A single post or call therefore starts a
 * repeating one-second tick. setTime loads the starting values and setState picks the text form.
 */
package com.brideria.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.brideria.activity.R;

public class TimerTextView extends TextView implements Runnable
{
	protected long days;
	protected long hours;
	protected long minutes;
	protected long seconds;
	protected long[] times;
	protected String state = "S";// S表示还未开始,I表示正在计时,E表示结束计时
	protected boolean running = false;
	Paint paint;

	public TimerTextView(Context context)
	{
		super(context);
	}

	public TimerTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		paint = new Paint();
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TimeTextView);

		ta.recycle();

	}

	public TimerTextView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		paint = new Paint();
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TimeTextView);

		ta.recycle();
	}

	/**
	 * 获取天时分秒
	 * 
	 * @return
	 */
	public long[] getTimes()
	{
		return times;
	}

	public void setTime(long days, long hours, long minutes, long seconds)
	{
		this.days = days;
		this.hours = hours;
		this.minutes = minutes;
		this.seconds = seconds;
	}

	protected void countDown()
	{
		// Stops at all zeros; otherwise one second is borrowed down through the units, e.g. 1d 0h
		// 0m 0s becomes 0d 23h 59m 59s.
		if (seconds > 0 || minutes > 0 || hours > 0 || days > 0)
		{
			seconds--;
			if (seconds < 0)
			{
				minutes--;
				seconds = 59;
				if (minutes < 0)
				{
					minutes = 59;
					hours--;
					if (hours < 0)
					{
						hours = 23;
						days--;
					}
				}
			}
		}
	}

	public boolean isRunning()
	{
		return running;
	}

	/**
	 * Only stores the flag; run sets it back to true on every tick.
	 */
	public void setRun(boolean run)
	{
		this.running = run;
	}

	@Override
	public void run()
	{
		running = true;
		countDown();// 计时

		this.setText(("S".equals(state) ? days + "天" + hours + "小时" + minutes + "分" + seconds + "秒 " : ("I".equals(state) ? days + "天"
				+ hours + "小时" + minutes + "分" + seconds + "秒 " : "已结束")));

		this.postDelayed(this, 1000);
	}

	public String getState()
	{
		return state;
	}

	public void setState(String state)
	{
		this.state = state;
	}

}
