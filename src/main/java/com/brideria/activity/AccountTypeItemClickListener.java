/*
 * Handles a pick from AccountRechargeActivity's arrival-time dialog. It closes the dialog, shows
 * the chosen option's label, and then sets the activity's availableBalance, cashType and balance
 * text from one of two balance fields.
 */
package com.brideria.activity;

import android.view.View;
import android.widget.AdapterView;

class AccountTypeItemClickListener implements AdapterView.OnItemClickListener {
    final AccountRechargeActivity activity;

    AccountTypeItemClickListener(AccountRechargeActivity accountRechargeActivity) {
        this.activity = accountRechargeActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.activity.dialog.dismiss();
        this.activity.arriveTimeText.setText(this.activity.arriveTimeOptions[position]);
        // Only position 1 selects avlBal with cashType 1. Every other position, including 0, falls
        // through to t0CashBal with cashType 0.
        if (position == 1) {
            this.activity.availableBalance = this.activity.avlBal;
            this.activity.cashType = 1;
            this.activity.arriveTimeRemindText.setVisibility(View.GONE);
            this.activity.balanceText.setText(this.activity.avlBal);
            return;
        }
        this.activity.availableBalance = this.activity.t0CashBal;
        this.activity.cashType = 0;
        // The reminder shows only for the t0CashBal choice.
        this.activity.arriveTimeRemindText.setVisibility(View.VISIBLE);
        this.activity.balanceText.setText(this.activity.t0CashBal);
    }
}
