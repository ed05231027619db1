/*
 * Forwards a click on a commission record row to CommisionRecordAdapter's listener, passing the
 * clicked view and null.
 */
package com.brideria.adapter;

import android.view.View;

class CommisionRecordClickListener implements View.OnClickListener {
    final CommisionRecordAdapter adapter;

    CommisionRecordClickListener(CommisionRecordAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onItemSelected(v, null);
    }
}
