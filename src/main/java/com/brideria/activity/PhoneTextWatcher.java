package com.brideria.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class PhoneTextWatcher implements TextWatcher {

	final MobileRechargeActivity activity;

	PhoneTextWatcher(MobileRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// 初始化充值面额和服务费
		activity.productId = null;
		activity.discountView.setText("");
		activity.amountView.setText("点击获取充值面额");

		// Every edit first resets the product and fee. Only 11 digits set phoneValid. Eleven
		// characters that include a non-digit show an error and set phoneValid to false.
		if (!TextUtils.isEmpty(s) && s.length() == 11) {
			if (activity.isPhoneNumber(s.toString())) {
				activity.phoneValid = true;
				activity.queryPhoneRecharge();
			} else {
				activity.phoneValid = false;
				activity.showToast(activity.activity, "手机号格式错误", 2000);
			}
		} else {
			activity.phoneValid = false;
		}

		// 设置充值按钮是否可用
		activity.updateRechargeButton();
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

}
