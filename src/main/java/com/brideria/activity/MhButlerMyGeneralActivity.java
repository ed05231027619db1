/*
 * Shows a static promotion layout and closes when the layout calls the public back(View) handler.
 */
package com.brideria.activity;

import android.os.Bundle;
import android.view.View;

/**
 * 我的推广
 */
public class MhButlerMyGeneralActivity extends BaseActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews()
    {
        // The layout is the whole screen; no data is loaded.
        setContentView(R.layout.activity_mh_butler_mygeneral);
    }

    
    /**
     * 返回按钮
     * @param view
     */
    public void back(View view)
    {
        finish();
    }

}
