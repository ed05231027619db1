/*
 * Shows the account balance and opens the detail, recharge and out screens. onCreate finds the
 * views, binds the listeners and then sends a signed "queryAccount" request with request id 1.
 * onSuccess matches that id and hides the progress dialog. It writes "acctBal" into restText only
 * when "transStat" is "S"; otherwise it shows the server's "respMsg" in a dialog.
 */
package com.brideria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brideria.config.ServerConfig;
import com.brideria.user.UserSession;

import java.util.HashMap;

/**
 * 账户余额
 * */
public class AccountRestActivity extends BaseActivity implements View.OnClickListener {

	private Intent targetIntent;
	private ImageView backImage;
	private RelativeLayout restLayout, rechargeLayout, outLayout;
	private TextView restText;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_rest);
		initViews();
		bindClickListeners();
		queryAccount();
	}

	/**
	 * Holds the last balance string from a successful query and stays null until one arrives.
	 */
	String balance;

	@Override
	public void onSuccess(HashMap<String, String> result, int requestId) {
		super.onSuccess(result, requestId);
		dismissProgress();
		switch (requestId) {
		case 1:
			// A null result still dismisses the progress dialog above but leaves the balance text
			// unchanged.
			if (null != result) {
				String transStat = result.get("transStat");
				if ("S".equals(transStat)) {
					balance = result.get("acctBal");
					restText.setText(balance+"元");
				} else {
					showConfirmDialog(this, result.get("respMsg"), "提示",
							0, "确定", null, true);
				}

			}
			break;
		default:
			break;
		}
	}

	/**
	 * The chkValue entry is built from the merId and usrMp values, so those two must be filled in
	 * first. The request id 1 passed to sendRequest is what onSuccess switches on.
	 */
	private void queryAccount() {
		String[][] requestParams = new String[3][2];
		requestParams[0][0] = "merId";
		requestParams[0][1] = ServerConfig.productId;
		requestParams[1][0] = "usrMp";
		requestParams[1][1] = UserSession.getInstance().getMobile();
		requestParams[2][0] = "chkValue";
		// 签名：参数值拼接密钥后取MD5并转大写
		requestParams[2][1] = md5((requestParams[0][1] + requestParams[1][1] + ServerConfig.signKey)).toUpperCase();

		showProgress("正在获取数据，请稍候", false);
		String jsonParam = buildJsonParams(requestParams);
		sendRequest("queryAccount", ServerConfig.transEntryUrl, jsonParam,
				"post", null, 1, 20 * 1000);
	}


	private void bindClickListeners() {

		backImage.setOnClickListener(this);
		restLayout.setOnClickListener(this);
		rechargeLayout.setOnClickListener(this);
		outLayout.setOnClickListener(this);
	}

	/**
	 * Must run before bindClickListeners, because the listeners are set on these fields.
	 */
	private void initViews() {

		backImage = (ImageView) findViewById(R.id.accountRestImageViewBack);
		restLayout = (RelativeLayout) findViewById(R.id.accountRestRelativeLayoutRest);
		rechargeLayout = (RelativeLayout) findViewById(R.id.accountRestRelativeLayoutReCharge);
		outLayout = (RelativeLayout) findViewById(R.id.accountRestRelativeLayoutOut);
		restText = (TextView) findViewById(R.id.accountRestTextViewRest);
	}


	@Override
	public void onClick(View view) {
		Intent intent = null;

		switch (view.getId()) {
		case R.id.accountRestImageViewBack:
			finish();
			break;
		case R.id.accountRestRelativeLayoutRest:
			startActivity(new Intent(AccountRestActivity.this,
					AccountRestDetailActivity.class));
			break;
		// Recharge and out share AccountRechargeActivity; the "flag" extra selects the mode, 0
		// here and 1 for the out row below.
		case R.id.accountRestRelativeLayoutReCharge:

			 intent = new Intent(AccountRestActivity.this,
			AccountRechargeActivity.class); intent.putExtra("flag", 0);
			 startActivity(intent);

			break;
		case R.id.accountRestRelativeLayoutOut:
			 intent = new Intent(AccountRestActivity.this,
			AccountRechargeActivity.class);
			intent.putExtra("flag", 1);
			 startActivity(intent);

			break;
		}

	}

}
