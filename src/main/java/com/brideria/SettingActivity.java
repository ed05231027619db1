/*
 * Builds the account settings screen, opening a preferences store and giving each row's click its
 * own listener class, which either finishes the screen or starts another activity.
 */
package com.brideria;

import android.app.Activity;
import android.os.Bundle;

import com.brideria.activity.R;
import com.brideria.utils.PrefsHelper;

public class SettingActivity extends Activity {

    PrefsHelper accountStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        initViews();
    }

    /*
     * 初始化控件
     */
    private void initViews() {
        // Package-visible because SettingResetPwdListener reads the saved login id from it to
        // prefill the password reset screen.
        accountStore = new PrefsHelper(this, "login_user_id");
        findViewById(R.id.countSafeImageViewBack).setOnClickListener(new SettingBackListener(this) );

        findViewById(R.id.countSafeRelativeLayoutRealName).setOnClickListener(new SettingRealNameListener(this));
        findViewById(R.id.countSafeRelativeLayoutTelphone).setOnClickListener(new SettingResetPwdListener(this)); //修改登录密码
        findViewById(R.id.edit_tranPwd).setOnClickListener(new SettingResetTranPwdListener(this)); //修改支付密码
        findViewById(R.id.edit_telephone).setOnClickListener(new SettingEditPhoneListener(this));
    }

}
