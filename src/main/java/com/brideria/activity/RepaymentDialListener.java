/*
 * Item listener that opens the phone dialer with the selected item's string used as the number.
 */
package com.brideria.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.brideria.view.listener.OnItemSelectedListener;

class RepaymentDialListener implements OnItemSelectedListener {

    RepaymentDialListener(RepaymentCalendarActivity activity) {
        this.activity = activity;
    }

    private RepaymentCalendarActivity activity;

    @Override
    public void onItemSelected(View view, String object) {
        // ACTION_DIAL only fills in the dialer and does not place the call; the string is appended
        // after tel: as given.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + object));
        // The NEW_TASK flag is set on the intent before it is started.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

}
