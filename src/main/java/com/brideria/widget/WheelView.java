package com.brideria.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：竖直滚动的一列，居中的一项为当前项。A drag moves the items by scrollingOffset;
 * each whole item passed changes the current item and tells the changing listeners.
 * WheelTouchScroller turns touches and flings into doScroll calls and settles the wheel on an item.
 */
public class WheelView extends View {

	private static final int ITEM_HEIGHT_DP = 40;

	private final List<WheelChangeListener> changingListeners = new ArrayList<WheelChangeListener>();
	private final Paint bandPaint = new Paint();
	private final FrameLayout itemParent;
	private final WheelDataObserver dataObserver = new WheelDataObserver(this);
	final WheelTouchScroller scroller;
	boolean scrollingPerformed;
	int scrollingOffset;
	private Adapter adapter;
	private int currentItem;
	private int visibleItems = 5;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new WheelTouchScroller(context, new WheelScrollListener(this));
		itemParent = new FrameLayout(context);
		bandPaint.setColor(0xffeeeeee);
	}

	public void addChangingListener(WheelChangeListener listener) {
		changingListeners.add(listener);
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	/** A new adapter starts at its first item. */
	public void setViewAdapter(Adapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		this.adapter = adapter;
		adapter.registerDataSetObserver(dataObserver);
		currentItem = 0;
		scrollingOffset = 0;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	private int itemCount() {
		return adapter == null ? 0 : adapter.getCount();
	}

	private int itemHeight() {
		return Math.max(1, getHeight() / visibleItems);
	}

	private void setCurrentItem(int item) {
		int old = currentItem;
		currentItem = item;
		for (WheelChangeListener listener : changingListeners) {
			listener.onWheelChanged(this, old, item);
		}
	}

	void notifyScrollingStarted() {
	}

	void notifyScrollingFinished() {
		invalidate();
	}

	/** After a data change the current item stays within the new items. */
	void invalidateWheel(boolean clearCaches) {
		if (currentItem >= itemCount()) {
			currentItem = Math.max(0, itemCount() - 1);
			scrollingOffset = 0;
		}
		invalidate();
	}

	/**
	 * Moves the items by delta pixels. A drag down (positive) brings earlier items to the centre.
	 * The offset left over is less than half an item, except past either end, where it stays for
	 * the scroller to take back.
	 */
	void doScroll(int delta) {
		scrollingOffset += delta;
		int height = itemHeight();
		int count = Math.round((float) scrollingOffset / height);
		int item = Math.max(0, Math.min(itemCount() - 1, currentItem - count));
		count = currentItem - item;
		scrollingOffset -= count * height;
		if (item != currentItem) {
			setCurrentItem(item);
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = (int) (visibleItems * ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || itemCount() == 0) {
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return scroller.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int height = itemHeight();
		int centerTop = (getHeight() - height) / 2;
		canvas.drawRect(0, centerTop, getWidth(), centerTop + height, bandPaint);
		int reach = visibleItems / 2 + 1;
		for (int i = currentItem - reach; i <= currentItem + reach; i++) {
			if (i < 0 || i >= itemCount()) {
				continue;
			}
			View item = adapter.getView(i, null, itemParent);
			item.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			item.layout(0, 0, getWidth(), height);
			canvas.save();
			canvas.translate(0, centerTop + (i - currentItem) * height + scrollingOffset);
			item.draw(canvas);
			canvas.restore();
		}
	}
}
