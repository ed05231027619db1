/*
 * Item tap handler for MyTranOffineActivity's list. It maps the tapped view to an index into
 * orders and opens MyTranDetailActivity with that order's transId.
 */
package com.brideria.activity;

import android.content.Intent;
import android.view.View;

import com.brideria.adapter.ItemClickCallback;
import com.brideria.bean.MyAppointmentBean;

class MyTranOfflineItemClickListener implements ItemClickCallback {
    final MyTranOffineActivity activity;

    MyTranOfflineItemClickListener(MyTranOffineActivity myTranOffineActivity) {
        this.activity = myTranOffineActivity;
    }

    @Override
    public void onItemClick(View view, String str) {
        int position = this.activity.listView.getRecyclerView().getChildAdapterPosition(view);
        // A negative position means the view is not bound to an item, so the tap is ignored.
        if (position < 0) {
            return;
        }
        Intent intent = new Intent(this.activity, MyTranDetailActivity.class);
        intent.putExtra("transId", "" + ((MyAppointmentBean) this.activity.orders.get(position)).getTransId());
        // The type extra is always "1" here, whereas MyTranActivity passes its current status.
        intent.putExtra("type", "1");
        this.activity.startActivity(intent);
    }
}
