/*
 * Writes the rate typed into one InsertInfoAdapter row back to that row's InsertInfo, checking it
 * against the entry's maxRate. InsertInfoAdapter creates one watcher per bind and detaches it on
 * rebind, so each instance sees only edits for the entry it was built with.
 */
package com.brideria.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.brideria.bean.InsertInfo;
import com.brideria.utils.AmountFormatter;
import com.brideria.utils.ToastUtils;

class RateTextWatcher implements TextWatcher {
    final InsertInfoAdapter adapter;
    final InsertInfo info;
    final RecyclerView.ViewHolder holder;

    RateTextWatcher(InsertInfoAdapter adapter, InsertInfo info, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.info = info;
        this.holder = holder;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Input that is blank or only whitespace clears the saved rate.
        if (TextUtils.isEmpty(s.toString().trim())) {
            info.setBeforeRate("");
        } else {
            try {
                // With maxRate 5, entering 6 shows a toast and clears the field. Clearing fires
                // this watcher again with empty text, which also clears beforeRate.
                if (Double.valueOf(AmountFormatter.formatTwoDecimals(s.toString().trim())) > Double.valueOf(info.getMaxRate())) {
                    ToastUtils.showToast(adapter.activity, "提成比例0到" + info.getMaxRate() + "之间", 1);
                    ((InsertInfoAdapter.InsertInfoHolder) holder).rateEdit.setText("");
                } else {
                    info.setBeforeRate(AmountFormatter.formatTwoDecimals(s.toString().trim()));
                }
            } catch (Exception e) {
                // On a failed parse the exception is printed and beforeRate keeps its previous
                // value.
                e.printStackTrace();
            }


        }

    }
}
