/*
 * Turns an item click into the dial screen with the number pre-filled. ACTION_DIAL only opens the
 * dialer and does not place the call.
 */
package com.brideria.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.brideria.adapter.ItemClickCallback;

/**
 * Opens the dialer with the phone number of the tapped appointment.
 */
class OrderItemClickListener implements ItemClickCallback {
    final Activity activity;

    OrderItemClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, String phone) {
        // The phone string is appended to "tel:" as given, so a null value becomes "tel:null".
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }
}
