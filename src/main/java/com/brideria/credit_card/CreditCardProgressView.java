/*
 * A RelativeLayout that inflates a three-step indicator of dots, connecting lines and labels and
 * recolors it for the current step. Each constructor stores the context and inflates the layout,
 * and setProgress paints dots, lines and label colors for steps 0 to 2 while recording the step
 * for getProgress.
 */
package com.brideria.credit_card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brideria.activity.R;

/**
 * 背景进度条
 */
public class CreditCardProgressView extends RelativeLayout {

	/**
	 * Kept for color lookups in setProgress.
	 */
	private Context context;// 上下文对象

	private ImageView dot1View, dot2View, dot3View;//三个圆

	private ImageView line1View, line2View, line3View, line4View;//四条线

	private TextView text1View, text2View, text3View;// 三个字段描述

	/**
	 * Changes only through setProgress with 0, 1 or 2; the views keep their layout look until
	 * setProgress is first called.
	 */
	private int progress = 0;

	/**
	 * 初始化View
	 */
	public CreditCardProgressView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public CreditCardProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public CreditCardProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}

	/**
	 * 初始化
	 */
	private void initViews() {

		LayoutInflater layoutInflater = LayoutInflater.from(context);
		// Inflating with a null root means the layout root's own layout_ attributes are not
		// applied before addView.
		View view = layoutInflater.inflate(R.layout.creditcard_progress, null);
		addView(view);
		dot1View = (ImageView)view.findViewById(R.id.dot1);
		dot2View = (ImageView)view.findViewById(R.id.dot2);
		dot3View = (ImageView)view.findViewById(R.id.dot3);
		// line1, line3 and text2 are looked up with ids from com.example.library.R, the rest with
		// this app's R.
		line1View = (ImageView)view.findViewById(com.example.library.R.id.line1);
		line2View = (ImageView)view.findViewById(R.id.line2);
		line3View = (ImageView)view.findViewById(com.example.library.R.id.line3);
		line4View = (ImageView)view.findViewById(R.id.line4);
		text1View = (TextView)view.findViewById(R.id.text1);
		text2View = (TextView)view.findViewById(com.example.library.R.id.text2);
		text3View = (TextView)view.findViewById(R.id.text3);
	}

	/**
	 * 设置进度
	 */
	public void setProgress(int current) {
		// Step 0 greens only the first dot and leaves every line gray; step 1 greens two dots;
		// step 2 greens everything and turns all labels black. Any other value changes neither the
		// views nor progress.
		switch (current) {
		case 0:
			progress = 0;
			dot1View.setBackgroundResource(R.drawable.creditcard_green_dot);
			dot2View.setBackgroundResource(R.drawable.creditcard_gray_dot);
			dot3View.setBackgroundResource(R.drawable.creditcard_gray_dot);

			text1View.setTextColor(context.getResources().getColor(R.color.creditcard_black));
			text2View.setTextColor(context.getResources().getColor(R.color.creditcard_gray));
			text3View.setTextColor(context.getResources().getColor(R.color.creditcard_gray));

			line1View.setBackgroundResource(R.drawable.creditcard_grayline);
			line2View.setBackgroundResource(R.drawable.creditcard_grayline);
			line3View.setBackgroundResource(R.drawable.creditcard_grayline);
			line4View.setBackgroundResource(R.drawable.creditcard_grayline);
			break;

		case 1:
			progress = 1;
			dot1View.setBackgroundResource(R.drawable.creditcard_green_dot);
			dot2View.setBackgroundResource(R.drawable.creditcard_green_dot);
			dot3View.setBackgroundResource(R.drawable.creditcard_gray_dot);

			text1View.setTextColor(context.getResources().getColor(R.color.creditcard_black));
			text2View.setTextColor(context.getResources().getColor(R.color.creditcard_black));
			text3View.setTextColor(context.getResources().getColor(R.color.creditcard_gray));

			// Lines turn green in pairs: line1 and line2 at step 1, line3 and line4 only at step
			// 2.
			line1View.setBackgroundResource(R.drawable.creditcard_greenline);
			line2View.setBackgroundResource(R.drawable.creditcard_greenline);
			line3View.setBackgroundResource(R.drawable.creditcard_grayline);
			line4View.setBackgroundResource(R.drawable.creditcard_grayline);
			break;

		case 2:
			progress = 2;
			dot1View.setBackgroundResource(R.drawable.creditcard_green_dot);
			dot2View.setBackgroundResource(R.drawable.creditcard_green_dot);
			dot3View.setBackgroundResource(R.drawable.creditcard_green_dot);

			text1View.setTextColor(context.getResources().getColor(R.color.creditcard_black));
			text2View.setTextColor(context.getResources().getColor(R.color.creditcard_black));
			text3View.setTextColor(context.getResources().getColor(R.color.creditcard_black));

			line1View.setBackgroundResource(R.drawable.creditcard_greenline);
			line2View.setBackgroundResource(R.drawable.creditcard_greenline);
			line3View.setBackgroundResource(R.drawable.creditcard_greenline);
			line4View.setBackgroundResource(R.drawable.creditcard_greenline);
			break;
		default:
			break;
		}
	}

	public int getProgress() {
		return this.progress;
	}
}
