/*
 * Hub screen that greets the session user and routes to the customer, task and promotion screens.
 * myCus, myTask, myGeneral and myAct each take a View, the signature Android requires for handlers
 * named in a layout's onClick attribute. The back image is handled separately through onClick.
 */
package com.brideria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brideria.user.UserSession;

/**
 * 管家首页
 */
public class MhButlerActivity extends BaseActivity implements View.OnClickListener
{
    private ImageView backButton;// 返回按钮
    private TextView userNameView;// 显示用户名的文本视图

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews()
    {
        // The layout is set here, before the findViewById calls that depend on it.
        setContentView(R.layout.activity_mh_butler);

        backButton = (ImageView) findViewById(R.id.back);
        userNameView = (TextView) findViewById(R.id.userName);
        backButton.setOnClickListener(this);

        // Greets the user by name when the session has a non-empty name, and with a plain greeting
        // otherwise.
        if (!TextUtils.isEmpty(UserSession.getInstance().getUserName()))
            userNameView.setText("你好：" + UserSession.getInstance().getUserName());
        else
            userNameView.setText("你好");

    }

    /**
     * 跳转到我的客户
     * @param view
     */
    public void myCus(View view)
    {
        Intent intent = new Intent(MhButlerActivity.this,
                MhButlerMyCustomerActivity.class);
        // CLEAR_TOP brings an existing instance of the target forward and closes the activities
        // above it, rather than stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * 跳转到我的任务
     * @param view
     */
    public void myTask(View view)
    {
        Intent intent = new Intent(MhButlerActivity.this,
                MhButlerMyTaskActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * 跳转到我的推广
     * @param view
     */
    public void myGeneral(View view)
    {
        Intent intent = new Intent(MhButlerActivity.this,
                MyInviteActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The promotion screen reuses MyInviteActivity and receives its heading through the
        // "title" extra.
        intent.putExtra("title", "我的推广");
        startActivity(intent);
    }

    /**
     * 我的活动,即将推出
     * @param view
     */
    public void myAct(View view)
    {
        // Placeholder: it only shows the coming-soon dialog.
        showComingSoonDialog();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.back:
            {
                finish();
                break;
            }
            default:
                break;
        }
    }
}
