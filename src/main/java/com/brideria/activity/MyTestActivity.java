/*
 * Loads the home layout and sets its round progress bar to show a fixed text of "100" with a
 * progress of 40.
 */
package com.brideria.activity;

import android.os.Bundle;

import com.brideria.view.RoundProgressBarWidthNumber;

/**
 * 测试实例Activity
 *
 */
public class MyTestActivity extends BaseActivity{
    RoundProgressBarWidthNumber progressBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_home);
        progressBar = (RoundProgressBarWidthNumber) findViewById(R.id.wallet_finacinglistitem_progress);
        progressBar.setText("100");
        progressBar.setProgress(40);

    }
}
