/*
 * Drives XListView's pull-to-refresh and load-more through raw touch events and selection changes
 * on 30 adapter rows, recording each listener call in order. A fixed 480×800 layout is applied
 * before the touches and after every selection, so scroll positions are computed. The tests check
 * that a short pull only shows the header and a long one refreshes once until stopRefresh, that a
 * second finger does not release the pull, and that load-more fires only when it is enabled and
 * not already running.
 */
package com.brideria.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XListViewTest {

	/**
	 * Each listener call is appended in order, so a toString() of this list shows how many calls
	 * there were and of which kind.
	 */
	private final List<String> calls = new ArrayList<String>();
	private XListView list;

	@Before
	public void setUp() {
		list = new XListView(RuntimeEnvironment.getApplication(), null);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < 30; i++) {
			rows.add("row " + i);
		}
		list.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(),
				android.R.layout.simple_list_item_1, rows));
		// Only refresh and load-more are recorded; onLoaded is left empty.
		list.setXListViewListener(new XListView.XListViewListener() {
			@Override
			public void onRefresh() {
				calls.add("refresh");
			}

			@Override
			public void onLoadMore() {
				calls.add("more");
			}

			@Override
			public void onLoaded() {
			}
		});
		// Without a measure and layout the list has no children or header height, so touches and
		// selections would do nothing.
		layout();
	}

	private void layout() {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
	}

	private void pull(float distance) {
		long t = SystemClock.uptimeMillis();
		// One DOWN, one MOVE and one UP at the same x make a single straight drag of the given
		// distance downward.
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 100 + distance, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 100 + distance, 0));
	}

	@Test
	public void pullingPastTheHeaderRefreshesOnceUntilStopped() {
		// 50 pixels is short of the refresh threshold, so no call is made.
		pull(50);
		assertEquals("a short pull only shows the header", 0, calls.size());
		pull(300);
		assertTrue(list.isRefreshing());
		// A second long pull while still refreshing adds no second refresh call.
		pull(300);
		list.stopRefresh();
		assertFalse(list.isRefreshing());
		assertEquals("[refresh]", calls.toString());
		// row 0 is the header
		assertEquals("row 0", list.getItemAtPosition(1));
	}

	@Test
	public void aSecondFingerDoesNotReleaseThePull() {
		long t = SystemClock.uptimeMillis();
		MotionEvent.PointerProperties[] ids = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		ids[1].id = 1;
		MotionEvent.PointerCoords[] at = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		at[0].x = 100;
		at[0].y = 400;
		at[1].x = 300;
		at[1].y = 400;
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 400, 0));
		// Two pointers go down, the second at index 1 shifted into the action, so the list sees a
		// second finger mid-pull.
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
		// the first finger pushes the header back up before both let go
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 100, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 100, 0));
		// Moving back to y = 100 before the UP means the pull ends short, so it must not refresh.
		assertFalse(list.isRefreshing());
		assertEquals(0, calls.size());
	}

	@Test
	public void reachingTheFooterLoadsMoreOnlyWhenEnabledAndNotLoading() {
		// Header at 0, rows at 1 to 30, so 31 reaches the footer.
		list.setSelection(31);
		// The selection only takes effect, and scroll callbacks only run, after layout.
		layout();
		assertEquals("loading more is off until a full page came in", 0, calls.size());
		list.setPullLoadEnable(true);
		list.setSelection(0);
		layout();
		// Back at the top, load-more stays idle.
		assertEquals(0, calls.size());
		list.setSelection(31);
		layout();
		assertTrue(list.isLoadingMore());
		list.setSelection(25);
		layout();
		// Leaving and reaching the footer again while a load is running adds no second call.
		list.setSelection(31);
		layout();
		assertEquals("[more]", calls.toString());
		list.stopLoadMore();
		assertFalse(list.isLoadingMore());
	}
}
