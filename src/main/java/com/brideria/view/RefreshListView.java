/*
 * Adds pull-to-refresh to a ListView. A header view is inflated, measured and hidden behind a
 * negative top padding, and a downward drag reveals it while the list shows its first row.
 * onScroll keeps atTop current, onTouchEvent moves between the pull, release, loading and done
 * states, and updateHeader shows the label and progress bar for each state. Releasing past the
 * threshold calls the listener's onRefresh with listTag, and the header stays fully open until
 * finishRefresh hides it. Scroll events go to the same listener, also tagged with listTag.
 */
package com.brideria.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brideria.activity.R;

public class RefreshListView extends ListView implements AbsListView.OnScrollListener
{

	/**
	 * 状态：释放刷新
	 */
	private static final int STATE_RELEASE = 0;
	/**
	 * 状态：下拉刷新
	 */
	private static final int STATE_PULL = 1;
	/**
	 * 状态：正在刷新
	 */
	private static final int STATE_LOADING = 2;
	/**
	 * 状态：刷新完成
	 */
	private static final int STATE_DONE = 3;
	/**
	 * 状态：永久关闭下拉刷新
	 */
	private static final int STATE_DISABLED = 4;

	/**
	 * Finger travel is divided by this before it moves the header, so the header follows at a
	 * third of the drag; with integer division a 90px drag moves it 30px.
	 */
	private static final int RATIO = 3;

	private int state;
	private int startY;
	private int headerHeight;
	/**
	 * True when item 0, the header, is the first visible row; only then does onTouchEvent run the
	 * pull logic.
	 */
	private boolean atTop;
	private boolean touching;
	private boolean pendingRefresh;
	private int listTag;

	private LinearLayout header;
	private ProgressBar progressBar;
	private TextView explainView;

	private LayoutInflater inflater;
	private RefreshListener listener;

	public RefreshListView(Context context)
	{
		super(context);
		init(context);
	}

	public RefreshListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	private void init(Context context)
	{
		inflater = LayoutInflater.from(context);
		header = (LinearLayout) inflater.inflate(R.layout.view_refresh_header, null);
		explainView = (TextView) header.findViewById(R.id.refresh_explain);
		progressBar = (ProgressBar) header.findViewById(R.id.refresh_progress);
		measureView(header);
		headerHeight = header.getMeasuredHeight();
		// A top padding of minus the full height pushes the header out of sight, e.g. -60 for a
		// 60px header.
		header.setPadding(0, -1 * headerHeight, 0, 0);
		header.invalidate();
		addHeaderView(header);
		setOnScrollListener(this);
		state = STATE_DONE;
		atTop = false;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		if (listener != null)
		{
			listener.onScrollStateChanged2(view, scrollState, listTag);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		if (firstVisibleItem == 0)
		{
			atTop = true;
		} else
		{
			atTop = false;
		}

		if (listener != null)
		{
			listener.onScroll2(view, firstVisibleItem, visibleItemCount, totalItemCount, listTag);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (atTop)
		{
			switch (event.getAction())
			{
			case MotionEvent.ACTION_DOWN:
				touching = true;
				startY = (int) event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				int currentY = (int) event.getY();
				// If ACTION_DOWN arrived before the list reached the top, touching is still false
				// here, so the first move seen at the top becomes the drag's start point.
				if (!touching)
				{
					touching = true;
					startY = currentY;
				}

				if (state == STATE_LOADING || !touching || state == STATE_DISABLED)
				{
					break;
				}

				if (state == STATE_RELEASE)
				{
					setSelection(0);

					// 往上推了推了一点
					if ((currentY - startY) / RATIO < headerHeight && currentY - startY > 0)
					{
						state = STATE_PULL;
						updateHeader();
					} else if (currentY - startY <= 0)
					{
						// 一下子推到顶了
						state = STATE_DONE;
						updateHeader();
					}
				}

				if (state == STATE_PULL)
				{
					setSelection(0);

					// 往下拉了一点
					if ((currentY - startY) / RATIO >= headerHeight + 50)
					{
						state = STATE_RELEASE;
						pendingRefresh = true;
						updateHeader();
					} else if (currentY - startY <= 0)
					{
						// 一下子推到顶了
						state = STATE_DONE;
						updateHeader();
					}
				}

				if (state == STATE_DONE && currentY - startY > 0)
				{
					state = STATE_PULL;
					updateHeader();
				}

				if (state == STATE_PULL)
				{
					// The padding grows from -headerHeight toward 0 as the drag grows; a 90px drag
					// on a 60px header gives -60 + 30 = -30, so half the header shows.
					header.setPadding(0, -1 * headerHeight + (currentY - startY) / RATIO, 0, 0);
				}

				if (state == STATE_RELEASE)
				{
					header.setPadding(0, (currentY - startY) / RATIO - headerHeight, 0, 0);

				}

				break;

			case MotionEvent.ACTION_UP:
				// 手指松开
				if (state != STATE_LOADING && state != STATE_DISABLED)
				{
					if (state == STATE_PULL)
					{
						// 下拉的距离还不够
						state = STATE_DONE;
						updateHeader();
					}

					if (state == STATE_RELEASE)
					{
						// 正在刷新
						state = STATE_LOADING;
						updateHeader();
						notifyRefresh();
					}
				}

				touching = false;
				pendingRefresh = false;
				break;
			case MotionEvent.ACTION_CANCEL:
				if (state == STATE_PULL || state == STATE_RELEASE)
				{
					state = STATE_DONE;
					updateHeader();
				}
				touching = false;
				pendingRefresh = false;
				break;
			}
		}

		// The list's own touch handling runs on every event, so ordinary scrolling keeps working
		// during a pull.
		return super.onTouchEvent(event);
	}

	private void updateHeader()
	{
		// PULL and RELEASE change only the label and progress bar here, because onTouchEvent sets
		// their padding from the finger; LOADING pins the header fully open with zero padding.
		switch (state)
		{
		case STATE_RELEASE:
			progressBar.setVisibility(View.INVISIBLE);
			explainView.setVisibility(View.VISIBLE);
			explainView.setText("释放刷新");
			break;
		case STATE_PULL:
			progressBar.setVisibility(View.INVISIBLE);
			explainView.setVisibility(View.VISIBLE);
			explainView.setText("下拉刷新");
			break;
		case STATE_LOADING:
			header.setPadding(0, 0, 0, 0);
			progressBar.setVisibility(View.VISIBLE);
			explainView.setVisibility(View.VISIBLE);
			explainView.setText("正在加载...");
			break;
		case STATE_DONE:
			header.setPadding(0, -1 * headerHeight, 0, 0);
			progressBar.setVisibility(View.INVISIBLE);
			explainView.setVisibility(View.INVISIBLE);
			break;
		}
	}

	/**
	 * 手动计算子View的高度
	 * 
	 * @param child
	 */
	private void measureView(View child)
	{
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null)
		{
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// Width comes from the layout params with no parent size; a positive height is used
		// exactly, otherwise UNSPECIFIED lets the header take its natural wrap-content height.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0)
		{
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else
		{
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	public void setonRefreshListener(RefreshListener listener)
	{
		this.listener = listener;
		// Marks the list as at the top so a pull works before the first onScroll call arrives.
		atTop = true;
	}

	public interface RefreshListener
	{
		void onRefresh(int flag);

		void onScrollStateChanged2(AbsListView view, int scrollState, int i);

		void onScroll2(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int i);
	}

	/**
	 * Call when the refresh work ends; until then the view stays in the loading state and ignores
	 * further pulls.
	 */
	public void finishRefresh()
	{
		state = STATE_DONE;
		updateHeader();
	}

	public void setListTag(int tag)
	{
		this.listTag = tag;
	}

	private void notifyRefresh()
	{
		if (listener != null)
		{
			listener.onRefresh(listTag);
		}
	}

}
