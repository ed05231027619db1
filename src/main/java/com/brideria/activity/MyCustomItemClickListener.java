/*
 * Opens MyCustomDetailActivity for the selected row, passing that entry's user id from customList
 * as the customId extra.
 */
package com.brideria.activity;

import android.content.Intent;
import android.view.View;

import com.brideria.view.listener.OnItemSelectedListener;

class MyCustomItemClickListener implements OnItemSelectedListener {

    final MyCustomActivity activity;

    MyCustomItemClickListener(MyCustomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(View item, String data) {
        Intent i = new Intent(this.activity, MyCustomDetailActivity.class);
        int pos = this.activity.recyclerView.getRecyclerView().getChildAdapterPosition(item);
        // A negative adapter position means the view is no longer bound to an item; returning here
        // keeps customList from being indexed with it.
        if (pos < 0) {
            return;
        }
        i.putExtra("customId", "" + this.activity.customList.get(pos).getUserId());
        this.activity.startActivity(i);
    }
}
