/*
 * Shows a two-state switch drawn from four bitmaps: a wide bottom strip seen through a frame-sized
 * window, a pressed overlay, the frame, and a mask that trims the result to its shape. A tap flips
 * the state through onClick. A drag moves the window through onTouchEvent, and letting go past
 * half the travel flips the state. onClick and onTouchEvent set the `checked` and `offset` fields,
 * and onDraw reads them to choose the window. A flip calls `invalidate()` and then sets `offset`
 * back to 0; since `invalidate()` only schedules a redraw, the next frame draws the new state at
 * rest.
 */
package com.brideria.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brideria.activity.R;

public class SwitchButton extends View implements View.OnClickListener
{
    public static interface OnToggleListener
    {
        public abstract void onToggle(SwitchButton v, boolean on);
    }
    
    private Bitmap frameBitmap;  
    private Bitmap bottomBitmap; 
    private Bitmap pressedBitmap; 
    private Bitmap maskBitmap;

    private int maxOffset;
    private float currentX = 0F;
    private boolean checked = true;   
    private float downX = 0F;          
    private Rect frameRect = null;  
    private Rect clipRect = null; 
    private int offset = 0;         
    private Paint maskPaint = null; 
    private OnToggleListener listener = null;
    private boolean moved = false;
    
    public SwitchButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }
    
    public SwitchButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }
    
    public void init()
    {
        bottomBitmap = BitmapFactory.decodeResource(
                getResources(), R.drawable.switch_bottom);
        pressedBitmap = BitmapFactory.decodeResource(
                getResources(), R.drawable.switch_btn_pressed);
        frameBitmap = BitmapFactory.decodeResource(
                getResources(), R.drawable.switch_frame);
        maskBitmap = BitmapFactory.decodeResource(
                getResources(), R.drawable.switch_mask);
        
        setOnClickListener(this);
        setOnTouchListener(new SwitchButtonTouchListener(this));
        
        // This is how far the window can slide across the bottom strip. For example, a 120 px
        // bottom and a 60 px frame give maxOffset 60.
        maxOffset = bottomBitmap.getWidth() - frameBitmap.getWidth();
        
        frameRect = new Rect(0, 0, frameBitmap.getWidth(),
                frameBitmap.getHeight());
        clipRect = new Rect();
        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setAlpha(255);
        // DST_IN keeps the pixels already drawn only where the mask is opaque, so the mask must be
        // drawn last to clip every earlier layer.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }
	public void onClick(View v) {
		// A tap that starts from checked uses +maxOffset, and one from unchecked uses -maxOffset.
		// The value is set back to 0 right after the redraw is scheduled.
		offset = checked? maxOffset : -maxOffset;
        checked = !checked;
        if (listener != null)
        {
            listener.onToggle(this, checked);
        }
        invalidate();
        offset = 0;
	}

	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The size always equals the frame bitmap, whatever the parent's measure specs are.
        setMeasuredDimension(frameBitmap.getWidth(), frameBitmap.getHeight());
    }
    
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        
        // With maxOffset 60, a 120 px bottom and a 60 px frame: at rest, checked shows source
        // 60..120 and unchecked shows 0..60. Dragging from checked with offset +20 shows 40..100.
        // Dragging from unchecked with offset -20 shows 20..80.
        if (offset > 0 || (offset == 0 && checked)) 
        {
            if (clipRect != null)
            {
                clipRect.set(maxOffset - offset, // left  
                        0,  
                        bottomBitmap.getWidth() - offset, //right    
                        frameBitmap.getHeight()); // bottom  
            }
        } else 
            if (offset < 0 || (offset == 0 && !checked)) 
        {
            if (clipRect != null)
            {
                clipRect.set(-offset,   
                        0,  
                        frameBitmap.getWidth() - offset,   
                        frameBitmap.getHeight());
            }
        }
        
        // Using an offscreen layer limits the DST_IN mask to these four bitmaps, so whatever is
        // already behind the view on the canvas stays intact.
        int sc = canvas.saveLayer(new RectF(frameRect), null, Canvas.ALL_SAVE_FLAG);  
              
        canvas.drawBitmap(bottomBitmap, clipRect, frameRect, null);  
        canvas.drawBitmap(pressedBitmap, clipRect, frameRect, null);  
        canvas.drawBitmap(frameBitmap, 0, 0, null);   
        canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);  
        canvas.restoreToCount(sc);  
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        boolean handled = true;
        
        switch (event.getAction())
        {
        // There is no break here, so ACTION_DOWN falls into default, schedules a redraw and hands
        // the event to the superclass so that a later tap can still reach onClick.
        case MotionEvent.ACTION_DOWN:
            downX = event.getX();
            moved = false;
            
        default:
            invalidate();
            handled = super.onTouchEvent(event);
            break;
            
        case MotionEvent.ACTION_MOVE:
            currentX = event.getX();
            // A checked switch may only move right (positive offset) and an unchecked one only
            // left. A drag the other way pins offset at 0 and sets `moved`.
            offset = (int)(currentX - downX);
            if ((checked && offset < 0) || (!checked && offset > 0))
            {
                moved = true;
                offset = 0;
            }
            // Clamps the drag to ±maxOffset so the window never leaves the bottom strip.
            if (Math.abs(offset) > maxOffset)
            {
                offset = offset > 0 ? maxOffset : -maxOffset;
            }
            invalidate();
            break;
            
        case MotionEvent.ACTION_UP:
            // With maxOffset 60: |offset| 1..29 snaps back, and 31..60 flips the state. Both
            // branches leave `handled` true and skip the superclass, so no click follows. |offset|
            // exactly 30 matches neither range and goes to the final else.
            if (Math.abs(offset) > 0 && Math.abs(offset) < maxOffset / 2)
            {
                offset = 0;
                invalidate();
            }
            else if (Math.abs(offset) > maxOffset / 2 && Math.abs(offset) <= maxOffset)
            {
                offset = offset > 0 ? maxOffset : -maxOffset;
                checked = !checked;
                if (listener != null)
                {
                    listener.onToggle(this, checked);
                }
                invalidate();
                offset = 0;
            }
            else if (offset == 0 && moved)
            {
                offset = 0;
                moved = false;
            }
            else
            {
                handled = super.onTouchEvent(event);
            }
            break;
        }
        
        return handled;
    }
    
    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setOnChangeListener(OnToggleListener listener)
    {
        this.listener = listener;
    }
}
