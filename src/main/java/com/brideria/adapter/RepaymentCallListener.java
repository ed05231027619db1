/*
 * Handles a tap on a repayment row's icon. It keeps the bean bound to that row. On click it passes
 * the clicked view and the bean's getUserMp() value to the owning adapter's
 * OnItemSelectedListener.
 */
package com.brideria.adapter;

import android.view.View;

import com.brideria.bean.RepaymentCalendarBean;

class RepaymentCallListener implements View.OnClickListener{

    final RepaymentCalendarAdapter adapter;
    final RepaymentCalendarBean bean;

    RepaymentCallListener(RepaymentCalendarAdapter repaymentCalendarAdapter, RepaymentCalendarBean item) {
        this.adapter = repaymentCalendarAdapter;
        this.bean = item;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onItemSelected(v, bean.getUserMp());

    }
}
