/*
 * Draws a half-circle percentage gauge: a light grey track over the top half of a circle, a
 * coloured arc sweeping the progress/max share of 180°, and text centred near the circle's middle
 * line. The text is the value at 25sp followed by a smaller "%", with a fixed 15sp caption below.
 * onMeasure derives the final width, a height of half that width plus 10dp, and the radius. onDraw
 * uses that radius for the arc box and every text position. setText stores the value and asks for
 * a redraw, and setProgress caches the value onDraw reads.
 */
package com.brideria.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import com.brideria.activity.R;

public class RoundProgressBarWidthNumber2 extends ProgressBar
{

	/**
	 * Paint object for drawing in onDraw
	 */
	protected Paint paint = new Paint(); // 定义Paint
	/**
	 * text paint color value.
	 */
	protected int textColor = 0x03355443; // 设置变量
	/**
	 * text paint size value, in pixels.
	 */
	protected int textSize = spToPx(10);// 设置变量
	/**
	 * general progress paint color
	 */
	protected int highlightColor = 0x03355443;
	/**
	 * progress bar height
	 */
	protected int roundWidth = dipToPx(2);

	/**
	 * background color
	 */
	protected int backgroundColor = 0xFFD3D6DA;
	/**
	 * reached progress bar height, unit pixels.
	 */
	protected int strokeWidth = dipToPx(2);

	/**
	 * text default start position
	 */
	protected static final int DEFAULT_START = 0;

	protected int textPadding = dipToPx(10);

	/**
	 * show text, default is true.
	 */
	protected boolean showText = true;

	/**
	 * view total width
	 */
	protected int width;

	/**
	 * Widest of the three stroke sizes, computed in onMeasure; it is subtracted from the width
	 * before halving for the radius and halved again for the drawing offset.
	 */
	private int maxStrokeWidth;

	private int radius = dipToPx(30);

	private int progress;
	private int paintStrokeWidth = dipToPx(10);

	private static final int DEFAULT_TEXT_SIZE_DP = 10;

	private static final int DEFAULT_TEXT_COLOR = 0x03355443;

	private static final int DEFAULT_BACKGROUND_COLOR = 0xFFD3D6DA;

	private static final int DEFAULT_ROUND_WIDTH = 2;

	private static final int DEFAULT_STROKE_WIDTH = 2;

	private static final int DEFAULT_PADDING = 10;

	/**
	 * Starts empty rather than null, so drawLabels has a string to measure before setText is
	 * called; an empty value draws nothing and has zero width.
	 */
	private String text = "";

	public RoundProgressBarWidthNumber2(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// Field initializers have already run, so this scales the 2dp strokeWidth by 2.5 and
		// truncates, e.g. 4px becomes 10px.
		roundWidth = (int) (strokeWidth * 2.5f);
		// 在销毁 TypedArray 之后（在你调用了 recycle() 之后）你不能再使用它
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBarWidthNumber); // 定义类型数组
		radius = (int) ta.getDimension(0, radius);
		ta.recycle(); // 表示为“未被使用的，空闲的，可被回收

		// 设置画笔
		paint.setStyle(Paint.Style.STROKE); // 填充样式为描边
		paint.setAntiAlias(true); // 防止边缘的锯齿
		paint.setDither(true); // 防抖动
		paint.setStrokeCap(Paint.Cap.ROUND); // 设置了画笔样式为描边时，会在线段头尾两端和转弯处添加形状
												// ROUND圆头
	}

	public RoundProgressBarWidthNumber2(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		// Only this constructor reads the HorizontalProgressBarWithNumber attributes and copies
		// text size and colour onto the paint.
		initAttributes(attrs);

		paint.setTextSize(textSize); // 设置文字大小
		paint.setColor(textColor); // 设置颜色

	}

	public RoundProgressBarWidthNumber2(Context context)
	{
		this(context, null);
	}

	private void initAttributes(AttributeSet attrs)
	{ // 初始化布局
		TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.HorizontalProgressBarWithNumber);

		textColor = attributes.getColor(5,
				DEFAULT_TEXT_COLOR);
		textSize = (int) attributes.getDimension(4,
				textSize);

		highlightColor = attributes.getColor(1,
				textColor);
		backgroundColor = attributes.getColor(0,
				DEFAULT_BACKGROUND_COLOR);

		roundWidth = (int) attributes.getDimension(2,
				roundWidth);
		strokeWidth = (int) attributes.getDimension(
				3, strokeWidth);

		textPadding = (int) attributes
				.getDimension(6, textPadding);

		// Any value other than VISIBLE clears showText; a missing attribute keeps it true through
		// the VISIBLE default.
		int textVisible = attributes.getInt(7,
				VISIBLE);
		if (textVisible != VISIBLE)
		{
			showText = false; // 是否显示文字标志
		}

		attributes.recycle(); // 释放当前实例以便重复使用
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// 获得测量模板和大小
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), // 设置自定义尺寸
				measureSize(heightMeasureSpec));
		width = getMeasuredWidth() - getPaddingRight() - getPaddingLeft(); // 总宽度

		maxStrokeWidth = Math.max(Math.max(roundWidth, strokeWidth), paintStrokeWidth);

		radius = MeasureSpec.getSize(widthMeasureSpec) / 2; // 圆半径

		int wide = radius * 2 + maxStrokeWidth + getPaddingLeft() + getPaddingRight();

		// Each resolveSize caps the wanted size by one spec. E.g. AT_MOST 400 width, EXACTLY 200
		// height, no padding, 10px stroke: radius 200, wide 410, min(400, 200) = 200, radius (200
		// - 10) / 2 = 95, height 100px + 10dp.
		int realWidth = Math.min(resolveSize(wide, widthMeasureSpec), resolveSize(wide, heightMeasureSpec));

		radius = (realWidth - getPaddingLeft() - getPaddingRight() - maxStrokeWidth) / 2;

		setMeasuredDimension(realWidth, realWidth / 2 + dipToPx(DEFAULT_PADDING));
	}

	private int measureSize(int measureSpec)
	{
		int mode = MeasureSpec.getMode(measureSpec);
		int size = MeasureSpec.getSize(measureSpec);
		int result;
		if (mode == MeasureSpec.EXACTLY)
		{
			result = size;
		} else
		{
			// Text height is the paint's full line extent, used only when the height spec is not
			// exact.
			float textHeight = paint.descent() - paint.ascent();
			result = (int) (getPaddingTop() + getPaddingBottom() + Math.max(
					Math.max(roundWidth, strokeWidth), Math.abs(textHeight)));
			if (mode == MeasureSpec.AT_MOST)
			{
				result = Math.min(result, size);
			}
		}

		return result;

	}

	@Override
	protected synchronized void onDraw(Canvas canvas)
	{

		// Moves the drawing origin inside the padding and half the widest stroke, so the arc's
		// outer edge is not cut off.
		canvas.translate(getPaddingLeft() + maxStrokeWidth / 2, getPaddingTop() + maxStrokeWidth / 2);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(backgroundColor);
		paint.setStrokeWidth(paintStrokeWidth);

		// 画总体的圆弧
		drawBackgroundArc(canvas);

		// 画进度的圆弧
		drawProgressArc(canvas);

		// 画文字
		drawLabels(canvas);

	}

	public void setText(String text)
	{
		this.text = text;
		invalidate();
	}

	public void setStrokeWidth(int paintStrokeWidth)
	{
		this.paintStrokeWidth = paintStrokeWidth;
		invalidate();
	}

	@Override
	public synchronized void setProgress(int progress)
	{
		super.setProgress(progress);
		this.progress = progress;
	}

	/**
	 * 画背景圆弧
	 * 
	 * @param canvas
	 */
	private void drawBackgroundArc(Canvas canvas)
	{

		// Always 180°, the full upper half.
		float gapAngle = 180f;

		paint.setColor(Color.parseColor("#e8e6e6"));

		// Start angle 180 is the left end of the circle, so the sweep runs clockwise over the top.
		canvas.drawArc(new RectF(0, 0, radius * 2, radius * 2), 180, gapAngle, false, paint);
		canvas.save();

	}

	/**
	 * 画进度圆弧
	 * 
	 * @param canvas
	 */
	private void drawProgressArc(Canvas canvas)
	{

		// E.g. progress 75 of max 100 gives 180 × 0.75 = 135°.
		float sweepAngle = (180f * ((float) progress * 1f / (float) getMax()));

		paint.setColor(Color.parseColor("#f76c4d"));

		canvas.drawArc(new RectF(0, 0, radius * 2, radius * 2), 180, sweepAngle, false, paint);
		canvas.save();

	}

	/**
	 * 画文字
	 * 
	 * @param canvas
	 */
	private void drawLabels(Canvas canvas)
	{
		paint.setStyle(Paint.Style.FILL);

		paint.setColor(Color.parseColor("#333333"));
		paint.setTextSize(spToPx(25));
		// 计算宽度
		float textWidth = paint.measureText(text);
		float valueWidth = textWidth;
		// The value is centred on x = radius, with its baseline 20dp above the circle's centre
		// line.
		canvas.drawText(text, radius - (textWidth / 2), radius - dipToPx(20), paint);

		paint.setTextSize(spToPx(15));
		textWidth = paint.measureText("%");
		// The "%" x position is radius minus half the "%" width, plus the value's width measured
		// at its 25sp size.
		canvas.drawText("%", radius - (textWidth / 2) + valueWidth, radius - dipToPx(20), paint);

		paint.setColor(Color.parseColor("#333333"));
		paint.setTextSize(spToPx(15));
		textWidth = paint.measureText("预期年化收益率");
		// The caption's baseline sits on y = radius, under the value and the "%".
		canvas.drawText("预期年化收益率", radius - (textWidth / 2), radius, paint);

		canvas.restore();
	}

	private int dipToPx(int dip)
	{
		// The float result is truncated toward zero, so fractional pixel sizes round down.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
	}

	private int spToPx(int sp)
	{
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
	}

}
