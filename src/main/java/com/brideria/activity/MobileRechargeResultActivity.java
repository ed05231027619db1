/*
 * Shows the result of a phone recharge from the launching intent's "state" extra: S gives a
 * success title, and P (processing) or F (failure) also show the server message from "result". Any
 * other state leaves the layout's default text. The back key is swallowed, so leaving the page
 * goes through the recharge button's listener.
 */
package com.brideria.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.brideria.utils.PaykeeApp;

/**
 * 手机充值结果
 * 
 */
public class MobileRechargeResultActivity extends BaseActivity {

    private ImageView stateImage;

    private TextView stateText, stateDescText, rechargeButton;

    /**
     * Copied from the intent; the button's listener is built with this activity.
     */
    boolean fromRegister;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PaykeeApp.getInstance().addActivity(this);
        setContentView(R.layout.activity_mobile_rechargeresult);
        initViews();
    }

    private void initViews() {
        fromRegister = getIntent().getBooleanExtra("fromRegister", false);
        stateImage = (ImageView) findViewById(R.id.mobilerechargeresult_img);
        stateText = (TextView) findViewById(R.id.mobilerechargeresult_state);
        stateDescText = (TextView) findViewById(R.id.mobilerechargeresult_stateDesc);
        rechargeButton = (TextView) findViewById(R.id.mobilerecharge_rechargeBt);
        rechargeButton.setOnClickListener(new MobileRechargeResultClickListener(this));
        if ("S".equals(getIntent().getStringExtra("state"))) {
            stateText.setText("手机充值成功！");
            stateImage.setImageResource(R.drawable.iconsuccess);
        } else if ("P".equals(getIntent().getStringExtra("state"))) {
            stateText.setText("交易处理中！");
            stateDescText.setText(getIntent().getStringExtra("result"));
            stateImage.setImageResource(R.drawable.zhuyi);
        } else if ("F".equals(getIntent().getStringExtra("state"))) {
            stateText.setText("充值失败！");
            stateDescText.setText(getIntent().getStringExtra("result"));
            stateImage.setImageResource(R.drawable.shibai);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Returning true consumes the back key, so this page cannot be backed out of.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


}
