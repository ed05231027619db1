/*
 * Shows the task layout. back(View) closes the screen, and complain, repair and delivery each only
 * show the coming-soon dialog.
 */
package com.brideria.activity;

import android.os.Bundle;
import android.view.View;

/**
 * 我的任务
 */
public class MhButlerMyTaskActivity extends BaseActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews()
    {
        setContentView(R.layout.activity_mh_butler_mytask);
    }

    /**
     * 返回按钮
     * @param view
     */
    public void back(View view)
    {
        finish();
    }

    /**
     * 投诉：敬请期待
     * @param view
     */
    public void complain(View view)
    {
        // The three task handlers share this behaviour: each opens the same coming-soon dialog.
        showComingSoonDialog();
    }

    /**
     * 报修：敬请期待
     * @param view
     */
    public void repair(View view)
    {
        showComingSoonDialog();
    }

    /**
     * 派送：敬请期待
     * @param view
     */
    public void delivery(View view)
    {
        showComingSoonDialog();
    }

}
