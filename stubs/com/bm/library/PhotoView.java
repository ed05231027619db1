// Small replacement for PhotoView (not served by any registry), written from the app's callers:
// an ImageView that, once enabled, zooms with two fingers and pans with one.
package com.bm.library;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {
	private static final float MAX_SCALE = 4f;
	private ScaleGestureDetector scaleDetector;
	private float scale = 1f;
	private float lastX, lastY;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Turns zoom on: between the fitted size and MAX_SCALE times it, about the fingers' focus. */
	public void enable() {
		scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float next = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
				Matrix m = matrix();
				m.postScale(next / scale, next / scale, detector.getFocusX(), detector.getFocusY());
				scale = next;
				setImageMatrix(m);
				return true;
			}
		});
	}

	/** The matrix that draws the picture now, taken over so that it can be changed. */
	private Matrix matrix() {
		Matrix m = new Matrix(getImageMatrix());
		setScaleType(ScaleType.MATRIX);
		return m;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (scaleDetector == null) {
			return super.onTouchEvent(event);
		}
		scaleDetector.onTouchEvent(event);
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1
				&& !scaleDetector.isInProgress() && scale > 1f) {
			Matrix m = matrix();
			m.postTranslate(event.getX() - lastX, event.getY() - lastY);
			setImageMatrix(m);
		}
		lastX = event.getX();
		lastY = event.getY();
		return true;
	}
}
