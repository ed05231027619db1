/*
 * An EditText that draws its own six boxes and a dot per typed digit. onDraw does not call super,
 * so the digits themselves never appear.
 */
package com.brideria.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 六位交易密码输入框：画六个方格，每输入一位在格中画一个圆点，不显示数字。
 * The text is the typed digits; callers act once it reaches six.
 */
public class PasswordInputView extends EditText {

	private static final int LENGTH = 6;

	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PasswordInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		// Caps the text at six characters, so typed never exceeds the box count.
		setFilters(new InputFilter[] { new InputFilter.LengthFilter(LENGTH) });
		// The drawn boxes replace the normal text and cursor.
		setCursorVisible(false);
		setBackgroundColor(Color.WHITE);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(2);
		borderPaint.setColor(Color.GRAY);
		dotPaint.setColor(Color.BLACK);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Six equal boxes across the width. At 600x100, each box is 100 wide and dots have radius
		// 12.5, centred at x 50, 150 and so on.
		float box = (float) getWidth() / LENGTH;
		float height = getHeight();
		for (int i = 0; i < LENGTH; i++) {
			// Each box is inset one pixel on every side so neighbouring borders do not overlap.
			canvas.drawRect(new RectF(i * box + 1, 1, (i + 1) * box - 1, height - 1), borderPaint);
		}
		int typed = getText().length();
		for (int i = 0; i < typed; i++) {
			canvas.drawCircle(i * box + box / 2, height / 2, Math.min(box, height) / 8, dotPaint);
		}
	}
}
