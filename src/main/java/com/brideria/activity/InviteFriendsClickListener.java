/*
 * Click handler that closes its dialog and then opens InviteFriendsActivity from the
 * treasure-detail activity.
 */
package com.brideria.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

/**
 * 推荐好友点击监听器
 */
class InviteFriendsClickListener implements View.OnClickListener {

    final MyTreasureDetailActivity activity;
    final Dialog dialog;

    InviteFriendsClickListener(MyTreasureDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed first, so it is already gone if the user comes back to this
        // screen.
        dialog.dismiss();
        activity.startActivity(new Intent(activity, InviteFriendsActivity.class));
    }
}
