/*
 * Opens MyBankDatailActivity for a tapped bank card row, passing that card's name, number, code
 * and id from the activity's cardList as string extras.
 */
package com.brideria.activity;

import android.content.Intent;
import android.view.View;

import com.brideria.adapter.ItemClickCallback;

class MyBankCardItemClickListener implements ItemClickCallback {

    final MyBankCardActivity activity;

    MyBankCardItemClickListener(MyBankCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, String type) {
        int position = this.activity.recyclerView.getRecyclerView().getChildAdapterPosition(view);
        // getChildAdapterPosition gives a negative value when the view no longer maps to an
        // adapter item, so the click is ignored.
        if (position < 0) {
            return;
        }

        Intent i = new Intent();
        i.setClass(this.activity, MyBankDatailActivity.class);
        // The adapter position is used directly as a cardList index, so cardList must stay in the
        // same order as the adapter's items.
        i.putExtra("bankname", "" + this.activity.cardList.get(position).getBankName());
        i.putExtra("banknum", "" + this.activity.cardList.get(position).getBankCardNo());
        i.putExtra("bankicon", "" + this.activity.cardList.get(position).getBankCode());
        i.putExtra("bindBankcardId", "" + this.activity.cardList.get(position).getGuuid());
        this.activity.startActivity(i);
    }
}
