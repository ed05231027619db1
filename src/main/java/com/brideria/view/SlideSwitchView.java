/*
 * Two-state slide switch drawn from three bitmaps: a background for each side and a thumb. onTouch
 * records the finger position in currentX, sets dragging while the finger is down and decides
 * checked on release. onDraw turns currentX, dragging, checked and the one-shot checkRequested
 * flag into a background choice and a thumb offset. That offset is clamped inside the left
 * bitmap's width.
 */
package com.brideria.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brideria.activity.R;

public class SlideSwitchView extends View implements View.OnTouchListener {

	private Bitmap leftBitmap;
	private Bitmap rightBitmap;
	private Bitmap thumbBitmap;
	private Rect leftBounds;
	private Rect rightBounds;
	private float downX;
	private float currentX;
	private boolean checked = false;
	private boolean dragging = false;
	private boolean hasListener = false;
	private StateChangeListener listener;
	private Context context;
	private boolean checkRequested;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Matrix matrix = new Matrix();
		Paint paint = new Paint();
		float thumbLocation = 0;
		// 判断currentX的位置在控件的左侧还是右侧，决定背景显示的图片
		if (currentX < leftBitmap.getWidth() / 2) {
			// In the left half the background is rightBitmap and the thumb centres on the finger.
			// With a 100 px background and a 40 px thumb, currentX 30 gives offset 10.
			thumbLocation = currentX - thumbBitmap.getWidth() / 2;
			// 画右边的控件
			canvas.drawBitmap(rightBitmap, matrix, paint);
		} else {
			thumbLocation = leftBitmap.getWidth() - thumbBitmap.getWidth() / 2;
			// 画左边的控件
			canvas.drawBitmap(leftBitmap, matrix, paint);
		}
		// 当手指拖动滑块时，将滑块停留在手指的位置，并且当滑块超出控件时，将滑块设置为两个端点值
		if (dragging) {
			// While dragging, at or past the right edge the offset is the width minus half the
			// thumb (80 in the example), and left of 0 it is 0. The final clamp lowers 80 to 60.
			if (currentX >= leftBitmap.getWidth()) {
				thumbLocation = leftBitmap.getWidth() - thumbBitmap.getWidth()
						/ 2;
			} else if (currentX < 0) {
				thumbLocation = 0;
			} else {
				thumbLocation = currentX - thumbBitmap.getWidth() / 2;
			}
		} else {
			// 拖动结束后，当checked为true时，滑块显示到右侧，否则显示到左侧
			if (checked) {
				// Resting offsets come from the precomputed bounds: rightBounds.left is the right
				// background's width minus the thumb width, and leftBounds.left is 0.
				thumbLocation = rightBounds.left;
				// 画左边的控件
				canvas.drawBitmap(leftBitmap, matrix, paint);
			} else {
				thumbLocation = leftBounds.left;
			}
		}
		// 调用setCheck(true)后，在下一次绘制时将滑块显示到右侧
		if (checkRequested) {
			canvas.drawBitmap(leftBitmap, matrix, paint);
			thumbLocation = rightBounds.left;
			// Cleared after one draw; the flag is always true here, so negating it sets it false.
			checkRequested = !checkRequested;
		}
		// 校正滑块的位置
		if (thumbLocation < 0) {
			thumbLocation = 0;
		} else if (thumbLocation > leftBitmap.getWidth()
				- thumbBitmap.getWidth()) {
			thumbLocation = leftBitmap.getWidth() - thumbBitmap.getWidth();
		}
		// 画滑块
		canvas.drawBitmap(thumbBitmap, thumbLocation, 0, paint);
	}

	public SlideSwitchView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public SlideSwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public SlideSwitchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	private void init() {

		leftBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.split_left_1);
		rightBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.split_right_1);
		thumbBitmap = BitmapFactory
				.decodeResource(getResources(), R.drawable.split_1);
		// Thumb-sized rectangles at the left edge and at the right edge of rightBitmap; their left
		// edges are the two resting offsets.
		leftBounds = new Rect(0, 0, thumbBitmap.getWidth(),
				thumbBitmap.getHeight());
		rightBounds = new Rect(
				rightBitmap.getWidth() - thumbBitmap.getWidth(), 0,
				rightBitmap.getWidth(), thumbBitmap.getHeight());

		this.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A press outside the left bitmap's area returns false and leaves all state unchanged.
			if (event.getX() > leftBitmap.getWidth()
					|| event.getY() > leftBitmap.getHeight()) {
				return false;
			}
			dragging = true;
			downX = event.getX();
			currentX = downX;
			break;
		case MotionEvent.ACTION_MOVE:
			currentX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			// 保存拖动前的checked，用于判断checked是否发生了改变
			// 如果改变并且hasListener,则调用onStateChanged函数
			boolean checkedChanged = checked;
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// 手指抬起的位置在右半侧时，将滑块停放到右侧，并修改checked
				if (event.getX() >= leftBitmap.getWidth() / 2) {
					// A release at or past the midpoint checks the switch. Example: width 100,
					// thumb 40, release at 70 sets currentX to 80 and checked true, and onDraw
					// then rests the thumb at rightBounds.left.
					currentX = leftBitmap.getWidth() - thumbBitmap.getWidth()
							/ 2;
					checked = true;
				} else {
					// Below the midpoint, currentX moves back by half the thumb width, checked
					// becomes false and onDraw rests the thumb at offset 0.
					currentX = currentX - thumbBitmap.getWidth() / 2;
					checked = false;
				}
			} else {
				// 将滑块移到合适的位置
				if (currentX >= leftBitmap.getWidth() / 2) {
					// ACTION_CANCEL decides from the last recorded position rather than the
					// event's own x.
					currentX = leftBitmap.getWidth() - thumbBitmap.getWidth()
							/ 2;
					checked = true;
				} else {
					currentX = currentX - thumbBitmap.getWidth() / 2;
					checked = false;
				}
			}
			// Notifies only when this release flipped the value.
			if (hasListener && checkedChanged != checked) {
				listener.onStateChanged(checked);
			}
			break;
		}
		// Every handled event, including moves, redraws the switch and is consumed.
		invalidate();
		return true;
	}

	public interface StateChangeListener {
		public void onStateChanged(boolean check);
	}

	public void setOnStateChangeListener(StateChangeListener listener) {
		hasListener = true;
		this.listener = listener;
	}

	public void setCheck(boolean check) {
		// Takes effect on the next draw. It neither invalidates nor notifies the listener, and
		// false updates checked and moves the resting position to the left.
		checkRequested = check;
		checked = checkRequested;
		if (!check) {
			currentX = 0;
		}
	}
}
