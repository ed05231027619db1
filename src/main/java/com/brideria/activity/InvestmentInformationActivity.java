/*
 * Shows the investor traits that a product's risk level requires before the user confirms an
 * investment. onCreate reads the product and risk extras, fills three texts from riskType and
 * riskTypeDesc and registers the clicks. The check box toggles the agreed flag and the invest
 * button's clickability. The invest button opens InvestmentSureActivity with the product extras.
 */
package com.brideria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 投资者信息
 */
public class InvestmentInformationActivity extends BaseActivity implements
        View.OnClickListener {

    // 控件
    private ImageView backButton; // 返回
    private TextView introText;
    private TextView riskLabel;
    private TextView riskDescText;
    private ImageView checkBox; // 同意按钮
    private Button investButton; // 确认投资

    // 传入参数
    private String productName = ""; // 产品名称
    private String shortName = ""; // 产品简称
    private String batch = ""; // 期数
    private String startDate = ""; // 成立日期
    private String productSeq = ""; // 产品序号
    private String riskType = ""; // 风险等级
    private String riskTypeDesc = ""; // 风险等级描述

    // 变量
    private boolean agreed = true; // 同意风险提示书

    /**
     * Set in onCreate and used only there. onClick declares its own local intent for the next
     * screen.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_investment_information);

        // getStringExtra returns null for a missing key, which replaces the "" defaults. A null
        // riskTypeDesc then prints as "null" in the texts below.
        intent = getIntent();
        // 接收传入参数
        productSeq = intent.getStringExtra("productSeq"); // 产品序号
        productName = intent.getStringExtra("productName"); // 产品名称
        shortName = intent.getStringExtra("shortName"); // 产品简称
        batch = intent.getStringExtra("batch"); // 期数
        startDate = intent.getStringExtra("startDate"); // 成立日期
        riskType = intent.getStringExtra("riskType"); // 风险等级
        riskTypeDesc = intent.getStringExtra("riskTypeDesc"); // 风险等级描述

        // 初始化控件
        backButton = (ImageView) findViewById(R.id.investmentInformationImageViewBack);
        introText = (TextView) findViewById(R.id.investmentInformationTextView1);
        riskLabel = (TextView) findViewById(R.id.investmentInformationTextView2);
        riskDescText = (TextView) findViewById(R.id.investmentInformationTextView3);
        checkBox = (ImageView) findViewById(R.id.investmentInformationCheckBox);
        investButton = (Button) findViewById(R.id.investmentInformationButton);

        // 注册监听及设置文字
        backButton.setOnClickListener(this);
        investButton.setOnClickListener(this);
        checkBox.setOnClickListener(this);
        introText.setText("该项目经风险评级，确定为适合" + riskTypeDesc+ "及以上风险偏好的投资者购买，请确认您具有以下投资人特征：");
        riskLabel.setText(riskTypeDesc+"：");
        // Codes 01 to 05 each pick one fixed description. Any other value, including null, leaves
        // riskDescText as the layout set it.
        if ("01".equals(riskType)) {
            riskDescText.setText("风险承受能力极低，对收益要求不高，但追求资本金绝对安全。");
        } else if ("02".equals(riskType)) {
            riskDescText.setText("风险承受度较低，能容忍一定幅度的本金损失，止损意识强。资产配置通常以低风险品种为主，少量参与股票投资。");
        } else if ("03".equals(riskType)) {
            riskDescText.setText("风险承受度适中，偏向于资产均衡配置，能够承受一定的投资风险，同时，对资产收益要求高于保守型、谨慎型投资者。");
        } else if ("04".equals(riskType)) {
            riskDescText.setText("偏向于激进的资产配置，对风险有较高的承受能力，投资收益预期相对较高，资产配置以股票等高风险品种为主，资产市值波动较大，除获取资本利得之外，也寻求投资差价收益。");
        } else if ("05".equals(riskType)) {
            riskDescText.setText("对风险有非常高的承受能力，资产配置以高风险投资品种为主，投机性强，利用市场波动赚取差价，追求在较短周期内的收益最大化。");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.investmentInformationImageViewBack:
                finish();
                break;
            case R.id.investmentInformationCheckBox:
                toggleAgreement();
                break;
            case R.id.investmentInformationButton:
                boolean needLogin = true;
                boolean needEstablishEnterprise = true;
                // The next screen opens only when checkPrerequisites returns false for the two
                // flags, both passed as true.
                if (!checkPrerequisites(needLogin, needEstablishEnterprise)) {
                    // Five extras are passed on: product sequence, name, short name, batch and
                    // start date. riskType and riskTypeDesc are not forwarded.
                    Intent intent = new Intent(this, InvestmentSureActivity.class);
                    intent.putExtra("productSeq", productSeq);
                    intent.putExtra("productName", productName);
                    intent.putExtra("shortName", shortName);
                    intent.putExtra("batch", batch);
                    intent.putExtra("startDate", startDate);
                    startActivity(intent);
                }
                break;
        }
    }

    // 是否同意风险提示书
    private void toggleAgreement() {
        // agreed starts true, so the first tap unticks the box and makes the invest button
        // unclickable, and a second tap restores it. onClick never reads agreed; clickability
        // alone keeps a disagreeing user from investing.
        if (agreed) {
            agreed = false;
            checkBox.setImageResource(R.drawable.investmentinfo_no);
            investButton.setBackgroundColor(getResources().getColor(
                    R.color.bt_color_enable));
            investButton.setClickable(false);
        } else {
            agreed = true;
            checkBox.setImageResource(R.drawable.investment_info_yes);
            investButton.setBackgroundColor(getResources().getColor(
                    R.color.crowFunddingbt_color));
            investButton.setClickable(true);
        }
    }

}
