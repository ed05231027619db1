/*
 * A 3x3 gesture pad that builds a digit string as the finger passes cells. Touch events grow the
 * pattern, and release reports it to the listener. A posted task clears it 600 ms later, while
 * onDraw paints circles, dots and connecting lines from the same pattern buffer.
 */
package com.brideria.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 3×3 手势密码。A gesture is the string of the cells passed, numbered 1-9 row by row (e.g.
 * "1235"). In set mode (2) each gesture goes to the listener as drawn; otherwise it is compared
 * with the saved key and the listener learns whether it matched. A refused gesture shows red.
 */
public class GestureLockView extends View {

	public interface GestureLockListener {
		void onGestureFinish(String pattern, boolean matched);
	}

	/**
	 * Both constants are 2 but serve different calls: MODE_SET goes to setMode, and STATE_WRONG
	 * goes to setCompare2psd. Any other mode means compare.
	 */
	public static final int MODE_SET = 2;
	public static final int STATE_WRONG = 2;

	private static final int COLOR_IDLE = 0xffcccccc;
	private static final int COLOR_ON = 0xff3e81ed;
	private static final int COLOR_WRONG = 0xfff16269;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final StringBuilder pattern = new StringBuilder();
	/**
	 * Posted after each finished gesture; a new touch removes it first so a late clear cannot
	 * erase the gesture being drawn.
	 */
	private final Runnable clearTask = new Runnable() {
		@Override
		public void run() {
			clearPattern();
		}
	};
	private int mode;
	private String key;
	private boolean wrong;
	/**
	 * The last touch point, used to draw the loose line from the last cell to the finger while
	 * drawing.
	 */
	private float touchX, touchY;
	private boolean drawing;
	private GestureLockListener listener;

	public GestureLockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStrokeWidth(6);
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setKey(String key) {
		this.key = key;
	}

	/** 2 shows the last gesture as refused (red) until it clears. */
	public void setCompare2psd(int state) {
		wrong = state == STATE_WRONG;
		invalidate();
	}

	public void setOnGestureFinishListener(GestureLockListener listener) {
		this.listener = listener;
	}

	private float cellSize() {
		// A third of the shorter side, so the grid is square and centred. In a 900x1200 view,
		// cells are 300, the grid starts 150 down, and cell index 4 centres at (450, 600).
		return Math.min(getWidth(), getHeight()) / 3f;
	}

	private float centerX(int cell) {
		return (getWidth() - 3 * cellSize()) / 2 + (cell % 3 + 0.5f) * cellSize();
	}

	private float centerY(int cell) {
		return (getHeight() - 3 * cellSize()) / 2 + (cell / 3 + 0.5f) * cellSize();
	}

	private void clearPattern() {
		pattern.setLength(0);
		wrong = false;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		touchX = event.getX();
		touchY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			removeCallbacks(clearTask);
			clearPattern();
			drawing = true;
			// falls through: the first point may already be on a cell
		case MotionEvent.ACTION_MOVE:
			for (int cell = 0; cell < 9; cell++) {
				char c = (char) ('1' + cell);
				if (pattern.indexOf(String.valueOf(c)) < 0
						&& Math.hypot(touchX - centerX(cell), touchY - centerY(cell)) < cellSize() * 0.35f) {
					pattern.append(c);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			drawing = false;
			// A release with no cell hit reports nothing and schedules no clear.
			if (pattern.length() > 0) {
				String drawn = pattern.toString();
				// In set mode every gesture counts as matched; otherwise it must equal the key
				// exactly, and a null key never matches.
				boolean matched = mode == MODE_SET || drawn.equals(key);
				wrong = !matched;
				if (listener != null) {
					listener.onGestureFinish(drawn, matched);
				}
				postDelayed(clearTask, 600);
			}
			break;
		default:
			// Cancel or any other action discards the gesture at once without telling the
			// listener.
			drawing = false;
			clearPattern();
			break;
		}
		invalidate();
		// Always consuming the event keeps the move and up events coming after the down.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Ring radius is 0.3 of a cell, and a hit cell also gets a filled dot of a third of that.
		float radius = cellSize() * 0.3f;
		int active = wrong ? COLOR_WRONG : COLOR_ON;
		paint.setStyle(Paint.Style.STROKE);
		for (int cell = 0; cell < 9; cell++) {
			boolean on = pattern.indexOf(String.valueOf((char) ('1' + cell))) >= 0;
			paint.setColor(on ? active : COLOR_IDLE);
			canvas.drawCircle(centerX(cell), centerY(cell), radius, paint);
			if (on) {
				paint.setStyle(Paint.Style.FILL);
				canvas.drawCircle(centerX(cell), centerY(cell), radius / 3, paint);
				paint.setStyle(Paint.Style.STROKE);
			}
		}
		paint.setColor(active);
		for (int i = 0; i < pattern.length(); i++) {
			int cell = pattern.charAt(i) - '1';
			// Joins consecutive cells in pattern order; only the last cell gets a line to the
			// finger, and only while drawing.
			if (i + 1 < pattern.length()) {
				int next = pattern.charAt(i + 1) - '1';
				canvas.drawLine(centerX(cell), centerY(cell), centerX(next), centerY(next), paint);
			} else if (drawing) {
				canvas.drawLine(centerX(cell), centerY(cell), touchX, touchY, paint);
			}
		}
	}
}
