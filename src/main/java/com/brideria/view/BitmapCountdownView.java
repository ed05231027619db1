/*
 * Custom text view that paints a label chosen by its state string and, for two of the states, four
 * copies of one background bitmap placed around the horizontal centre. It also keeps a
 * days/hours/minutes/seconds countdown. setTimes seeds the countdown, and each run call subtracts
 * one second through tick and then reposts itself with a 1000 ms delay, so after a first call it
 * keeps repeating every second. Every constructor decodes the bitmap once, and the paint is built
 * on the first draw.
 */
package com.brideria.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.brideria.activity.R;

public class BitmapCountdownView  extends TextView implements Runnable {
	 protected long[] times;
	protected Paint paint;
	protected Bitmap bitmap;
	protected int viewWidth;
	protected int viewHeight;
	/**
	 * Selects what onDraw paints: "S" gives startText, "I" gives remainingText, and any other
	 * value gives endedText with no bitmaps.
	 */
	protected String state="S";
	protected long                 days;
	protected long                 hours;
	protected long                 minutes;
	protected long                 seconds;
	   protected boolean              running = false;
	   String remainingText = "距离结束还有：";
	   String startText = "距离开始还有：";
	   String endedText = "已结束";
	public BitmapCountdownView(Context context) {
		super(context);
		loadResources(context, null);
	}
	 
	public BitmapCountdownView(Context context, AttributeSet attrs, int defStyle)
	{
	    super(context, attrs, defStyle);
	    loadResources(context, attrs);
	}
	 
	public BitmapCountdownView(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    loadResources(context, attrs);
	}
	 
	/**
	 * Every constructor loads the background bitmap; the one-argument constructor passes null attrs.
	 */
	private void loadResources(Context context, AttributeSet attrs) {
	    TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.TimeTextView);
	    bitmap=BitmapFactory.decodeResource(this.getContext().getResources(), R.drawable.crowdfunding_time_bg);
		a.recycle();
	}
	   public long[] getTimes() {
	        return times;
	    }
	   
	   /**
	    * Stores the values as given. When tick borrows it refills seconds and minutes with 59 and
	    * hours with 23, so it expects those ranges.
	    */
	   public void setTimes(long theDays, long theHours, long theMinutes, long theSeconds) {
	        days = theDays;
	        hours = theHours;
	        minutes = theMinutes;
	        seconds = theSeconds;
	    }
	   /**
	    * Subtracts one second with borrowing, and does nothing once all four fields are zero.
	    * Example: 1 day 0:00:00 becomes 0 days 23:59:59.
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
	        }
	    }
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		 viewWidth = getWidth();
		  viewHeight = getHeight();
		 System.out.println("width:"+viewWidth);
         System.out.println("height:"+viewHeight);
         // Built once on the first draw, so colour and size come from the height at that moment.
         // Text size is (height/9)*2 with integer division, so height 90 gives 20 and height 100
         // gives 22.
         if(paint==null){
        	 paint = new Paint();
        	 paint.setColor(getResources().getColor(R.color.bt_color));
        	 paint.setTextSize((viewHeight/9)*2);
        	 
         }
         if("S".equals(state)){
        	//距离开始还有：
        	 canvas.drawText(startText, (viewWidth/2)-350-(viewHeight*14/9), (viewHeight - paint.ascent() - paint.descent()) / 2, paint);
         	  // Four bitmaps sit 200 px apart, starting 350 px left of center. The label starts a
         	  // further height*14/9 px left (140 px at height 90), on the baseline that centres it
         	  // vertically in the view.
         	  canvas.drawBitmap(bitmap, (viewWidth/2)-350, 0, paint);
              canvas.drawBitmap(bitmap, (viewWidth/2)-150, 0, paint);
              canvas.drawBitmap(bitmap, (viewWidth/2)+50, 0, paint);
              canvas.drawBitmap(bitmap, (viewWidth/2)+250, 0, paint);
         }else if("I".equals(state)){
        	// 距离结束还有：
            canvas.drawText(remainingText, (viewWidth/2)-350-(viewHeight*14/9), (viewHeight - paint.ascent() - paint.descent()) / 2, paint);
        	  canvas.drawBitmap(bitmap, (viewWidth/2)-350, 0, paint);
              canvas.drawBitmap(bitmap, (viewWidth/2)-150, 0, paint);
              canvas.drawBitmap(bitmap, (viewWidth/2)+50, 0, paint);
              canvas.drawBitmap(bitmap, (viewWidth/2)+250, 0, paint);
         }else{
        	 // 已结束
        	 canvas.drawText(endedText, (viewWidth/2)-viewHeight/3, (viewHeight - paint.ascent() - paint.descent()) / 2, paint);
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
		// Each call ticks once and schedules the next call one second later on the view's message
		// queue.
		running = true;
		
		tick();

		postDelayed(this, 1000);
	}

	/**
	 * 获取当前众筹状态
	 */
	public String getState() {
		return state;
	}

	/**
	 * 设置当前状态
	 */
	public void setState(String state) {
		// Only stores the value. The new label appears at the next redraw, which this method does
		// not request.
		this.state = state;
	}

	

}
