/*
 * Recomputes the order total as the quantity field changes. Valid input updates the count buttons
 * and buyCount, logs the figures, and shows unitPrice times buyCount as a yen amount.
 */
package com.brideria.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.brideria.utils.PaykeeLogger;

class CommoditySubmitCountWatcher implements TextWatcher {
    final CommoditySubmitActivity activity;

    CommoditySubmitCountWatcher(CommoditySubmitActivity activity) {
        this.activity = activity;
    }
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Empty text, or text starting with "0" such as "05", shows ¥0.00 and leaves buyCount
		// unchanged.
		if(!TextUtils.isEmpty(s) && !s.toString().startsWith("0")){
			activity.updateCountButtons(s.toString());
            activity.buyCount = (Integer.parseInt(s.toString()));
			PaykeeLogger.getInstance().log("goodCount:"+activity.buyCount+";currentPriceDouble:"+activity.unitPrice+";all："+activity.formatPrice(activity.unitPrice * activity.buyCount));
			// For example, input "3" with unitPrice 12.5 shows a total of 37.5 after both
			// formatting steps.
			activity.allPriceView.setText("￥"+activity.formatTwoDecimals(""+activity.formatPrice(activity.unitPrice * activity.buyCount)));
		} else {
			activity.allPriceView.setText("￥"+activity.formatTwoDecimals("0.00"));
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
