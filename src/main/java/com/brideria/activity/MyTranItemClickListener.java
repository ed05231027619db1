/*
 * Item tap handler for MyTranActivity's order list that chooses the target screen by
 * currentStatus. For status "2" it opens TranFailActivity with the order's verification memo and
 * transId. For any other status it opens MyTranDetailActivity with the transId and the status as
 * type. Both branches map the tapped view to an index into allOrders.
 */
package com.brideria.activity;

import android.content.Intent;
import android.view.View;

import com.brideria.adapter.ItemClickCallback;
import com.brideria.bean.MyAppointmentBean;

class MyTranItemClickListener implements ItemClickCallback {
    final MyTranActivity activity;

    MyTranItemClickListener(MyTranActivity myTranActivity) {
        this.activity = myTranActivity;
    }

    @Override
    public void onItemClick(View view, String str) {
        int position;
        Intent intent;
        if (this.activity.currentStatus.equals("2")) {
            position = this.activity.recyclerView.getRecyclerView().getChildAdapterPosition(view);
            // A negative position means the view is not bound to an item, so the tap is ignored.
            if (position < 0) {
                return;
            }
            intent = new Intent(this.activity, TranFailActivity.class);
            // Prefixing "" turns each value into a string, so a null field is sent as "null"
            // instead of throwing.
            intent.putExtra("respMsg", "" + ((MyAppointmentBean) this.activity.allOrders.get(position)).getVerifMemo());
            intent.putExtra("transId", "" + ((MyAppointmentBean) this.activity.allOrders.get(position)).getTransId());
            this.activity.startActivity(intent);
            return;
        }
        position = this.activity.recyclerView.getRecyclerView().getChildAdapterPosition(view);
        if (position < 0) {
            return;
        }
        intent = new Intent(this.activity, MyTranDetailActivity.class);
        intent.putExtra("transId", "" + ((MyAppointmentBean) this.activity.allOrders.get(position)).getTransId());
        intent.putExtra("type", "" + this.activity.currentStatus);
        this.activity.startActivity(intent);
    }
}
