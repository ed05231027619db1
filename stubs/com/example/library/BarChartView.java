// Small replacement for the app's unpublished chart module com.example.library, written from its
// callers: one bar per MonthBean, its height the month's amount against the y maximum (a larger
// amount fills the height), the month under it.
package com.example.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class BarChartView extends View {
	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int yMaxValue = 1;
	private List<MonthBean> bars = new ArrayList<MonthBean>();

	public BarChartView(Context context) {
		this(context, null);
	}

	public BarChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		barPaint.setColor(Color.rgb(0xF3, 0x98, 0x00));
		textPaint.setColor(Color.DKGRAY);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setYMaxValue(int yMaxValue) {
		this.yMaxValue = yMaxValue;
		invalidate();
	}

	public void setBarChartList(List<MonthBean> list) {
		bars = list == null ? new ArrayList<MonthBean>() : list;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bars.isEmpty() || yMaxValue <= 0) {
			return;
		}
		float slot = (float) getWidth() / bars.size();
		float labelHeight = textPaint.getTextSize() * 1.5f;
		float chartHeight = getHeight() - labelHeight;
		for (int i = 0; i < bars.size(); i++) {
			MonthBean bean = bars.get(i);
			double amount = bean.getGrossAmt() == null ? 0 : Double.parseDouble(bean.getGrossAmt());
			float top = chartHeight * (1 - (float) Math.min(1, Math.max(0, amount / yMaxValue)));
			float left = slot * i + slot / 4;
			canvas.drawRect(left, top, left + slot / 2, chartHeight, barPaint);
			if (bean.getMonth() != null) {
				canvas.drawText(bean.getMonth(), slot * i + slot / 2, getHeight() - textPaint.getTextSize() / 3, textPaint);
			}
		}
	}
}
