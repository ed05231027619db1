/*
 * Text view that counts down to zero and writes the remaining time into its own text once a
 * second. run ticks the fields set by setTimes, rewrites the text and reposts itself after 1000
 * ms. tick raises the finished flag when it is called with every field already at zero.
 */
package com.brideria.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.brideria.activity.R;

public class CountdownTextView extends TextView implements Runnable {

    protected long[]               times;
    protected boolean              running = false;
    private boolean finished;
    protected long                 days;
    protected long                 hours;
    protected long                 minutes;
    protected long                 seconds;
    Paint paint;

    public CountdownTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        paint=new Paint();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TimeTextView);
        a.recycle();
    }

    public CountdownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint=new Paint();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TimeTextView);
        a.recycle();
    }
	public CountdownTextView(Context context) {
		super(context);
	}

    public long[] getTimes() {
        return times;
    }

    public void setTimes(long theDays, long theHours, long theMinutes, long theSeconds) {
        days = theDays;
        hours = theHours;
        minutes = theMinutes;
        seconds = theSeconds;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setTimerFinish(boolean finished) {
        this.finished = finished;
    }

    /**
     * Borrows like a clock, so 0:01:00 becomes 0:00:59. The finished flag is set one call after
     * reaching zero: 0:00:01 first goes to 0:00:00, and the next call sets the flag.
     */
    protected void tick() {
        if (seconds > 0 || minutes > 0 || hours > 0 || days > 0) {
            if (--seconds < 0) {
                seconds = 59;
                if (--minutes < 0) {
                    minutes = 59;
                    if (--hours < 0) {
                        hours = 23;
                        --days;
                    }
                }
            }
        }else{
        	setTimerFinish(true);
        }
    }
    public boolean isRunning() {
        return running;
    }
    public void setRun(boolean run) {
        running = run;
    }

    @Override
    public void run() {
        running = true;
        tick();
        // Shows hours, minutes and seconds only; the days field is not part of the text.
        setText("倒计时:"+hours+"小时"+minutes+"分"+seconds+"秒 ");
        postDelayed(this, 1000);
    }
}
