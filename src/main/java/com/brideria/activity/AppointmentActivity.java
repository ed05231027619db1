package com.brideria.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brideria.config.ServerConfig;
import com.brideria.user.UserSession;

import java.util.HashMap;

/**
 * 理财产品预约：填写预约金额（万元）提交；可拨打客服电话
 */
public class AppointmentActivity extends BaseActivity implements View.OnClickListener {
    private EditText amountView;
    private String hotline;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment);
        hotline = getIntent().getStringExtra("hotline");
        amountView = (EditText) findViewById(R.id.et_money);
        ((TextView) findViewById(R.id.tv_ServicePhone)).setText("\u5ba2\u670d\u7535\u8bdd: " + hotline);
        findViewById(R.id.tv_ServicePhone).setOnClickListener(this);
        findViewById(R.id.tv_appointment).setOnClickListener(this);
        findViewById(R.id.imageViewBack).setOnClickListener(this);
    }

    /**
     * 提交预约
     */
    private void submitAppointment() {
        showProgress("\u6b63\u5728\u63d0\u4ea4\uff0c\u8bf7\u7a0d\u5019", false);
        String[][] values = new String[4][2];
        values[0][0] = "userId";
        values[0][1] = UserSession.getInstance().getUserId();
        values[1][0] = "prodId";
        values[1][1] = getIntent().getStringExtra("prodId");
        values[2][0] = "transAmt";
        values[2][1] = amountView.getText().toString().trim();
        values[3][0] = "chkValue";
        values[3][1] = md5(values[0][1] + values[1][1] + values[2][1] + ServerConfig.signKey).toUpperCase();
        sendRequest("productAppointment", ServerConfig.transEntryUrl, buildJsonParams(values), "post", null, 187, 20000);
    }

    @Override
    public void onSuccess(HashMap<String, String> map, int request) {
        super.onSuccess(map, request);
        dismissProgress();
        if (request != 187) {
            return;
        }
        if (!map.containsKey("transStat") || !map.containsKey("respMsg")) {
            showSingleButtonDialog(this, "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5", "\u63d0\u793a", 0, "\u786e\u5b9a");
        } else if ("S".equals(map.get("transStat"))) {
            showToast(this, map.get("respMsg"), 2000);
            finish();
        } else {
            showSingleButtonDialog(this, map.get("respMsg"), "\u63d0\u793a", 0, "\u786e\u5b9a");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_appointment:
                submitAppointment();
                break;
            case R.id.tv_ServicePhone:
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + hotline)));
                break;
            default:
                finish();
                break;
        }
    }

    @Override
    protected void resetRequestState() {
        super.resetRequestState();
        dismissProgress();
    }
}
