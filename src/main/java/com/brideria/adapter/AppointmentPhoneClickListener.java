/*
 * Forwards a click on an appointment's phone field to the adapter's phone callback, with the phone
 * value from the row's bean turned into a string.
 */
package com.brideria.adapter;

import android.view.View;

import com.brideria.bean.MyAppointmentBean;

class AppointmentPhoneClickListener implements View.OnClickListener {
    final MyAppointmentAdapter    adapter;
    final MyAppointmentBean       bean;

    AppointmentPhoneClickListener(MyAppointmentAdapter adapter, MyAppointmentBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View view) {
        adapter.phoneClickListener.onItemClick(view, bean.getUserMp() + "");
    }

}
