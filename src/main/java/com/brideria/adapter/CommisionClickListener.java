/*
 * Forwards a click on a commission row to MyCommisionAdapter's listener with the clicked view and
 * null.
 */
package com.brideria.adapter;

import android.view.View;

class CommisionClickListener implements View.OnClickListener {
    final MyCommisionAdapter adapter;

    CommisionClickListener(MyCommisionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onItemSelected(v, null);
    }
}
