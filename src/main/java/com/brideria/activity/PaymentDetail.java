/*
 * Shows one bill-payment record. The acctDate, sysSeqId and transAmt extras identify it; it is
 * fetched with a signed queryTransLog request (tag 32) and displayed by showDetail. The state and
 * payType fields decide the status text, its colour, the payee label and whether the pay button
 * shows. The pay button opens a RepeatPayDialog with the amount from the extras, formatted to two
 * decimals, and the displayed order id.
 */
package com.brideria.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brideria.config.ServerConfig;
import com.brideria.paymethod.RepeatPayDialog;
import com.brideria.user.UserSession;
import com.brideria.utils.PaykeeLogger;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 业主缴费页面功能
 * 
 */
public class PaymentDetail extends BaseActivity implements View.OnClickListener {

	private ImageView backButton;
	private TextView amountView, billView, payerView, payeeLabel, payeeView,
			addressView, dateView, orderIdView, statusView, remarkView;
	private Button payButton;
	/**
	 * Values from the launching intent; each is null if its extra is absent.
	 */
	private String acctDate, sysSeqId, amountText;
	private HashMap<String, String> transMap;
	private JSONObject transEntry;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Extras must be loaded first, because requestTransDetail signs acctDate and sysSeqId.
		loadIntentExtras();
		initViews();
		requestTransDetail();
	}

	private void loadIntentExtras() {
		if (getIntent() != null) {
			acctDate = getIntent().getStringExtra("acctDate");
			sysSeqId = getIntent().getStringExtra("sysSeqId");
			amountText = getIntent().getStringExtra("transAmt");
		}
	}

	private void initViews() {
		setContentView(R.layout.activity_payment_detail);
		backButton = (ImageView) findViewById(R.id.back);
		amountView = (TextView) findViewById(R.id.detail_transAmt);
		billView = (TextView) findViewById(R.id.merBillView);
		payerView = (TextView) findViewById(R.id.oppSideOut);
		payeeLabel = (TextView) findViewById(R.id.oppSideInLable);
		payeeView = (TextView) findViewById(R.id.oppSideIn);
		addressView = (TextView) findViewById(R.id.usrAddr);
		dateView = (TextView) findViewById(R.id.acctDateDesc);
		orderIdView = (TextView) findViewById(R.id.ordId);
		remarkView = (TextView) findViewById(R.id.remark);
		statusView = (TextView) findViewById(R.id.transStatDesc);
		payButton = (Button) findViewById(R.id.payment_payBtn);
		backButton.setOnClickListener(this);
		payButton.setOnClickListener(this);
	}

	private void requestTransDetail() {
		final String[][] parameters = new String[5][2];
		parameters[0][0] = "merId";
		parameters[0][1] = ServerConfig.productId;
		parameters[1][0] = "usrMp";
		parameters[1][1] = UserSession.getInstance().getUserMobile();
		parameters[2][0] = "acctDate";
		parameters[2][1] = acctDate;
		parameters[3][0] = "sysSeqId";
		parameters[3][1] = sysSeqId;
		parameters[4][0] = "chkValue";
		// The check value is the upper-case MD5 of merId, usrMp, acctDate and sysSeqId joined in
		// that order, followed by the sign key.
		parameters[4][1] = md5(parameters[0][1] + parameters[1][1]
				+ parameters[2][1] + parameters[3][1] + ServerConfig.signKey)
				.toUpperCase();
		String params = buildJsonParams(parameters);
		PaykeeLogger.logWarn(params);
		showProgress("正在获取信息，请稍候", false);
		sendRequest("queryTransLog", ServerConfig.transEntryUrl, params,
				"post", null, 32, 20000);
	}

	@Override
	public void onSuccess(HashMap<String, String> responseData, int tag) {
		super.onSuccess(responseData, tag);
		// showDetail reads transMap, so it is assigned before the switch.
		transMap = responseData;
		dismissProgress();
		PaykeeLogger.logWarn(responseData.toString());
		switch (tag) {
		case 32:
			showDetail();
			break;
		default:
			break;
		}
	}

	private void showDetail() {
		if ("S".equals(transMap.get("transStat"))) {
			try {
				// getString throws when a field is missing. The exception is only logged, so any
				// views after the missing field keep their layout text and the status logic below
				// is skipped.
				transEntry = new JSONObject(transMap.get("transEntryLog"));
				amountView.setText("" + transEntry.getString("transAmtDesc"));
				billView.setText("" + transEntry.getString("tradeDesc"));
				payerView.setText("" + transEntry.getString("oppSide"));
				addressView.setText("" + transEntry.getString("usrAddr"));
				dateView.setText("" + transEntry.getString("acctDateDesc"));
				orderIdView.setText("" + transEntry.getString("ordId"));
				remarkView.setText("" + transEntry.getString("remark"));
				statusView.setText("" + transEntry.getString("transStatDesc"));
				// A non-empty transTypeDesc shows the button, but the state branches below can
				// hide it again; for example, state "S" hides it.
				String typeDesc = transEntry.optString("transTypeDesc");
				if (typeDesc != null && typeDesc.length() > 0) {
					payButton.setVisibility(View.VISIBLE);
				}
				String tran_stat = transEntry.getString("transStat");
				String payType = transEntry.getString("payType");
				// payType "02" labels the second party as payee and shows oppsideIn; any other
				// payType shows the contact phone from payUsrMp.
				if ("02".equals(payType)) {
					payeeLabel.setText("收款方");
					payeeView.setText("" + transEntry.getString("oppsideIn"));
				} else {
					payeeLabel.setText("联系人电话");
					payeeView.setText("" + transEntry.getString("payUsrMp"));
				}
				// Each known state replaces the transStatDesc text and sets the colour. An unknown
				// state keeps transStatDesc and the button visibility set above. State "C" shows
				// the same text for both pay types.
				if ("I".equals(tran_stat)) {
					if("02".equals(payType)){
						payButton.setVisibility(View.VISIBLE);
					} else {
						payButton.setVisibility(View.GONE);
					}
					statusView.setText("待缴费");
					statusView.setTextColor(Color.parseColor("#F76C4D"));
				} else if ("P".equals(tran_stat)) {
					payButton.setVisibility(View.GONE);
					statusView.setTextColor(Color.parseColor("#F76C4D"));
					if("02".equals(payType)){
						statusView.setText("缴费处理中");
					} else {
						statusView.setText("业主缴费入账处理中");
					}
				} else if ("S".equals(tran_stat)) {
					statusView.setTextColor(Color.parseColor("#75C983"));
					payButton.setVisibility(View.GONE);
					if("02".equals(payType)){
						statusView.setText("缴费成功");
					} else {
						statusView.setText("业主缴费入账成功");
					}
				} else if ("F".equals(tran_stat)) {
					statusView.setTextColor(Color.parseColor("#F76C4D"));
					payButton.setVisibility(View.GONE);
					if("02".equals(payType)){
						statusView.setText("缴费失败");
					} else {
						statusView.setText("业主缴费入账失败");
					}
				} else if ("C".equals(tran_stat)) {
					statusView.setTextColor(Color.parseColor("#F76C4D"));
					payButton.setVisibility(View.GONE);
					statusView.setText("交易关闭");
				}
			} catch (JSONException e) {
				PaykeeLogger.logError(e);
			}
		} else {
			showToast(this, transMap.get("respMsg"), 0);
		}
	}

	/**
	 * 格式化两位小数
	 * 
	 * @param afterRate
	 *            方法参数：待格式化的金额数字
	 * @return 返回值：格式化后的有两位小数的金额数字
	 */
	private String formatAmount(String afterRate) {
		// The pattern gives at least one integer digit and exactly two decimals; for example,
		// "12.5" becomes "12.50" and "0.456" becomes "0.46". The input must be a numeric string
		// for BigDecimal to parse it.
		DecimalFormat df = new DecimalFormat("#####0.00");
		return df.format(new BigDecimal(afterRate));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.payment_payBtn:
			// RepeatPayDialog starts only when checkPrerequisites returns false.
			boolean status = checkPrerequisites(true, true);
			if (!status) {
				new RepeatPayDialog(PaymentDetail.this,
						formatAmount(amountText), orderIdView.getText()
								.toString()).start();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 fetches the record again so the status reflects any payment made
		// meanwhile.
		if (requestCode == 1) {
			requestTransDetail();
		}
	}
	
}
