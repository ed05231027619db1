/*
 * Menu screen for customer tools. cusInfo and simplePaySearch open their own screens. butlerSearch
 * and carSearch both open MhButlerPayListActivity and differ only in the "type" extra, "01" or
 * "02". satisfactionSearch and paymentRateSearch only show the coming-soon dialog. The back image
 * closes the screen through onClick.
 */
package com.brideria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

/**
 * 我的客户 
 */
public class MhButlerMyCustomerActivity extends BaseActivity implements
        View.OnClickListener
{
    private ImageView backButton;// 返回按钮

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        initViews();
    }

    private void initViews()
    {
        // The layout must be set before the back button is looked up.
        setContentView(R.layout.activity_mh_butler_mycus);

        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(this);
    }

    /**
     * 跳转到客户信息界面
     * @param view
     */
    public void cusInfo(View view)
    {
        Intent intent = new Intent(MhButlerMyCustomerActivity.this,
                MhButlerCusInfoActivity.class);
        // CLEAR_TOP reuses an existing instance of the target in the task and closes the
        // activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * 跳转到简易缴费查询界面
     * @param view
     */
    public void simplePaySearch(View view)
    {
        Intent intent = new Intent(MhButlerMyCustomerActivity.this,
                MhButlerSimplePaySearchActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * 跳转到缴费列表界面（类型01）
     * @param view
     */
    public void butlerSearch(View view)
    {
        Intent intent = new Intent(MhButlerMyCustomerActivity.this,
                MhButlerPayListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The "type" extra is what MhButlerPayListActivity receives to tell this entry from
        // carSearch, which sends "02".
        intent.putExtra("type", "01");
        startActivity(intent);
    }

    /**
     * 跳转到缴费列表界面（类型02）
     * @param view
     */
    public void carSearch(View view)
    {
        Intent intent = new Intent(MhButlerMyCustomerActivity.this,
                MhButlerPayListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("type", "02");
        startActivity(intent);
    }

    /**
     * 满意度查询：敬请期待
     * @param view
     */
    public void satisfactionSearch(View view)
    {
        // Placeholder: no screen exists yet, so only the coming-soon dialog appears.
        showComingSoonDialog();
    }

    /**
     * 缴费率查询，敬请期待
     * @param view
     */
    public void paymentRateSearch(View view)
    {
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
