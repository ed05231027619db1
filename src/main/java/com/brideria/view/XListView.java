package com.brideria.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的ListView。Position 0 is the refresh header; when loading more is on,
 * the last position is the "查看更多" footer. Pulling the header past its full height and letting
 * go refreshes (listener.onRefresh); reaching the footer, or tapping it, loads more
 * (listener.onLoadMore). The screen calls stopRefresh / stopLoadMore when the data is in.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener, View.OnClickListener {

	public interface XListViewListener {
		/** 下拉刷新：从第一页重新加载 */
		void onRefresh();

		/** 加载下一页 */
		void onLoadMore();

		/** 数据到达后刷新列表（由页面自己调用） */
		void onLoaded();
	}

	private static final float PULL_RATIO = 1.8f;

	private final LinearLayout headerContent;
	private final TextView headerHint;
	private final TextView headerTime;
	private final TextView footer;
	private final int headerContentHeight;
	private XListViewListener listener;
	private float lastY = -1;
	private boolean refreshing;
	private boolean pullLoadEnabled;
	private boolean loadingMore;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		headerContentHeight = (int) (60 * density);
		// The list measures a header by its content, so each one wraps an inner view whose own
		// height or visibility shows or hides it.
		headerContent = new LinearLayout(context);
		headerContent.setOrientation(LinearLayout.VERTICAL);
		headerContent.setGravity(Gravity.CENTER);
		headerHint = new TextView(context);
		headerTime = new TextView(context);
		headerContent.addView(headerHint);
		headerContent.addView(headerTime);
		LinearLayout header = new LinearLayout(context);
		header.addView(headerContent, LayoutParams.MATCH_PARENT, 0);
		addHeaderView(header, null, false);

		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setMinHeight((int) (48 * density));
		footer.setOnClickListener(this);
		LinearLayout footerView = new LinearLayout(context);
		footerView.addView(footer, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addFooterView(footerView, null, false);
		setPullLoadEnable(false);
		super.setOnScrollListener(this);
	}

	public void setXListViewListener(XListViewListener listener) {
		this.listener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnabled = enable;
		footer.setVisibility(enable ? VISIBLE : GONE);
		if (enable && !loadingMore) {
			footer.setText("查看更多");
		}
	}

	public void setRefreshTime(String time) {
		headerTime.setText(time);
	}

	/** false ends the loading-more state and puts the footer back. */
	public void setmUpReflushing(boolean loading) {
		loadingMore = loading;
		footer.setText(loading ? "正在加载..." : "查看更多");
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	public boolean isLoadingMore() {
		return loadingMore;
	}

	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			setHeaderHeight(0);
		}
	}

	public void stopLoadMore() {
		if (loadingMore) {
			setmUpReflushing(false);
		}
	}

	private int headerHeight() {
		return headerContent.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		headerContent.getLayoutParams().height = Math.max(0, height);
		headerContent.requestLayout();
	}

	private void startLoadMore() {
		if (pullLoadEnabled && !loadingMore && !refreshing && listener != null) {
			setmUpReflushing(true);
			listener.onLoadMore();
		}
	}

	@Override
	public void onClick(View v) {
		startLoadMore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (!refreshing && getFirstVisiblePosition() == 0 && (headerHeight() > 0 || dy > 0)) {
				setHeaderHeight(headerHeight() + (int) (dy / PULL_RATIO));
				headerHint.setText(headerHeight() > headerContentHeight ? "松开刷新数据" : "下拉刷新");
				setSelection(0);
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// The raw position follows the first remaining pointer after this one lifts.
			lastY = ev.getY(ev.getActionIndex() == 0 ? 1 : 0) + ev.getRawY() - ev.getY();
			break;
		default:
			lastY = -1;
			if (!refreshing && headerHeight() > headerContentHeight && listener != null) {
				refreshing = true;
				headerHint.setText("正在刷新...");
				listener.onRefresh();
			}
			setHeaderHeight(refreshing ? headerContentHeight : 0);
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The footer came into view: load the next page.
		if (visibleItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 2) {
			startLoadMore();
		}
	}
}
