/*
 * Draws BitmapCountdownView for each of the three state codes at a fixed 1000×90 size, captures
 * the label's y from drawText, and requires that the label's top edge is not above the view.
 */
package com.brideria.view;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BitmapCountdownViewTest {

	/** At height 90 (text size 20) the label of each state is drawn inside the view, not above its top. */
	@Test
	public void labelIsDrawnWithinTheViewHeight() {
		for (String state : new String[] { "S", "I", "E" }) {
			BitmapCountdownView view = new BitmapCountdownView(RuntimeEnvironment.getApplication());
			view.setState(state);
			// Exact measure specs force the 1000×90 size that the label position depends on.
			view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(90, View.MeasureSpec.EXACTLY));
			view.layout(0, 0, 1000, 90);
			float[] top = { -1 };
			// Overriding drawText on a bitmap-backed Canvas records where the label is drawn
			// without inspecting pixels.
			view.draw(new Canvas(Bitmap.createBitmap(1000, 90, Bitmap.Config.ARGB_8888)) {
				@Override
				public void drawText(String text, float x, float y, Paint paint) {
					// The top is estimated as the baseline minus the text size.
					top[0] = y - paint.getTextSize();
				}
			});
			// top starts at −1, so a state that never draws text also fails.
			assertTrue(state + ": label top " + top[0], top[0] >= 0);
		}
	}
}
