/*
 * Runs a two-step payment screen for one fee type, chosen by the "input" extra. The user picks a
 * city and then a unit in WaterElectricityCoalDetails, launched for result; the replies fill
 * cityMap and unitMap. The first pay tap validates the inputs and sends a query built from those
 * maps. onSuccess parses the reply into feeInfoMap, switches the layout to a confirmation view and
 * clears needsQuery. The next tap then opens PayMethodDialog2 with the parsed values. The static
 * selected indices are shared with the list adapter and are reset when the user leaves.
 */
package com.brideria.water_electricity_coal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brideria.activity.BaseActivity;
import com.brideria.activity.R;
import com.brideria.activity.WebviewActivity;
import com.brideria.config.ServerConfig;
import com.brideria.paymethod.PayMethodDialog2;
import com.brideria.user.UserSession;
import com.brideria.utils.AmountFormatter;
import com.brideria.utils.PaykeeApp;
import com.brideria.utils.PaykeeLogger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 水电煤缴费页面
 */
public class WaterElectricityCoalPaymentActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Read by WaterElectricityCoalListAdapter to mark the chosen row; -1 means no choice. Both are
	 * reset on back or close, and the unit index is also reset whenever a new city is returned.
	 */
	public static int selectedCityIndex = -1, // 缴费城市 选择的城市
			selectedUnitIndex = -1; // 缴费单位 选择的单位

	/**
	 * Set from the city result's "position" extra and sent back when the city list is reopened; it
	 * stays 0 until a city is picked.
	 */
	private int selectedPosition; // 页面跳转后保存的position

	private ImageView backImage, // 加个返回按钮
			checkImage, // 选中按钮的图标
			arrowImage1, arrowImage2; // 方向的图标

	private TextView amountText, // 金额的默认显示项目 及金额
			cityHeader, // 缴费户号 或城市
			unitHeader, // 缴费单位
			arrearsLabel, // 欠费金额
			titleText, // 水费 电费 燃气费标题
			cityText, unitText, // 缴费城市
			protocolText, // 协议
			protocolDetailsText; // 协议详细

	private EditText accountInput; // 城市户号

	private Button payButton; // 缴费按钮

	private LinearLayout detailsLayout; // 缴费城市和缴费单位的按钮

	private String feeType; // 取出对应的缴费类型 打包专用

	/**
	 * needsQuery starts true and is set false only after a successful fee parse, so the pay button
	 * queries first and pays afterwards.
	 */
	private boolean agreed = true, // 协议是否选中
			needsQuery = true; // 缴费按钮 是否确认缴费

	/**
	 * Entries are added without clearing, so keys from an earlier pick stay until a later result
	 * overwrites them.
	 */
	private Map<String, String> cityMap, // 用来保存城市和缴费单位的map
			unitMap, feeInfoMap; // 缴费的map

    /**
     * Set in initViews; onDestroy clears it only while it still points to this activity.
     */
    public static WaterElectricityCoalPaymentActivity instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.water_electricity_coal_payment);
		// Must run before readFeeType, which writes to titleText.
		initViews();
		readFeeType();
	}

	@Override
	public void onBackPressed() {
		selectedCityIndex = -1;
		selectedUnitIndex = -1;
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// The check stops an older activity's destroy from clearing a newer instance.
		if (instance == this && isFinishing()) {
			instance = null;
		}
		super.onDestroy();
	}

	private void initViews() {

        instance = this;

		// 查找
		backImage = (ImageView) findViewById(R.id.imageViewBack);
		checkImage = (ImageView) findViewById(R.id.wec_mobilerecharge_Check);
		arrowImage1 = (ImageView) findViewById(R.id.paymentArrow1);
		arrowImage2 = (ImageView) findViewById(R.id.paymentArrow2);

		amountText = (TextView) findViewById(R.id.paymentMoneyText);
		cityHeader = (TextView) findViewById(R.id.wecCity);
		unitHeader = (TextView) findViewById(R.id.wecMonad);
		arrearsLabel = (TextView) findViewById(R.id.wecLable);
		titleText = (TextView) findViewById(R.id.waterElectricityCoalPaymentText);
		cityText = (TextView) findViewById(R.id.waterPaymentCity);
		unitText = (TextView) findViewById(R.id.waterPaymentMonad);
		protocolText = (TextView) findViewById(R.id.wec_mobilerecharge_Protocol);
		accountInput = (EditText) findViewById(R.id.waterPaymentEText);
		payButton = (Button) findViewById(R.id.wec_payment_payBtn);
		detailsLayout = (LinearLayout) findViewById(R.id.wecPaymentLinearLayout);
		protocolDetailsText = (TextView) findViewById(R.id.protocolDetailsText);

		// 添加监听器
		backImage.setOnClickListener(this);
		checkImage.setOnClickListener(this);
		cityText.setOnClickListener(this);
		unitText.setOnClickListener(this);
		protocolText.setOnClickListener(this);
		payButton.setOnClickListener(this);

		// 初始化
		cityMap = new HashMap<String, String>();
		unitMap = new HashMap<String, String>();
		feeInfoMap = new HashMap<String, String>();
	}

	/**
	 * 设置传递后的文本
	 * @func readFeeType
	 */
	private void readFeeType() {
		// Only "1", "2" or "3" set the title and feeType; any other or missing value leaves
		// feeType null.
		String input = getIntent().getStringExtra("input");
		if (null != input) {
			if ("1".equals(input)) {
				titleText.setText("水费");
				feeType = "c2670";
			}
			if ("2".equals(input)) {
				titleText.setText("电费");
				feeType = "c2680";
			}
			if ("3".equals(input)) {
				titleText.setText("燃气费");
				feeType = "c2681";
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageViewBack: // 返回
			selectedCityIndex = -1;
			selectedUnitIndex = -1;
			finish();
			break;
		case R.id.waterPaymentCity: // 选择城市

			Intent intent = new Intent();
			intent.setClass(this, WaterElectricityCoalDetails.class);
			intent.putExtra("title", "city");
			// Lets the details screen receive the previously chosen city position.
			intent.putExtra("position", selectedPosition);
			intent.putExtra("feeType", feeType);
			startActivityForResult(intent, 100);
			break;
		case R.id.waterPaymentMonad: // 选择缴费单位
			// A unit can only be chosen after a city has filled cityText.
			if (TextUtils.isEmpty(cityText.getText())) {
				showToast(this, "请选择城市", 200);
				return;
			}
			Intent unitIntent = new Intent();
			unitIntent.setClass(this, WaterElectricityCoalDetails.class);
			unitIntent.putExtra("title", "monad");
			unitIntent.putExtra("feeType", feeType);
			Bundle bundle = new Bundle();

			// Copies every city entry into a Bundle, since the Map itself is not put into the
			// Intent.
			for (String key : cityMap.keySet()) {
				bundle.putString(key, cityMap.get(key));
			}
			unitIntent.putExtra("cityMap", bundle);
			startActivityForResult(unitIntent, 101);// 选择缴费单位
			break;

		case R.id.wec_mobilerecharge_Check: // 协议是否选择

			// Flips the agreement state and icon; updatePayButton then enables or disables paying
			// to match.
			if (agreed) {
				checkImage.setImageResource(R.drawable.no);
				agreed = false;
			} else {
				checkImage.setImageResource(R.drawable.water_electricity_coal_checkbox_checked);
				agreed = true;
			}
			updatePayButton();
			break;
		case R.id.wec_mobilerecharge_Protocol:
			Intent in = new Intent();
			in.putExtra("url", ServerConfig.utilityUrl);
			in.setClass(this, WebviewActivity.class);
			startActivity(in);
			break;
		case R.id.wec_payment_payBtn: // 支付按钮
			// In the first phase nothing is paid: the query fires only if validateInputs passes,
			// and the progress dialog is dismissed in onSuccess.
			if (needsQuery) { // 先查询缴费金额 然后确认缴费
				if (validateInputs()) {
					showProgress("加载中，请稍候", true);
					queryFee();
				}
			} else {
				// 这里进行缴费
				PaykeeLogger.logWarn("缴费金额：" + amountText.getText().toString());
				// A tap with a shown amount that formats to "0.00" is refused with a toast instead
				// of opening the pay dialog.
				if ("0.00".equals(AmountFormatter.formatTwoDecimals(amountText.getText().toString()))) {
					showToast(this, "交易金额不能为0.00元", 100);
				} else {
					// 选择支付方式
					new PayMethodDialog2(this, // 传入参数
							feeInfoMap.get("feeAmt"), feeInfoMap.get("provId"), feeInfoMap.get("cityId"), feeType, feeInfoMap
									.get("unitId"), feeInfoMap.get("account"), feeInfoMap.get("contractNo"), feeInfoMap.get("cardId"),
							generateRequestNo(), feeInfoMap.get("payId"), feeInfoMap.get("accountName")).reload();
				}
				// Runs after either branch, so a progress dialog from earlier is closed here.
				dismissProgress();
			}
			break;

		}
	}

	/**
	 * 查询到缴费信息后 切换为确认缴费的显示
	 * @func switchToConfirmView
	 */
	private void switchToConfirmView() {
		// Hides the selection arrows, the selection layout and the account input, and shows the
		// amount and protocol details.
		arrowImage1.setVisibility(View.INVISIBLE);
		arrowImage2.setVisibility(View.INVISIBLE);
		detailsLayout.setVisibility(View.GONE);
		accountInput.setVisibility(View.GONE);
		protocolDetailsText.setVisibility(View.VISIBLE);
		amountText.setVisibility(View.VISIBLE);
		cityText.setEnabled(false);
		unitText.setEnabled(false);
		cityHeader.setText("户号");
		unitHeader.setText("缴费单位");
		arrearsLabel.setText("欠费金额");
		// From here on cityText shows the account number rather than the city name.
		cityText.setText(accountInput.getText().toString());
		payButton.setText("确认缴费");
	}

	/**
	 * 通知服务器查询缴费金额等信息
	 * @func queryFee
	 */
	private void queryFee() {
		// Eleven name/value rows; buildJsonParams turns them into the request body.
		String[][] params = new String[11][2];
		params[0][0] = "merId";
		params[0][1] = ServerConfig.productId;
		params[1][0] = "usrMp";
		params[1][1] = UserSession.getInstance().getUserMobile();
		params[2][0] = "feeType";
		params[2][1] = feeType;
		params[3][0] = "provId";
		params[3][1] = unitMap.get("provId");
		params[4][0] = "provName";
		params[4][1] = unitMap.get("provName");
		params[5][0] = "cityId";
		params[5][1] = unitMap.get("cityId");
		params[6][0] = "cityName";
		params[6][1] = unitMap.get("cityName");
		params[7][0] = "unitId";
		params[7][1] = unitMap.get("unitId");
		params[8][0] = "unitName";
		params[8][1] = unitMap.get("unitName");
		params[9][0] = "account";
		params[9][1] = accountInput.getText().toString();
		params[10][0] = "chkValue";
		// The check value is md5 over the values of merId, usrMp, feeType, provId, cityId, unitId
		// and account, in that order, followed by signKey, then upper-cased. The name rows and
		// provName, cityName and unitName are left out.
		params[10][1] = md5(params[0][1] + params[1][1] + params[2][1] + params[3][1] + params[5][1] + params[7][1] + params[9][1]
				+ ServerConfig.signKey).toUpperCase();
		String jsonParams = buildJsonParams(params);
		PaykeeApp.getInstance().printDebug("req:" + jsonParams);
		// Code 100 routes the reply to case 100 in onSuccess.
		sendRequest("queryLifeSerSdmFee", ServerConfig.transEntryUrl, jsonParams, "post", null, 100, 20000);
	}

	@Override
	public void onSuccess(HashMap<String, String> result, int runnableCode) {
		super.onSuccess(result, runnableCode);
		// parseFeeInfo reads the reply through this inherited field, so it must be set before the
		// parse.
		resultMap = result;
		dismissProgress();
		switch (runnableCode) {
		case 100:
			parseFeeInfo();
			// 服务器获取缴费信息成功
			amountText.setText(feeInfoMap.get("feeAmt"));
			break;
		}
	}

	/**
	 * 解析fee信息
	 * @func parseFeeInfo
	 */
	private void parseFeeInfo() {
		// Only transStat "S" is parsed; any other status shows the server's respMsg in a dialog.
		if ("S".equals(resultMap.get("transStat"))) { // 请求成功 解析feeInfo
			try {
				JSONObject feeInfo = new JSONObject(resultMap.get("feeInfo"));
				// optString gives an empty string for a missing key, so absent fields are stored
				// as "" rather than failing.
				String provId = feeInfo.optString("provId");
				String cityId = feeInfo.optString("cityId");
				String cardId = feeInfo.optString("cardId");
				String ft = feeInfo.optString("feeType");
				String amt = feeInfo.optString("feeAmt");
				String unitId = feeInfo.optString("unitId");
				String accountName = feeInfo.optString("accountName");
				String account = feeInfo.optString("account");
				String payId = feeInfo.optString("contractNo");
				feeInfoMap.put("provId", provId);
				feeInfoMap.put("cityId", cityId);
				feeInfoMap.put("cardId", cardId);
				feeInfoMap.put("feeType", ft);
				feeInfoMap.put("feeAmt", amt);
				feeInfoMap.put("unitId", unitId);
				feeInfoMap.put("accountName", accountName);
				feeInfoMap.put("account", account);
				feeInfoMap.put("contractNo", payId);
				// The view switch and flag change happen only after every field is stored. A
				// JSONException in the "feeInfo" parse skips both and keeps the query phase.
				switchToConfirmView();
				needsQuery = false;
				PaykeeApp.getInstance().printDebug("sdmFeeMapccc:" + feeInfoMap);
			} catch (JSONException e) {
				e.printStackTrace();
				PaykeeLogger.logException(e);
				showSingleButtonDialog(activity, "缴费信息获取失败，请稍后重试", "提示", 0, "确定");
			}
		} else { // 显示respMsg
			showSingleButtonDialog(activity, resultMap.get("respMsg"), "提示", 0, "确定");
		}
	}

	// 检查输入是否为空
	private boolean validateInputs() {
		// Checks city, then unit, then account, and stops at the first empty one with its own
		// toast.
		boolean result = false;
		if (TextUtils.isEmpty(cityText.getText())) {
			showToast(this, "请选择城市", 200);
		} else if (TextUtils.isEmpty(unitText.getText())) {
			showToast(this, "请选择缴费单位", 200);
		} else if (TextUtils.isEmpty(accountInput.getText())) {
			showToast(this, "请填写账单户号", 200);
		} else {
			result = true;
		}

		return result;
	}

	// 设置buttom的背景
	private void updatePayButton() {
		// Paying is allowed only while the protocol is agreed; otherwise the button is disabled
		// and grey-coloured.
		if (agreed) {
			payButton.setEnabled(true);
			payButton.setBackgroundColor(getResources().getColor(R.color.bt_color));
		} else {
			payButton.setEnabled(false);
			payButton.setBackgroundColor(getResources().getColor(R.color.bt_color_enable));
		}
	}

	// 处理 Activity跳转的结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A city result counts only for request 100 with result code 200, and its "bundleMap"
		// entries are merged into cityMap.
		if (requestCode == 100 && resultCode == 200) {
			// 城市结果
			Bundle b = data.getBundleExtra("bundleMap");
			selectedPosition = data.getIntExtra("position", 0);
			for (String key : b.keySet()) {
				cityMap.put(key, b.getString(key));
			}
			// Clearing the unit text makes validateInputs demand a new unit after a city change,
			// though unitMap keeps its old entries until the next unit result.
			selectedUnitIndex = -1;
			unitText.setText("");
			cityText.setText(cityMap.get("cityName"));
			PaykeeApp.getInstance().printDebug("monadMap1:" + unitMap);

		}
		// A unit result counts only for request 101 with result code 201; its entries become the
		// query's prov, city and unit values.
		if (requestCode == 101 && resultCode == 201) {
			// 缴费单位结果
			Bundle bb = data.getBundleExtra("bundleMap");
			for (String key : bb.keySet()) {
				unitMap.put(key, bb.getString(key));
			}
			unitText.setText(unitMap.get("unitName"));
			PaykeeApp.getInstance().printDebug("monadMap2:" + unitMap);
		}

	}
}
