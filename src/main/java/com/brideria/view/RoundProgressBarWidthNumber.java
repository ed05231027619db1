/*
 * Draws a half-circle gauge: a light grey 180° track across the top of a circle, a coloured arc
 * over it whose sweep is the progress/max share of 180°, and two centred labels, a fixed caption
 * above the value text. onMeasure sizes the view to the circle's width, with a height of half that
 * plus 10dp, and recomputes radius. The draw methods use that radius for the arc bounds and the
 * label positions. setProgress caches the value that onDraw reads, and setText stores the label
 * and asks for a redraw.
 */
package com.brideria.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import com.brideria.activity.R;

public class RoundProgressBarWidthNumber extends ProgressBar
{

	/**
	 * Paint object for drawing in onDraw
	 */
	protected Paint paint = new Paint(); // 定义Paint
	/**
	 * text paint color value.
	 */
	protected int textColor = 0x09737364; // 设置变量
	/**
	 * text paint size value, in pixels.
	 */
	protected int textSize = spToPx(10);// 设置变量
	/**
	 * general progress paint color
	 */
	protected int highlightColor = 0x09737364;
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
	 * Largest of roundWidth, strokeWidth and paintStrokeWidth, set in onMeasure; half of it is the
	 * inset that onDraw uses so the thick stroke is not clipped at the view edge.
	 */
	private int maxStrokeWidth;

	private int radius = dipToPx(30);

	private int progress;
	private int paintStrokeWidth = dipToPx(10);

	private static final int DEFAULT_TEXT_SIZE_DP = 10;

	private static final int DEFAULT_TEXT_COLOR = 0x09737364;

	private static final int DEFAULT_BACKGROUND_COLOR = 0xFFD3D6DA;

	private static final int DEFAULT_ROUND_WIDTH = 2;

	private static final int DEFAULT_STROKE_WIDTH = 2;

	private static final int DEFAULT_PADDING = 10;

	private String text;	//显示文字

	public RoundProgressBarWidthNumber(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// Runs after the field initializers, so strokeWidth already holds 2dp here; at density 2
		// that is 4px, and roundWidth becomes 10px.
		roundWidth = (int) (strokeWidth * 2.5f);
		// 在销毁 TypedArray 之后（在你调用了 recycle() 之后）你不能再使用它
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBarWidthNumber); // 定义类型数组
		// Reads the radius dimension at index 0 of the styleable and keeps the 30dp default when
		// the attribute is absent.
		radius = (int) ta.getDimension(0, radius);
		ta.recycle(); // 表示为“未被使用的，空闲的，可被回收

		// 设置画笔
		paint.setStyle(Paint.Style.STROKE); // 填充样式为描边
		paint.setAntiAlias(true); // 防止边缘的锯齿
		paint.setDither(true); // 防抖动
		paint.setStrokeCap(Paint.Cap.ROUND); // 设置了画笔样式为描边时，会在线段头尾两端和转弯处添加形状
												// ROUND圆头
	}

	public RoundProgressBarWidthNumber(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initAttributes(attrs);

		paint.setTextSize(textSize); // 设置文字大小
		paint.setColor(textColor); // 设置颜色

	}

	public RoundProgressBarWidthNumber(Context context)
	{
		this(context, null);
	}

	private void initAttributes(AttributeSet attrs)
	{ // 初始化布局
		TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.HorizontalProgressBarWithNumber);

		// Attributes are read by their index in the styleable, and each falls back to the current
		// field or a default constant when unset.
		textColor = attributes.getColor(5,
				DEFAULT_TEXT_COLOR);
		textSize = (int) attributes.getDimension(4,
				textSize);

		// highlightColor falls back to the text colour read just above, so this line must stay
		// after that one.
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

		int textVisible = attributes.getInt(7,
				RoundProgressBarWidthNumber.VISIBLE);
		if (textVisible != RoundProgressBarWidthNumber.VISIBLE)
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

		// Taking the smaller fit against both specs keeps the circle inside either limit. E.g.
		// with a 300px EXACTLY width, an AT_MOST 1000px height, no padding and a 10px stroke:
		// radius 150, wide 310, realWidth min(300, 310) = 300, radius (300 - 10) / 2 = 145, height
		// 150px + 10dp.
		int realWidth = Math.min(resolveSize(wide, widthMeasureSpec), resolveSize(wide, heightMeasureSpec));

		radius = (realWidth - getPaddingLeft() - getPaddingRight() - maxStrokeWidth) / 2;

		setMeasuredDimension(realWidth, realWidth / 2 + dipToPx(DEFAULT_PADDING));
	}

	private int measureSize(int measureSpec)
	{
		int mode = MeasureSpec.getMode(measureSpec);
		int size = MeasureSpec.getSize(measureSpec);
		int result;
		// An exact height is kept; otherwise the height is the paddings plus the larger of the bar
		// widths and the paint's text height, capped at the offered size for AT_MOST.
		if (mode == MeasureSpec.EXACTLY)
		{
			result = size;
		} else
		{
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

		// Shifts the origin by half the widest stroke, so arcs drawn in the (0, 0, 2r, 2r) box
		// keep their outer edge inside the padding.
		canvas.translate(getPaddingLeft() + maxStrokeWidth / 2, getPaddingTop() + maxStrokeWidth / 2);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(backgroundColor);
		// paintStrokeWidth (10dp by default, changed through setStrokeWidth) is the drawn arc
		// thickness. It also counts in sizing and offsets, with roundWidth and strokeWidth.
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

		// The sweep is 180°, the whole upper half.
		float gapAngle = 180f;

		paint.setColor(Color.parseColor("#e8e6e6"));

		// Start angle 180 is the left end of the circle; a 180° clockwise sweep runs over the top
		// to the right end.
		canvas.drawArc(
				new RectF(0, 0, radius * 2, radius * 2), 180, gapAngle,
				false, paint);
		canvas.save();

	}

	/**
	 * 画进度圆弧
	 * 
	 * @param canvas
	 */
	private void drawProgressArc(Canvas canvas)
	{

		// Float division keeps fractions, e.g. progress 30 of max 100 gives 180 × 0.3 = 54°, drawn
		// from the same left start as the track.
		float sweepAngle = (180f * ((float) progress * 1f / (float) getMax()));

		paint.setColor(Color.parseColor("#f74d4d"));

		canvas.drawArc(
				new RectF(0, 0, radius * 2, radius * 2), 180, sweepAngle,
				false, paint);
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

		paint.setColor(Color.parseColor("#949494"));
		paint.setTextSize(spToPx(10));
		// 计算宽度
		float textWidth1 = paint.measureText("投资总额(万元)");
		// Both labels are centred on x = radius; this caption's baseline sits 20dp above the
		// value's baseline at y = radius, the line through the circle's centre.
		canvas.drawText("投资总额(万元)", radius - (textWidth1 / 2), radius - dipToPx(20), paint);

		paint.setColor(Color.parseColor("#333333"));
		paint.setTextSize(spToPx(20));
		// An empty or null value is replaced with "0", and the field keeps that value for later
		// draws.
		if (TextUtils.isEmpty(text))
		{
			text = "0";
		}
		float textWidth = paint.measureText(text);
		canvas.drawText(text, radius - (textWidth / 2), radius, paint);

		canvas.restore();
	}

	private int dipToPx(int dip)
	{
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
	}

	private int spToPx(int sp)
	{
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
	}

}
