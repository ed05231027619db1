/*
 * Progress bar that draws its progress as a whole-number percentage, centred in white over the
 * bar. setProgress and refreshText recompute the string, and onDraw only paints it.
 */
package com.brideria.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class PercentProgressBar extends ProgressBar {
	Paint paint;
	String text;

	public PercentProgressBar(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initPaint();
	}

	public PercentProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public PercentProgressBar(Context context) {
		super(context);
		initPaint();
	}

	@Override
	public synchronized void setProgress(int progress) {
		setText(progress);
		super.setProgress(progress);

	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Rect rect = new Rect();
		paint.getTextBounds(this.text, 0, this.text.length(), rect);
		// Text height follows the bar height. The x and y below place the centre of the measured
		// bounds at the view centre.
		paint.setTextSize(getHeight());
		int x = (getWidth() / 2) - rect.centerX();
		int y = (getHeight() / 2) - rect.centerY();
		canvas.drawText(this.text, x, y, paint);
	}

	private void initPaint() {
		paint = new Paint();
		paint.setColor(Color.WHITE);
	}

	public void refreshText() {
		setText(getProgress());
	}

	private void setText(int progress) {
		// Integer percentage, rounded down; getMax() must be non-zero. Example: progress 37 of max
		// 200 gives 3700/200 = 18, shown as "18%".
		String txt = String.valueOf((progress * 100) / getMax());
		this.text = txt + "%";
	}

}
