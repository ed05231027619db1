/*
 * Forwards a click on an appointment row to the adapter's item callback, passing the clicked view
 * and no data.
 */
package com.brideria.adapter;

import android.view.View;

class AppointmentItemClickListener implements View.OnClickListener {
    final MyAppointmentAdapter    adapter;

    AppointmentItemClickListener(MyAppointmentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        adapter.itemClickListener.onItemClick(view,null);
    }

}
