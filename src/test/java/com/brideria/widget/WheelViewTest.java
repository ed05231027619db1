/*
 * Checks under Robolectric that dragging a WheelView turns its current item by whole item heights,
 * stops at the adapter's last item, and tells changing listeners once per move, with that move's
 * start and end items.
 */
package com.brideria.widget;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.brideria.wheel.ArrayWheelAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

	@Test
	public void draggingMovesTheCurrentItemWithinTheItems() {
		WheelView wheel = new WheelView(RuntimeEnvironment.getApplication(), null);
		wheel.setVisibleItems(5);
		wheel.setViewAdapter(new ArrayWheelAdapter<String>(RuntimeEnvironment.getApplication(),
				Arrays.asList("a", "b", "c", "d")));
		// five items of 40 px
		wheel.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		// Measuring and laying out first gives the wheel its 200 px height before any touch
		// arrives; the drag distances below are counted in 40 px items of that height.
		wheel.layout(0, 0, 200, 200);
		final List<String> changes = new ArrayList<String>();
		wheel.addChangingListener(new WheelChangeListener() {
			@Override
			public void onWheelChanged(WheelView w, int oldValue, int newValue) {
				// Each change is recorded as "old>new", so the final assertion checks both the
				// pairs and their order in one string.
				changes.add(oldValue + ">" + newValue);
			}
		});
		// All events share t as their down time, and their event times rise by 50 ms per step.
		long t = SystemClock.uptimeMillis();
		wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 150, 0));
		// up by two items brings the third to the centre
		wheel.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 70, 0));
		// The finger moved from y=150 to y=70, which is 80 px or two 40 px items, so the current
		// item goes from 0 to 2.
		assertEquals(2, wheel.getCurrentItem());
		// far past the end stops at the last item
		wheel.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, -300, 0));
		// y=-300 is 450 px above the start, more than eleven items, yet the index stops at 3, the
		// last of four items.
		assertEquals(3, wheel.getCurrentItem());
		// There is one change per move, from that move's start item to its end item, and none for
		// the items passed on the way, so no 0>1 appears.
		assertEquals("[0>2, 2>3]", changes.toString());
	}
}
