/*
 * Decodes a GIF resource into a Movie and loops it. onDraw sets the frame from elapsed uptime and
 * redraws itself each animation frame until paused or hidden.
 */
package com.brideria.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * 播放GIF动画的View，循环播放 setMovieResource 给出的资源。
 */
public class GifView extends View {

	private Movie movie;
	private long startTime;
	private boolean paused;

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Movie is drawn in software only.
		setLayerType(LAYER_TYPE_SOFTWARE, null);
	}

	public void setMovieResource(int resId) {
		InputStream in = getResources().openRawResource(resId);
		try {
			movie = Movie.decodeStream(in);
		} finally {
			try {
				in.close();
			} catch (IOException ignored) {
			}
		}
		// Restarts the loop at the first frame for the new resource.
		startTime = SystemClock.uptimeMillis();
		// The measured size comes from the movie, so a new one needs a new layout.
		requestLayout();
		invalidate();
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (movie == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			// Asks for the GIF's own size, limited by what the parent allows.
			setMeasuredDimension(resolveSize(movie.width(), widthMeasureSpec),
					resolveSize(movie.height(), heightMeasureSpec));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (movie == null) {
			return;
		}
		int duration = movie.duration();
		// Elapsed time mod duration loops the animation. With a 1000 ms GIF, 2500 ms in shows
		// frame time 500; a zero duration stays at 0. The clock keeps running while paused, so
		// resuming jumps ahead.
		movie.setTime(duration > 0 ? (int) ((SystemClock.uptimeMillis() - startTime) % duration) : 0);
		canvas.save();
		// Centres the GIF in the view.
		canvas.translate((getWidth() - movie.width()) / 2f, (getHeight() - movie.height()) / 2f);
		movie.draw(canvas, 0, 0);
		canvas.restore();
		// Schedules the next frame only while visible and not paused; setPaused(false) invalidates
		// to restart the cycle.
		if (getVisibility() == VISIBLE && !paused) {
			postInvalidateOnAnimation();
		}
	}
}
