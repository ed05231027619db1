/*
 * Back-button handler for the settings screen; finish() closes it and returns to the activity
 * beneath it on the back stack.
 */
package com.brideria;

import android.view.View;

//返回按钮监听事件
class SettingBackListener implements View.OnClickListener {
    //a reference  to outer class
    final SettingActivity activity;

    SettingBackListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
