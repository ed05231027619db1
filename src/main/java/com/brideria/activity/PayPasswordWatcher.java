/*
 * Watches a payment password field, and once the text holds six or more characters it dismisses
 * the activity's dialog, keeps the text and sends a signed repeatTrans request through the
 * activity with a progress message shown.
 */
package com.brideria.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.brideria.config.ServerConfig;
import com.brideria.user.UserSession;

class PayPasswordWatcher implements TextWatcher {

    final AccountBookDetailActivity activity;
    String password;

    PayPasswordWatcher(AccountBookDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every edit that leaves six or more characters triggers a submission.
        if (s != null && s.length() >= 6) {
            activity.dismissDialog();
            password = s.toString();
            submitRepeatTrans();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void submitRepeatTrans() {
        String[][] params = new String[6][2];

        params[0][0] = "merId";
        params[0][1] = ServerConfig.productId;
        params[1][0] = "ordId";
        params[1][1] = activity.ordId;
        params[2][0] = "usrMp";
        params[2][1] = UserSession.getInstance().getMobile();
        params[3][0] = "payId";
        params[3][1] = activity.payId;
        params[4][0] = "transPwd";
        // The password is hashed together with the sign key and upper-cased before it is sent.
        params[4][1] = activity.md5(password + ServerConfig.signKey).toUpperCase();
        params[5][0] = "chkValue";
        // chkValue is an MD5 over the five values above in row order followed by the sign key, so
        // changing any value or that order changes the check.
        params[5][1] = activity.md5(params[0][1] + params[1][1] + params[2][1] + params[3][1] + params[4][1] + ServerConfig.signKey).toUpperCase();

        String paramsText = activity.buildJsonParams(params);

        activity.showProgress("正在支付，请稍候", false);

        activity.sendRequest("repeatTrans", ServerConfig.transEntryUrl, paramsText, "post", null, 18, 20000);
    }
}
