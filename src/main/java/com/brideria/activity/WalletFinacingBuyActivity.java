/*
 * Runs the purchase screen for a wallet investment product. On creation it reads the product's
 * name, rate, days and id from the launching Intent, then asks the server for the product's limits
 * and the user's order history; only that reply fills minAmount, addAmount and availableAmount,
 * which the later amount checks depend on. Input is checked by isAmountValid and priced by
 * calculateYield, and in this class only updateBuyButton enables the buy button, and only when
 * amountValid and the agreement flag are both set. Each request passes a numeric tag to
 * sendRequest; onSuccess stores the reply in resultMap and routes it by that tag. Payment moves
 * through a pay-method dialog, an optional card list, a password dialog and finPay, whose reply
 * opens the result screen.
 */
package com.brideria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brideria.adapter.BuyHistoryAdapter;
import com.brideria.config.JsonParser;
import com.brideria.config.ServerConfig;
import com.brideria.credit_card.AddBankCardActivity;
import com.brideria.paymethod.PayMethodDialog;
import com.brideria.user.UserSession;
import com.brideria.utils.PaykeeApp;
import com.brideria.utils.AmountFormatter;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 钱包理财购买页面
 */
public class WalletFinacingBuyActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
	
	/**产品名称view */
	private TextView proNameView;
	/**投资金额view */
	private TextView amountView;
	/**剩余额度view */
	private TextView leftAmountView;
	/**收益金额view */
	private TextView yieldView;
	/**输入金额view */
	private EditText amountInput;
	/**同意协议按钮view */
	private ImageView agreementCheckImg;
	/**立即购买按钮view */
	private TextView buyButton;
	/**投资记录列表view */
	private ListView lastBuyList;
	/**后退按钮 */
	private ImageView backImg;
	
	// 界面上部文字
	private String   proName;		 // 产品名称
	private String   profitRate;	 // 产品年化收益率
	private String   investDays;	 // 产品投资期
	/**
	 * Both start at "0.00" so the yield dialog shows zeros before any amount is entered;
	 * calculateYield and checkAndBuy overwrite them with two-decimal strings.
	 */
	private String   yieldAmount = "0.00";
	private String   formattedAmount = "0.00";
	/**
	 * Sent by finPay as isAnonymous, "Y" when true and "N" when false.
	 */
	private boolean  anonymous = true; // 是否匿名
	
	boolean amountValid;		  // 输入金额是否有效
	/**
	 * Stays null until handleBuyRecordsResult copies viewSurplusAmt, so before that reply the
	 * amount checks fail inside their try blocks.
	 */
	private String  availableAmount;      // 可投金额
	private boolean agreementChecked = true; // 同意协议按钮是否被选中
	
	private BigDecimal amountDecimal;	  // 投资金额
	private TextView yearRateView;	      // 年化收益view
	private Button yieldCalcButton;		  // 收益计算view
	private String  minAmount;            // 最低购买金额
	private TextView addAmountView;		  // 添加金额view
	/**
	 * Purchase step size from the addAmt field; checkAndBuy accepts only exact multiples of it.
	 */
	private String   addAmount;           //递增金额                 
	private TextView agreementLinkView;   // 协议蓝色字体view
	
	private String   productSeq;          // 产品ID
	
	/**
	 * The same list instance is handed to BuyHistoryAdapter, so adding rows and calling
	 * notifyDataSetChanged is what refreshes the ListView.
	 */
	private List<HashMap<String,String>> orderLogs = new ArrayList<HashMap<String,String>>();  // 我的购买记录
	private BuyHistoryAdapter orderLogAdapter;   // 投资记录适配器
	
	/**
	 * After handleBindCardsResult runs, the last entry is always the add-new-card row, which
	 * onItemClick relies on.
	 */
	private List<HashMap<String,String>> bindCards = new ArrayList<HashMap<String,String>>(); // 绑定卡集合
	
	// 支付组件所需变量
	private String payMethod;	        // 支付方式
	private String payId;	            // 卡号
	/**
	 * Besides real bank ids, this can hold the markers "wallet" or "tb" set in showPayDialog and
	 * handleBindCardsResult.
	 */
	private String bankId = "";	     	// 银行编号
	private String calcDateDesc;		// 到账日期
	private String protocolUrl = ""; 	// 协议书
	
	/**
	 * finPay reads payId, transPwd and the other pay fields from this map, so it must be filled
	 * before finPay runs.
	 */
	protected Map<String, String> payParams; // 输入支付密码需要参数集合
	protected String payPassword;            // 输入密码
	private LinearLayout contentView;	     // 内容view

	/**
	 * 初始化
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this screen with the application's activity list.
		PaykeeApp.getInstance().addActivity(this);
		// The layout must be set before initViews, because findViewById finds nothing without it.
		this.setContentView(R.layout.activity_walletfinacingbuy);
		initViews();  // 初始化界面控件
		// Runs after initViews because the request sends productSeq, which initViews reads from
		// the Intent.
		queryBuyRecords();      // 查询购买记录
	}
	
	/**
	 * 校验输入金额是否有效
	 * @return 金额有效返回true
	 */
	final boolean isAmountValid()
	{
		boolean flag;
		try
		{
			// All three values are parsed up front. An empty input or limits not yet loaded throw
			// here and land in the catch, which returns false.
			double d1 = Double.parseDouble(availableAmount);
			double d2 = Double.valueOf(minAmount);
			double d3 = Double.parseDouble(amountInput.getText().toString());
			
			// 可购买额度小于最低购买金额时
			if (d1 < d2)
			{
				if (d3 == d1)
					flag = true;
				else
					flag = false;
			}
			else if (!isAmountWithinAvailable())
			{
				// Over the limit: clears amountValid, warns the user, and fails.
				amountValid = false;
				showToast(this, "输入金额需小于可投金额", 200);
				flag = false;
			}
			else if (!isAmountAboveMin())
			{
				// Below the minimum: clears amountValid and calls calculateYield("0") so the shown
				// yield drops back to zero.
				amountValid = false;
				calculateYield("0");
				flag = false;
			}
			else
			{
				flag = true;
			}
		}
		catch (Exception e)
		{
			flag = false;
		}
		return flag;
	}
	
	/**
	 * 初始化界面控件
	 */
	private void initViews(){
		contentView = (LinearLayout) findViewById(R.id.finacingbuy_contentview);
		proNameView = (TextView) findViewById(R.id.walletfinacingbuy_proname);                     //产品名称
		amountView = (TextView) findViewById(R.id.walletfinacingbuy_amount);                       //投资金额
		leftAmountView = (TextView) findViewById(R.id.walletfinacingbuy_leftofamount);             //剩余额度
		yieldView = (TextView) findViewById(R.id.walletfinacingbuy_yieldcontent);                  //收益金额
		amountInput = (EditText) findViewById(R.id.walletfinacingbuy_amountinput);                 //输入金额
		agreementCheckImg = (ImageView) findViewById(R.id.walletfinacingbuy_agreementimg);         //同意协议
		buyButton = (TextView) findViewById(R.id.walletfinacingbuy_buybt);                         //立即购买
		lastBuyList = (ListView) findViewById(R.id.walletfinacingbuy_lastbuylistview);             //上次购买记录
		backImg = (ImageView) findViewById(R.id.walletfinacingbuy_navback);                        //返回图片
		yearRateView = (TextView) findViewById(R.id.myTreasurebuyTextView_nianhua);				   //年化收益率
		addAmountView = (TextView) findViewById(R.id.mytrreasuredetail_dizeng);					   //递增金额
		agreementLinkView = (TextView) findViewById(R.id.walletfinacingbuyensure_agreementcontent2);//跳转协议
		backImg.setOnClickListener(this);	         //返回按钮监听
		orderLogAdapter = new BuyHistoryAdapter(this, orderLogs); 
		lastBuyList.setAdapter(orderLogAdapter);     //设置购买记录适配器
		agreementLinkView.setOnClickListener(this);  //协议跳转监听
		agreementCheckImg.setOnClickListener(this);
		buyButton.setOnClickListener(this);
		// Starts disabled; only updateBuyButton turns it on, once the amount is valid and the
		// agreement is ticked.
		buyButton.setEnabled(false);
		// The watcher receives this activity so it can call the package-visible checks,
		// isAmountValid, calculateYield and updateBuyButton.
		amountInput.addTextChangedListener(new WalletBuyAmountWatcher(this));
		
		// 默认值
		proName = getIntent().getStringExtra("proName");
		proNameView.setText(proName);   //默认活期宝
		
		profitRate = getIntent().getStringExtra("usrProfitRate");  //默认年化
		yearRateView.setText(profitRate);
		
		investDays = getIntent().getStringExtra("days");   //计息天数
		
		productSeq = getIntent().getStringExtra("productSeq");
		
		yieldCalcButton = (Button) findViewById(R.id.walletfinacingbuy_yieldcalculationbt);  //收益计算
		yieldCalcButton.setOnClickListener(this);
	}

	/**
	 * 判断输入金额是否大于可投金额
	 * @return 金额合法返回true
	 */
	private boolean isAmountWithinAvailable() {
		// An empty input counts as within the limit. Only a parsed value above availableAmount, or
		// a parse failure, returns false.
		boolean ret = true;
		
		if(!TextUtils.isEmpty(amountInput.getText())){
			try{
				if(Double.parseDouble(amountInput.getText().toString()) > Double.parseDouble(availableAmount)){
					ret = false;
				}
			}catch(Exception ex){
				ret = false;
			}
		}
		
		return ret;
	}

	/**
	 * 判断输入金额是否大于最低购买金额
	 * @return 金额合法返回true
	 */
	private boolean isAmountAboveMin(){
		// Like isAmountWithinAvailable, an empty input passes. A value below minAmount or a parse
		// failure returns false.
		boolean ret = true;
		
		if(!TextUtils.isEmpty(amountInput.getText())){
			try{
				if(Double.parseDouble(amountInput.getText().toString()) < Double.parseDouble(minAmount)){
					ret = false;
				}
			}catch(Exception ex){
				ret = false;
			}
		}
		
		return ret;
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.walletfinacingbuy_navback:// 返回按钮
			finish();
			break;
		case R.id.walletfinacingbuy_yieldcalculationbt: // 收益计算
			// Shows the last results calculateYield stored, so the dialog matches the current
			// input. calcDateDesc is null until the buy-records reply arrives.
			showYieldDialog("收益计算", yieldAmount, formattedAmount, profitRate + "%", investDays, calcDateDesc, this);
			break;
		case R.id.walletfinacingbuy_buybt: // 立即购买
			// checkAndBuy runs only when the inherited checkPrerequisites(true, true) returns
			// false.
			if (!checkPrerequisites(true, true)) {
				checkAndBuy();
			}
			break;
		case R.id.walletfinacingbuy_agreementimg: // 同意协议按钮 改变选中状态
			if (agreementChecked) {
				agreementCheckImg.setImageResource(R.drawable.investmentinfo_no);
				agreementChecked = false;
			} else {
				agreementCheckImg.setImageResource(R.drawable.investment_info_yes);
				agreementChecked = true;
			}
			// Re-evaluated after each toggle, so unticking the agreement disables the button even
			// when the amount is valid.
			updateBuyButton();
			break;
		case R.id.walletfinacingbuyensure_agreementcontent2: // 协议按钮
			// 获取输入金额
			String realAmount = getInputAmount();
			// 获取收益
			String profit = "0.00";
			if (realAmount != null && realAmount.length() > 0) {
				// Besides returning the yield, this refreshes yieldView and formattedAmount as a
				// side effect.
				profit = calculateYield(realAmount);
			}
			
			// 跳转协议界面
			Intent intent = new Intent(); 
			// The query string carries the merchant, the mobile, the product, the normalized
			// amount and the computed profit, so the contract page can show them.
			intent.putExtra("url", protocolUrl+"?merId="+ServerConfig.productId
					+ "&usrMp="+UserSession.getInstance().getMobile()+"&productSeq="+productSeq
					+ "&productAmt="+formatTwoDecimals(realAmount)+"&custProfit="+profit);
			intent.putExtra("title", "借款合同");
			intent.setClass(this, WebviewActivity.class);
        	this.startActivity(intent);
			break;
		case R.id.paypassworddialog_exchange: // 更换方式按钮
			// 关闭输入密码对话框,显示绑定卡列表
			dismissDialog();
			queryBindCards();
			break;
		case R.id.yiledcalculatordialog_img: // 收益计算界面关闭
			dismissDialog();
			break;
		default:
			// Any other view that reports clicks to this listener simply closes the current
			// dialog.
			dismissDialog();
			break;
		}
	}

	/**
	 * 获取输入金额
	 * @return 格式化的金额
	 */
	private String getInputAmount(){
		// 格式化投资金额
		String realAmount = amountInput.getText().toString();
		// Normalizes partial decimal input so it parses: "" and "." become "0.00", ".5" becomes
		// "0.5", and "5." becomes "5.0".
		if(realAmount == null || realAmount.length() == 0){
			realAmount = "0.00";
		}else if(".".equals(realAmount)){
			realAmount = "0.00";
		}else if(realAmount.startsWith(".")){
			realAmount = "0" + realAmount;
		}else if(realAmount.endsWith(".")){
			realAmount = realAmount + "0";
		}
		
		return realAmount;
	}
	
	/**
	 * 查询产品购买记录
	 * queryCfProBuyRecode
	 */
	private void queryBuyRecords(){
		// 生成验证串所需参数
		int[] _screenSize = getScreenSize();
		String temp;
		// Zero-pads the screen width to four digits for widths 10 to 999: 720 becomes "0720",
		// while 1080 stays "1080".
		if (_screenSize[0] < 1000 && _screenSize[0] >= 100) {
			temp = "0" + _screenSize[0];
		} else if (_screenSize[0] < 100) {
			temp = "00" + _screenSize[0];
		} else {
			temp = _screenSize[0] + "";
		}
		//  商户编号+用户手机号+产品流水号+MD5密钥  
		String[][] params = new String[5][2];    // 请求参数数组
		params[0][0] = "merId";
		params[0][1] = ServerConfig.productId;	    		                 // 商户号
		params[1][0] = "usrMp";
		params[1][1] = UserSession.getInstance().getMobile();	  		 // 用户手机号码
		params[2][0] = "productSeq";
		params[2][1] = productSeq;    		                      // 产品ID
		params[3][0] = "pictureName";
		params[3][1] = productSeq + "002" + temp;    		    // 图片名称
		params[4][0] = "chkValue";
		// The check value is the uppercased MD5 of merId, usrMp, productSeq and the sign key.
		// pictureName is not part of it.
		params[4][1] = md5(params[0][1] + params[1][1] + params[2][1] + ServerConfig.signKey).toUpperCase();  // 验证串

		String jsonRequestParamStr = buildJsonParams(params);    // 解析参数数组,生成json
		showProgress("正在获取数据，请稍候", false);
		// Tag 43 makes onSuccess route the reply to handleBuyRecordsResult.
		sendRequest("queryCfProBuyRecode", ServerConfig.transEntryUrl, jsonRequestParamStr,"post",null, 43, 20000);
	}

	/**
	 * 用户绑卡列表查询
	 * queryBindCard
	 */
	private void queryBindCards(){
		String[][] params = new String[5][2];    // 请求参数数组
		params[0][0] = "merId";
		params[0][1] = ServerConfig.productId;	    		                // 商户号
		params[1][0] = "usrMp";
		params[1][1] = UserSession.getInstance().getMobile();	  		// 用户手机号码
		params[2][0] = "cardType";
		params[2][1] = "D";      
		params[3][0] = "isAcctBalPay";
		params[3][1] = "Y";   
		params[4][0] = "chkValue";
		// Here the signature covers all four request values before the sign key.
		params[4][1] = md5(params[0][1] + params[1][1] + params[2][1] + params[3][1] + ServerConfig.signKey).toUpperCase();  // 验证串
		String jsonRequestParamStr = buildJsonParams(params);    // 解析参数数组,生成json
		showProgress("正在获取数据，请稍候", false);
		// Tag 23 routes the reply to handleBindCardsResult.
		sendRequest("queryBindCard", ServerConfig.transEntryUrl, jsonRequestParamStr,"post",null, 23, 20000);
	}
	
	/**
	 *  查询支付方式组合
	 */
	private void queryPayMethods(){
		String[][] params = new String[4][2];    // 请求参数数组
		params[0][0] = "merId";
		params[0][1] = ServerConfig.productId;	        // 商户号
		params[1][0] = "usrMp";	
		params[1][1] = UserSession.getInstance().getMobile();		                 			// 用户手机号
		params[2][0] = "transAmt";
		// Uses the amount already formatted by calculateYield or checkAndBuy.
		params[2][1] = formattedAmount;	                 			// 购买金额
		params[3][0] = "chkValue";
		params[3][1] = md5(params[0][1]+params[1][1]+params[2][1]+ServerConfig.signKey).toUpperCase();  // 验证串

		String jsonRequestParamStr = buildJsonParams(params);    	// 解析参数数组,生成json
		showProgress("正在发送请求，请稍候", false);
		// Tag 34 routes the reply to handlePayMethodResult, which opens the password dialog on
		// success.
		sendRequest("queryPayMethod", ServerConfig.transEntryUrl, jsonRequestParamStr,"post",null, 34, 20000);
	}
	
	/**
	 * 验证输入金额有效性,合法时进入支付
	 */
	private void checkAndBuy(){
		try{
			// With Locale.US the decimal separator is always '.', whatever the device locale. The
			// pattern has no grouping, so 12.5 formats as "12.50".
			DecimalFormat df = new DecimalFormat("#####0.00", new DecimalFormatSymbols(Locale.US));	   
			String temp = amountInput.getText().toString();
			// A non-numeric input throws NumberFormatException here, and a null addAmount throws
			// NullPointerException further down; both reach the catch and show the format-error
			// toast.
			amountDecimal = new BigDecimal(temp);	   
			
			// 输入金额大于0
			if (amountDecimal.compareTo(BigDecimal.ZERO) > 0) {
				// This is assigned before the step check, so a rejected amount still replaces
				// formattedAmount.
				formattedAmount = df.format(amountDecimal); 
				// 金额必须是递增金额的整数倍
				if(amountDecimal.remainder(new BigDecimal(addAmount)).compareTo(BigDecimal.ZERO) == 0){ 
					// 添加金额便于选择支付方式
					PayMethodDialog.getInstance().startPayWithOption(this, "02", formattedAmount, new WalletBuyResultCallback(this), false); 
				}else{
					showToast(activity, "购买金额需要是" + addAmount + "的整数倍，请重新输入购买金额", 2000);
				}
			} else {
				showToast(this, "请输入大于0的金额", 3000);
			}
		}catch(Exception ex){
			showToast(this, "金额格式错误", 3000);
		}
	}

	/**
	 * 匹配输入金额计算出收益
	 * @param str 金额字符串
	 * @return 输出计算内容并格式化输入的金额数字
	 */
	String calculateYield(String str){
		try{
			DecimalFormat df = new DecimalFormat("#####0.00", new DecimalFormatSymbols(Locale.US));
			// Stores the parsed amount and its two-decimal form, which later requests and dialogs
			// reuse.
			amountDecimal = new BigDecimal(str);
			formattedAmount = df.format(amountDecimal);
			// Yield is amount times the yearly rate as a percent times days over 365: 10000 at
			// rate 5 for 30 days gives about 41.0959 before AmountFormatter formats it.
			yieldAmount = AmountFormatter.formatTwoDecimals(""+ Double.valueOf(formattedAmount).doubleValue() * 
							(Double.valueOf(profitRate).doubleValue() / 100.0) * 
							(Double.valueOf(investDays).doubleValue() / 365.0));
			yieldView.setText(yieldAmount);
		}catch (Exception e){
			// On a parse failure the amount resets to "0.00", so the shown yield is the one
			// computed from a zero amount.
			formattedAmount = "0.00";
			// 计算出收益
			yieldAmount = AmountFormatter.truncateToTwoDecimals(Double.valueOf(formattedAmount).doubleValue() *
							(Double.valueOf(profitRate).doubleValue() / 100.0) * 
							(Integer.valueOf(investDays).intValue() / 365));
			yieldView.setText(yieldAmount);
		}
		
		return yieldAmount;
	}
	
	/**
	 * 检查立即购买按钮状态
	 */
	final void updateBuyButton(){
		// Besides enabling the button, this swaps its background between the two color resources.
		if (amountValid && agreementChecked) {
			buyButton.setEnabled(true);
			buyButton.setBackgroundColor(getResources().getColor(R.color.bt_color));
		} else {
			buyButton.setEnabled(false);
			buyButton.setBackgroundColor(getResources().getColor(R.color.bt_color_enable));
		}
	}
	
	/**
	 * 分发交易结果数据
	 */
	@Override
	public void onSuccess(HashMap<String, String> map, int action) {
		super.onSuccess(map, action);
		// The handlers read the reply from resultMap, so it must be stored before the switch
		// dispatches.
		resultMap = map;
		// Closes the progress dialog that each request opened before sending.
		dismissProgress();
		switch (action) 
		{
		case 17://理财支付
			handlePayResult();
			break;
		case 23://查询用户绑卡列表
			handleBindCardsResult();
			break;
		case 34://查询支付方式组合
			handlePayMethodResult();
			break;
		case 43://查询购买流水
			handleBuyRecordsResult();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 购买流水交易结果
	 */
	private void handleBuyRecordsResult(){
		int i = 0;
		// 有正确的响应数据
		if (resultMap.containsKey("transStat")&& resultMap.containsKey("respMsg"))
		{
			// 查询成功
			if ("S".equals(resultMap.get("transStat"))) {
				// The content becomes visible only on a successful query, so a failed one leaves
				// the form hidden.
				contentView.setVisibility(View.VISIBLE);
				amountView.setText(resultMap.get("mimnAmtDesc")+","+resultMap.get("addAmtDesc"));                        		  //投资金额
				leftAmountView.setText(resultMap.get("viewSurplusAmtDesc"));                     //剩余额度
				
				protocolUrl = resultMap.get("dynamicProtocolUrl");     //找出匹配项当点击协议跳转页面
				
				minAmount = resultMap.get("mimnAmt");          //最低购买金额
				addAmount = resultMap.get("addAmt");		   //递增金额
				// These three fields gate every later amount check and the step-multiple rule.
				availableAmount = resultMap.get("viewSurplusAmt");	
				calcDateDesc = resultMap.get("calDateDesc");   //收益到账日期
				
				addAmountView.setText(addAmount);
				amountView.setText(minAmount);
				// Overwrites the description text set above with the remaining amount cut to two
				// decimals.
				leftAmountView.setText(AmountFormatter.truncateToTwoDecimals(Double.valueOf(resultMap.get("viewSurplusAmt"))));
				
				//读取购买记录
				try {
					// If a row is malformed, the rows added before it stay in the list, and the
					// adapter is still notified below.
					JSONArray array = new JSONArray(resultMap.get("orderLogs"));
					// 购买记录
					for(;i<array.length();i++){
						JSONObject object = array.getJSONObject(i);
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("info", object.getString("purchaseDesc"));
						map.put("date", object.getString("dateTime"));
						orderLogs.add(map);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				orderLogAdapter.notifyDataSetChanged();
			}
			// 不是查询成功
			else
			{
				showSingleButtonDialog(activity,resultMap.get("respMsg"), "提示", 0, "确定");
			}
		}
		else
		{
			showSingleButtonDialog(activity,"网络或系统错误", "提示", 0, "确定");
		}
	}
	
	/**
	 * 购买交易结果
	 */
	private void handlePayResult(){
		// 有正确的响应数据
		if (resultMap.containsKey("transStat")&& resultMap.containsKey("respMsg")) {
			// 购买成功
			if ("S".equals(resultMap.get("transStat"))) {
				Intent intent = new Intent();
				intent.setClass(this, WalletFinacingBuyResultActivity.class);		// 转到购买结果
				intent.putExtra("startDate", resultMap.get("startDate"));   		//起购日期开始   
				intent.putExtra("amount", formattedAmount);   		            	//投资金额
				intent.putExtra("arriveDate", resultMap.get("arriveDate"));   		// 参考到账日期
				// Passes the launching screen's unbuy flag on to the result screen unchanged.
				intent.putExtra("unbuy", getIntent().getBooleanExtra("unbuy",false));
				intent.putExtra("state", "S");   									// 购买成功
				startActivity(intent);
				// Finishes the buy screen in both outcomes, so going back from the result screen
				// does not return to it.
				finish();
			}
			else if("T".equals(resultMap.get("transStat"))){
				// Status T keeps the user here with a two-button dialog tagged 11, offering "忘记密码"
				// beside "确定".
				showConfirmDialog(activity, resultMap.get("respMsg"), "提示", 11, "确定", "忘记密码", false);
			}
			// 交易失败，在结果页提示用户
			else {
				Intent intent = new Intent();
				intent.setClass(this, WalletFinacingBuyResultActivity.class);
				intent.putExtra("state", resultMap.get("transStat"));		// 交易结果
				intent.putExtra("respMsg", resultMap.get("respMsg"));		// 交易结果描述
				startActivity(intent);
				finish();
			}
		}
		// 没有正确的响应数据
		else{
			showSingleButtonDialog(activity,"网络或系统错误", "提示", 0, "确定");
		}
	}

	/**
	 * 用户绑卡列表查询交易结果
	 */
	private void handleBindCardsResult(){
		// 有正确的响应数据
		if (resultMap.containsKey("transStat")&& resultMap.containsKey("respMsg")) {
			// 查询成功
			if ("S".equals(resultMap.get("transStat"))) {
				int i = 0;
				// Clears the previous list so that repeated "change method" taps do not pile up
				// duplicates.
				bindCards.removeAll(bindCards);
				try {
					JSONArray array = new JSONArray(resultMap.get("queryBindCardResults"));
					// 绑定卡集合
					for(;i<array.length();i++){
						JSONObject object = array.getJSONObject(i);
						HashMap<String, String> map = new HashMap<String, String>();
						// An entry with no bankId gets the marker "wallet", which onItemClick uses
						// to trigger the balance check.
						if(object.optString("bankId").length() == 0){
							map.put("bankId", "wallet");
						}else{
							map.put("bankId", object.getString("bankId"));
						}
						// getString throws when payId or payMethod is missing, which ends the loop
						// early but keeps the rows added so far.
						map.put("payId", object.getString("payId"));
						map.put("payMethod", object.getString("payMethod"));
						bindCards.add(map);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The add-card row is appended even when parsing failed, so the list always ends
				// with it.
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("payMethod", "添加新卡支付");
				bindCards.add(map);
				showPayMethodDialogTitled(formattedAmount,"更换支付方式",bindCards,this,this);
			}
			// 不是查询成功
			else
			{
				showSingleButtonDialog(activity,resultMap.get("respMsg"), "提示", 0, "确定");
			}
		}
		else
		{
			showSingleButtonDialog(activity,"网络或系统错误", "提示", 0, "确定");
		}
	}
	
	/**
	 * 查询支付方式组合交易结果
	 */
	private void handlePayMethodResult(){
		// 有正确的响应数据
		if (resultMap.containsKey("transStat")&& resultMap.containsKey("respMsg")) {
			// 查询成功
			if ("S".equals(resultMap.get("transStat"))) {
				// On success the password dialog opens for the default method found in the reply.
				showPayDialog();
			}
			// 不是查询成功
			else
			{
				showSingleButtonDialog(activity,resultMap.get("respMsg"), "提示", 0, "确定");
			}
		}
		else
		{
			showSingleButtonDialog(activity,"网络或系统错误", "提示", 0, "确定");
		}
	}

	/**
	 * 理财购买支付请求
	 */
	protected void finPay() {
		// 生成验证串所需参数
		String[][] params = new String[16][2];    // 请求参数数组
		params[0][0] = "merId";
		params[0][1] = ServerConfig.productId;	    		                 		// 商户号
		params[1][0] = "ordId";
		params[1][1] = generateRequestNo();	    		   							// 客户端流水号
		params[2][0] = "usrMp";
		params[2][1] = UserSession.getInstance().getMobile();	  		 			// 用户手机号码
		params[3][0] = "transAmt";
		params[3][1] = formattedAmount;	    		               					 //交易金额
		params[4][0] = "productSeq";
		params[4][1] = productSeq;    		                      				     // 产品ID
		params[5][0] = "payId";
		// The pay values are taken from payParams unchanged; only transPwd is hashed below.
		params[5][1] = payParams.get("payId");
		params[6][0] = "isAnonymous";
		params[6][1] = anonymous ? "Y":"N";                      				     // 是否匿名 Y：是 N：否
		params[7][0] = "transPwd";
		// The password is sent as the uppercased MD5 of the password followed by the sign key.
		params[7][1] = md5(payParams.get("transPwd") + ServerConfig.signKey).toUpperCase();    // 支付密码
		params[8][0] = "isNeedReBind";
		params[8][1] = payParams.get("isNeedReBind");								 // 是否重新绑卡
		params[9][0] = "authCode";
		params[9][1] = payParams.get("authCode");                                    // 附加码
		params[10][0] = "acctDate";
		params[10][1] = payParams.get("acctDate");	                                 // 交易流水时间
		params[11][0] = "sysSeqId";
		params[11][1] = payParams.get("sysSeqId");		                             // 系统参考号
		params[12][0] = "gateId";
		params[12][1] = payParams.get("gateId");                                     // 网关ID
		params[13][0] = "smsSeq";
		params[13][1] = payParams.get("smsSeq");                                     // 短信流水号
		params[14][0] = "module";
		params[14][1] = "";
		params[15][0] = "chkValue";
		// The check value covers the first eight values, including the hashed password, followed
		// by the sign key.
		params[15][1] = md5(params[0][1]+params[1][1]+params[2][1]+params[3][1]+params[4][1]+params[5][1]+params[6][1]+params[7][1]+ServerConfig.signKey).toUpperCase();  // 验证串

		String jsonRequestParamStr = buildJsonParams(params);    					// 解析参数数组,生成json
		showProgress("正在支付，请稍候", false);
		// Tag 17 routes the reply to handlePayResult.
		sendRequest("finPay", ServerConfig.transEntryUrl, jsonRequestParamStr,"post",null, 17, 20000);
	}
	
	
	/**
	 * 显示支付密码输入对话框
	 */
	private void showPayDialog(){
		// 有交易结果数据
		if (resultMap != null && resultMap.containsKey("payFlag") && "Y".equals(resultMap.get("payFlag"))) {
			try {
				HashMap<String, String> map = JsonParser.parseToMap(resultMap.get("queryBindCardResult"));
				if(map != null){
					String acctBalPayFlag = map.get("acctBalPayFlag");
					String tbPayFlag = map.get("tbPayFlag");
					bankId = map.get("bankId");
					payId = map.get("payId");
					payMethod = map.get("payMethod");
					// With no bank id, balance payment takes precedence over the "tb" flag. If
					// neither flag is "Y", bankId stays empty.
					if(bankId ==null || bankId.length() == 0){
						if("Y".equals(acctBalPayFlag)){
							bankId = "wallet";
						}else if("Y".equals(tbPayFlag)){
							bankId = "tb";
						}
					}
					// Uses a different watcher from the one onItemClick uses after a manual card
					// choice.
					showPasswordInputDialog(bankId, "请输入支付密码", "￥"+formattedAmount, payMethod, this, new WalletBuyDefaultMethodPasswordWatcher(this));
				}else{
					showConfirmDialog(this,"该操作前必须先添加银行卡！", "提示", 12, "取消", "去添加", false);
				}
			} catch (Exception e) {
				showConfirmDialog(this,"该操作前必须先添加银行卡！", "提示", 12, "取消", "去添加", false);
			}
		}
		// 无交易结果数据
		else{
			showConfirmDialog(this,"该操作前必须先添加银行卡！", "提示", 12, "取消", "去添加", false);
		}
	}

	/**
	 * 绑定列表项选择处理
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The last position is the add-card row that handleBindCardsResult appends; every other
		// position is a bound card.
		if(position != bindCards.size()-1){
			payId = bindCards.get(position).get("payId");
			payMethod = bindCards.get(position).get("payMethod");
			bankId = bindCards.get(position).get("bankId");
			// For wallet entries, the balance is read from the label text between its seventh
			// character and its last one, with commas removed.
			if("wallet".equals(bankId) && payMethod != null && payMethod.length() > 6){
				try{
					float l = Float.parseFloat(formattedAmount);
					String wallet = payMethod.substring(6, payMethod.length()-1).replaceAll(",", "");
					float wallet2 = Float.parseFloat(wallet);
					// 钱包余额不足时不继续支付
					if(wallet2<l){
						return;
					}
				}catch (NumberFormatException e) {
					// If the label does not parse, the balance check is skipped and payment
					// continues.
					e.printStackTrace();
				}
			}
			dismissDialog();
			showPasswordInputDialog(bankId, "请输入支付密码", "￥"+formattedAmount, payMethod, this, new WalletBuyPasswordWatcher(this));
		}else{
			dismissDialog();
			Intent intent = new Intent(); 
			intent.setClass(this, AddBankCardActivity.class);
			// Opens the add-card screen with request code 12, the same number used to tag the
			// add-card confirm dialogs.
			startActivityForResult(intent,12);
		}
	}
}
