/*
 * Closes the dialog it was built with when clicked. The activity reference is stored but not read
 * here.
 */
package com.brideria.activity;

import android.app.Dialog;
import android.view.View;

/**
 * 取消点击监听器
 */
class DismissDialogClickListener implements View.OnClickListener {

    final MyTreasureDetailActivity activity;
    final Dialog dialog;

    DismissDialogClickListener(MyTreasureDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
