package com.brideria.view;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GestureLockViewTest {

	private final List<String> results = new ArrayList<String>();

	private GestureLockView newView() {
		GestureLockView view = new GestureLockView(RuntimeEnvironment.getApplication(), null);
		view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 300, 300);
		view.setOnGestureFinishListener(new GestureLockView.GestureLockListener() {
			@Override
			public void onGestureFinish(String pattern, boolean matched) {
				results.add(pattern + ":" + matched);
			}
		});
		return view;
	}

	/** Draws through the given points (cell centres are at 50, 150, 250) and lifts. */
	static void draw(View view, float... xy) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
		for (int i = 2; i < xy.length; i += 2) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1], 0));
	}

	@Test
	public void gestureIsMatchedOrRefusedAgainstTheSavedKey() {
		GestureLockView view = newView();
		view.setKey("1236");
		// top row left to right, then down to the middle right cell
		draw(view, 50, 50, 100, 50, 150, 50, 250, 50, 250, 150);
		// top row, then the centre cell instead
		draw(view, 50, 50, 150, 50, 250, 50, 150, 150);
		// with no key saved nothing matches
		view.setKey(null);
		draw(view, 50, 50, 150, 50, 250, 50, 250, 150);
		assertEquals("[1236:true, 1235:false, 1236:false]", results.toString());
	}

	@Test
	public void setModeHandsOnEachGestureAndPassingBetweenCellsAddsNone() {
		GestureLockView view = newView();
		view.setMode(GestureLockView.MODE_SET);
		// the diagonal, with a point between cells that is on none
		draw(view, 50, 50, 100, 100, 150, 150, 250, 250);
		draw(view, 250, 250, 150, 250, 50, 250, 50, 150, 50, 50);
		assertEquals("[159:true, 98741:true]", results.toString());
	}
}
