/*
 * Item-selection callback handed to the commission record adapter during setup, holding a
 * reference to the owning activity.
 */
package com.brideria;

import android.view.View;

import com.brideria.view.listener.OnItemSelectedListener;

//实现列表点击监听事件
class RecordItemListener implements OnItemSelectedListener {
    //a reference  to outer class
    final CommisionRecordActivity activity;

    RecordItemListener(CommisionRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(View view, String ip) {
    }
}
