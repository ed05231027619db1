package com.brideria.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.brideria.adapter.ItemClickCallback;

/**
 * Opens the dialer with the phone number of the tapped appointment.
 */
class OrderItemClickListener implements ItemClickCallback {
    final MyTranActivity activity;

    OrderItemClickListener(MyTranActivity myTranActivity) {
        this.activity = myTranActivity;
    }

    @Override
    public void onItemClick(View view, String phone) {
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }
}
