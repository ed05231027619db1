/*
 * Shows a phone-number entry screen using the forget-password view ids. Next and back each get
 * their own listener object, and Next's listener is given the number field to read.
 */
package com.brideria.activity;

import android.os.Bundle;
import android.widget.EditText;

/**
 * 输入手机号页面
 */
public class GetPhoneNumActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_get_phone_num);

        initViews();
    }

    private void initViews() {
        // 设置下一步按钮监听
        EditText etv_phoneNum = (EditText) findViewById(R.id.forgetpassword_mobileverify_mobileinput);
        findViewById(R.id.forgetpassword_mobileverify_nextbt).setOnClickListener(new PhoneNextClickListener(this, etv_phoneNum));
        // 设置后退按钮监听
        findViewById(R.id.forgetpassword_navback).setOnClickListener(new PhoneBackClickListener(this));
    }
}
