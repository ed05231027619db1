/*
 * Draws a chosen drawable resource as a full-width strip under every visible RecyclerView child,
 * on top of the items through onDrawOver. getItemOffsets reserves the same height below each item
 * so the strip sits in that gap.
 */
package com.brideria.view.listener;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DrawableItemDecoration extends RecyclerView.ItemDecoration {

	 private Drawable drawable;

	    public DrawableItemDecoration(Context context, int resDrawable) {
	    	// The drawable is loaded once here and reused for every strip.
	    	drawable=context.getResources().getDrawable(resDrawable);
	    }

	    @Override
	    public void onDrawOver(Canvas c, RecyclerView parent) {
	        final int left = parent.getPaddingLeft();
	        final int right = parent.getWidth() - parent.getPaddingRight();

	        final int childCount = parent.getChildCount();
	        for (int i = 0; i < childCount; i++) {
	            final View child = parent.getChildAt(i);
	            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
	                    .getLayoutParams();
	            // The strip starts at the child's bottom plus its bottom margin and is one
	            // intrinsic height tall, matching the space reserved below.
	            final int top = child.getBottom() + params.bottomMargin;
	            final int bottom = top + drawable.getIntrinsicHeight();
	            drawable.setBounds(left, top, right, bottom);
	            drawable.draw(c);
	        }
	    }

	    @Override
	    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
	            outRect.set(0, 0, 0, drawable.getIntrinsicHeight());
	    }

}
