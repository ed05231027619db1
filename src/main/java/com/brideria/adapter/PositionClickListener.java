/*
 * Turns a click into a delete request: onClick passes the position fixed at construction to the
 * given PhotoAdapter's deleteListener.
 */
package com.brideria.adapter;

import android.view.View;

class PositionClickListener implements View.OnClickListener {
    final PhotoAdapter holder;

    final int position;


    PositionClickListener(PhotoAdapter holder, int position) {
        this.holder = holder;
        this.position = position;

    }


    @Override
    public void onClick(View v) {

        holder.deleteListener.onDelete(position);

    }
}
