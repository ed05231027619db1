/*
 * Dismisses the dialog, then starts the invite-friends screen. The list activity is not finished,
 * so it stays open behind the new screen.
 */
package com.brideria.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class InviteFriendsDialogListener implements View.OnClickListener {

    final WalletFinacingListActivity activity;
    final Dialog dialog;

    InviteFriendsDialogListener(WalletFinacingListActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.startActivity(new Intent(activity, InviteFriendsActivity.class));
    }

}
