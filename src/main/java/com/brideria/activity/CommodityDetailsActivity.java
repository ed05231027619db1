/*
 * Loads one product's details from the server and shows them, then checks for saved addresses
 * before moving on to order submission. onCreate reads the intent extras (isFreshFruitType selects
 * merchantId, and goodsSeq) and only then sends the detail query with request code 70. onSuccess
 * routes code 70 to handleGoodsDetailResult, which stores the reply's fields in member strings and
 * fills the views. It routes code 62, sent when buy is tapped, to goToSubmit. The two tabs switch
 * labelView between detailText and distributionText. goToSubmit opens the submit screen with the
 * stored product fields if any address exists, and otherwise opens the add-address screen.
 */
package com.brideria.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brideria.bean.AsyncImageLoader;
import com.brideria.config.ServerConfig;
import com.brideria.user.UserSession;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommodityDetailsActivity extends BaseActivity implements
		View.OnClickListener {

	ImageView goodsImage;
	private TextView nameView;
	private TextView priceView;
	private TextView saleNumView;
	private TextView limitView;
	private TextView labelView;
	private TextView detailTab;
	private TextView processTab;
	private TextView originalPriceView;
	private Button buyButton;
	private ImageView backButton;
	private String goodsSeq;
	private String imageAddr;
	private String goodsName;
	private String currentPrice;
	private String originalPrice;
	private String newUserFlag;
	private String isNewFlag;
	private String residualBuyNum;
	/**
	 * Until a detail reply arrives, switching tabs shows these initial values.
	 */
	private String detailText = "1";
	private String distributionText = "2";
	private String stockNum;
	private String saleNum;
	private ImageView arrowProcess;
	private ImageView arrowDetail;
	private LinearLayout contentLayout;
	/**
	 * Used as merId only in the detail query; the address query always sends productId.
	 */
	private String merchantId;
	private boolean isFreshFruit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews must run first because it sets merchantId and goodsSeq, which the request
		// uses.
		initViews();
		queryGoodsDetail();
	}

	private void initViews() {
		setContentView(R.layout.activity_commodity_detail);
		
		// A missing extra counts as false, which selects productId.
		isFreshFruit = getIntent().getBooleanExtra("isFreshFruitType", false);
		if(isFreshFruit){
			merchantId = ServerConfig.channelId;
		} else {
			merchantId = ServerConfig.productId;
		}
		backButton = (ImageView) findViewById(R.id.back);
		buyButton = (Button) findViewById(R.id.commodity_detail_buy);
		detailTab = (TextView) findViewById(R.id.commodity_detail_detail);
		processTab = (TextView) findViewById(R.id.commodity_detail_process);
		arrowDetail = (ImageView) findViewById(R.id.commodity_arrow1);
		arrowProcess = (ImageView) findViewById(R.id.commodity_arrow2);
		labelView = (TextView) findViewById(R.id.commodity_detail_lable);
		contentLayout = (LinearLayout) findViewById(R.id.gooddetail_contentLinear);
		goodsImage = (ImageView) findViewById(R.id.gooddetail_img);
		nameView = (TextView) findViewById(R.id.gooddetail_name);
		priceView = (TextView) findViewById(R.id.gooddetail_currentPrice);
		saleNumView = (TextView) findViewById(R.id.gooddetail_saleNum);
		limitView = (TextView) findViewById(R.id.gooddetail_saleNumlimit);
		originalPriceView = (TextView) findViewById(R.id.commodity_originalCost);
		originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);// 设置原价有删除线
		//设置点击监听
		backButton.setOnClickListener(this);
		buyButton.setOnClickListener(this);
		detailTab.setOnClickListener(this);
		processTab.setOnClickListener(this);
		
		//取得列表扔过来的goodsSeq
		goodsSeq = getIntent().getStringExtra("goodsSeq");
	}

	/**
	 * The signature covers merId, mobile, goodsSeq and usrMerId plus signKey. For fresh fruit,
	 * merId is channelId while usrMerId is still productId.
	 */
	private void queryGoodsDetail() {

		// 发出请求，查询商品详情
		showProgress("\u52a0\u8f7d\u4e2d\uff0c\u8bf7\u7a0d\u5019", false);
		String[][] pairs = new String[5][2];
		pairs[0][0] = "merId";
		pairs[0][1] = merchantId;

		pairs[1][0] = "usrMp";
		pairs[1][1] = UserSession.getInstance().getMobile();

		pairs[2][0] = "goodsSeq";
		pairs[2][1] = goodsSeq;

		pairs[3][0] = "usrMerId";
		pairs[3][1] = ServerConfig.productId;

		pairs[4][0] = "chkValue";
		pairs[4][1] = sign(pairs[0][1] + pairs[1][1] + pairs[2][1] + pairs[3][1] + ServerConfig.signKey)
				.toUpperCase();
		String params = buildJsonParams(pairs);

		sendRequest("queryGoodsDetail", ServerConfig.transEntryUrl, params, "post",
				null, 70, 20000);
	}

	// 处理查询成功后的跳转
	@Override
	public void onSuccess(HashMap<String, String> result, int requestCode) {
		super.onSuccess(result, requestCode);
		dismissProgress();
		resultMap = result;
		// Any other request code only closes the progress dialog, with no toast.
		switch (requestCode) {

		case 62: // 获取用户地址列表
		{
			goToSubmit();
			break;
		}

		case 70:// 获取商品详情
		{
			handleGoodsDetailResult();
			break;
		}

		}
	}

	private void handleGoodsDetailResult() {
		// If the reply is null, not "S", or the JSON fails to parse, nothing is filled in and the
		// content layout is not made visible here.
		if(resultMap != null && "S".equals(resultMap.get("transStat"))){
			try {
				JSONObject jsonObject = new JSONObject(resultMap.get("queryGoodsDetailResult"));
				// goodsSeq is replaced by the server's value, and goToSubmit passes that value on.
				goodsSeq = jsonObject.optString("goodsSeq");
				imageAddr = jsonObject.optString("imageAddr");
				goodsName = jsonObject.optString("goodsName");
				currentPrice = jsonObject.optString("currentPrice");
				originalPrice = jsonObject.optString("originalPrice");
				saleNum = jsonObject.optString("saleNum");
				// optString returns an empty string for a missing key, so an absent field shows as
				// empty text rather than failing.
				detailText = jsonObject.optString("goodsDetails");
				distributionText = jsonObject.optString("distributionMess");
				stockNum = jsonObject.optString("stockNum");
				newUserFlag = jsonObject.optString("usrNewFlag");
				isNewFlag = jsonObject.optString("isNewFlag");
				residualBuyNum = jsonObject.optString("residualBuyNum");
				showGoodsDetail();
				contentLayout.setVisibility(View.VISIBLE);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void showGoodsDetail() {
		loadImage(imageAddr);
		nameView.setText(goodsName);
		priceView.setText(currentPrice);
		originalPriceView.setText(originalPrice);
		saleNumView.setText("\u8d2d\u4e70\u6570\u91cf: " + saleNum);
		// After a parsed reply the value is never null, so the length test decides: "3" shows the
		// limit line, while an empty string hides it.
		if(residualBuyNum != null && residualBuyNum.length()>0){
			limitView.setText("\u9650\u8d2d\u6570\u91cf: " + residualBuyNum);
			limitView.setVisibility(View.VISIBLE);
		} else {
			limitView.setVisibility(View.GONE);
		}
		labelView.setText(detailText);
	}

	
	
	private void loadImage(String imageAddr2) {
		// Each call makes its own loader, and the callback is given this activity.
		AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
		asyncImageLoader.loadDrawable(imageAddr2, new CommodityDetailsImageCallback(this));
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.commodity_detail_buy:
			// Buying first asks for the user's addresses. The reply comes back as code 62 and
			// decides, in goToSubmit, which screen opens next.
			queryAddressThenBuy();
			break;
		case R.id.commodity_detail_detail:{
			arrowDetail.setVisibility(View.VISIBLE);
			arrowProcess.setVisibility(View.GONE);
			detailTab.setTextColor(Color.parseColor("#E23B00"));
			processTab.setTextColor(Color.parseColor("#333333"));
			labelView.setText(detailText);
			break;
		}
		case R.id.commodity_detail_process:{
			arrowDetail.setVisibility(View.GONE);
			arrowProcess.setVisibility(View.VISIBLE);
			detailTab.setTextColor(Color.parseColor("#333333"));
			processTab.setTextColor(Color.parseColor("#E23B00"));
			labelView.setText(distributionText);
			break;
		}

		default:
			break;
		}

	}
	
	/**
	 * Builds the same signed address query as the address list screen, with an empty usrAddrSeq.
	 */
	private void queryAddressThenBuy(){
		String[][] pairs = new String[4][2];
		pairs[0][0] = "merId";
		pairs[0][1] = ServerConfig.productId;

		pairs[1][0] = "usrMp";
		pairs[1][1] = UserSession.getInstance().getMobile();

		pairs[2][0] = "usrAddrSeq";
		pairs[2][1] = "";

		pairs[3][0] = "chkValue";
		pairs[3][1] = sign(pairs[0][1] + pairs[1][1] + pairs[2][1] + ServerConfig.signKey)
				.toUpperCase();
		String params = buildJsonParams(pairs);
		
		showProgress("\u6b63\u5728\u83b7\u53d6\u6570\u636e\uff0c\u8bf7\u7a0d\u5019", false);
		sendRequest("queryUsrAddr", ServerConfig.transEntryUrl, params, "post",
				null, 62, 20000);
	}

	private void goToSubmit(){
		if(resultMap !=null){
			if("S".equals(resultMap.get("transStat"))){
				try {
					JSONArray array = new JSONArray(resultMap.get("usrAddrInfoList"));
					// Only whether the array is non-empty matters here; no address is chosen or
					// passed on.
					if(array!=null && array.length()>0){
						//跳转到下一步时，把商品数据带过去
						Intent intent = new Intent(this,CommoditySubmitActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 清除Activity栈顶带过来的所有Activity
						intent.putExtra("goodsSeq", goodsSeq);
						intent.putExtra("imageAddr", imageAddr);
						intent.putExtra("goodsName", goodsName);
						intent.putExtra("currentPrice", currentPrice);
						intent.putExtra("originalPrice", originalPrice);
						intent.putExtra("saleNum", saleNum);
						intent.putExtra("stockNum", stockNum);
						intent.putExtra("usrNewFlag", newUserFlag);
						intent.putExtra("isNewFlag", isNewFlag);
						intent.putExtra("residualBuyNum", residualBuyNum);
						// The submit screen receives the fresh-fruit flag so it can make the same
						// merchant choice.
						intent.putExtra("isFreshFruitType", isFreshFruit);
						startActivity(intent);
					} else {
						// No result is expected back, so after adding an address the user has to
						// tap buy again.
						Intent intent = new Intent(this,CommodityAddressAddActivity.class);
						startActivity(intent);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast(this, "\u7cfb\u7edf\u6216\u7f51\u7edc\u5f02\u5e38", Toast.LENGTH_SHORT);
				}
			} else {
				showToast(this, resultMap.get("respMsg"), Toast.LENGTH_SHORT);
			}
		} else {
			showToast(this, "\u7cfb\u7edf\u6216\u7f51\u7edc\u5f02\u5e38", Toast.LENGTH_SHORT);
		}
	}
}
