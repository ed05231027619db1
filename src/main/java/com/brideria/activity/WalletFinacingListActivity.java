/*
 * Lists financing products from the server in a pull-to-refresh list and offers sharing of an
 * invite link. onCreate builds the views and calls loadProducts, which sends a signed
 * queryCfProduct request. onSuccess routes on transId: 181 opens the share dialog with the
 * returned referMp, and any other id ends the refresh, stores the result in the inherited
 * resultMap and parses it into productList for the adapter. Item actions either open
 * MyTreasureDetailActivity for that product or show the share dialog with the user's own mobile,
 * and ShareListener turns share outcomes into toasts on the UI thread.
 */
package com.brideria.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brideria.adapter.WalletFinacingListAdapter;
import com.brideria.bean.WalletfinacinglistItemInfo;
import com.brideria.config.ServerConfig;
import com.brideria.user.UserSession;
import com.brideria.utils.PaykeeApp;
import com.brideria.utils.AmountFormatter;
import com.brideria.view.RefreshListView;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WalletFinacingListActivity extends BaseActivity implements WalletFinacingListAdapter.ProductActionListener{
	/**
	 * Set up when the activity is constructed and attached to the list in initViews.
	 */
	RefreshListView.RefreshListener refreshListener = new WalletFinacingListScrollListener(WalletFinacingListActivity.this);
	private RefreshListView listView;
	private WalletFinacingListAdapter adapter;
	/**
	 * The adapter is built with this list, and parseProducts clears and refills it in place before
	 * calling notifyDataSetChanged.
	 */
	private List<WalletfinacinglistItemInfo> productList = new ArrayList<WalletfinacinglistItemInfo>();
	ShareListener shareListener;
	private ImageView navBackImage;
	private TextView noInfoText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PaykeeApp.getInstance().addActivity(this);
		setContentView(R.layout.activity_wallet_finacing_refresh_list);
		initViews();
		loadProducts(true);
		shareListener = new ShareListener();
	}

	private void initViews() {
		listView = (RefreshListView) findViewById(R.id.walletfinacinglist_listview);
		adapter = new WalletFinacingListAdapter(activity, productList,this);
		navBackImage = (ImageView) findViewById(R.id.walletfinacinglist_navback);
		listView.setAdapter(adapter);
		noInfoText = (TextView) findViewById(R.id.walletfinacinglist_listviewnoinfo);
		listView.setonRefreshListener(refreshListener);
		navBackImage.setVisibility(View.VISIBLE);//显示左侧返回箭头
		navBackImage.setOnClickListener(new WalletFinacingListCloseListener(this));
		
	}
	
	/**
	 * isPb only decides whether a progress message is shown; the request is sent either way.
	 */
	void loadProducts(boolean isPb) {//加载产品列表
		String[][] parmas = new String[3][2];

		parmas[0][0] = "merId";
		parmas[0][1] = ServerConfig.productId;
		parmas[1][0] = "usrMp";
		parmas[1][1] = UserSession.getInstance().getMobile();
		parmas[2][0] = "chkValue";
		// chkValue is an MD5 of merId, then the mobile, then the sign key, upper-cased.
		parmas[2][1] = md5(parmas[0][1] + parmas[1][1] + ServerConfig.signKey).toUpperCase();
		String params = buildJsonParams(parmas);// 参数转成json串
		if (isPb) {
			showProgress("正在努力加载，请稍候", false);
		}
		// Sends transId 42, which onSuccess handles in its non-181 branch.
		sendRequest("queryCfProduct", ServerConfig.transEntryUrl, params, "post", null, 42, 20000);
	}
	
	@Override
	public void onSuccess(HashMap<String, String> resultMap, int transId) {// 请求成功
		// The progress message is dismissed for every successful response, whichever request it
		// answers.
		dismissProgress();
		// 181 is the transId that queryInviteMp sends.
		if(transId==181){
			if ("S".equals(resultMap.get("transStat"))) {
				// The link is friendSignUpUrl with the returned referMp appended, followed by a
				// fixed merId parameter.
				showShareDialog(ServerConfig.friendSignUpUrl+resultMap.get("referMp")+"&merId=999012");
			} else {
				
				showSingleButtonDialog(this, resultMap.get("respMsg"), "提示", 0, "确定");
			}
		}else{
			listView.finishRefresh();
			// parseProducts reads the inherited resultMap field, so it has to be assigned before
			// that call.
			this.resultMap = resultMap;
			parseProducts();
		}
	}

	private void parseProducts() {
		// Both keys must be present, or a generic network-or-system-error dialog is shown instead.
		if (resultMap.containsKey("transStat")
				&& resultMap.containsKey("respMsg")) {
			if ("S".equals(resultMap.get("transStat"))) {
				// Cleared before parsing, so if a JSONException stops the loop, the items added
				// before it stay and the adapter is still notified.
				productList.clear();
				try {
					JSONArray productJsonsArray = new JSONArray(resultMap.get("productInfos"));
					// An empty array shows the no-info text and a loaded toast, leaving the list
					// empty.
					if(productJsonsArray.length()==0){
						noInfoText.setVisibility(View.VISIBLE);
						showToast(activity, "加载完毕", 2000);
					}else{
						noInfoText.setVisibility(View.GONE);
						for(int i=0;i<productJsonsArray.length();i++){
							JSONObject object = productJsonsArray.getJSONObject(i);
							WalletfinacinglistItemInfo item = new WalletfinacinglistItemInfo();
							item.setAllProductName(object.optString("productName", ""));//总产品名称
							item.setDelay(object.optString("time", ""));//时间描述
							item.setProductName(object.optString("shortName", ""));//产品名称
							// getString throws JSONException when either amount key is missing,
							// which ends parsing at that item.
							item.setProgress(calcProgress(object.getString("viewSurplusAmt"), object.getString("profitAmt")));//购买进度
							item.setState(object.optString("stat", ""));//投资状态
							item.setTimelimit(object.optString("timeLimit", ""));//投资期限
							// profitAmt is divided by 10000 and passed as text to integerPart; for
							// example, "250000" becomes 25.0 and then "25.0".
							item.setTotalamount(AmountFormatter.integerPart((Double.valueOf(object.optString("profitAmt",""))/10000)+""));//产品总额度
							item.setProductSeq(object.optString("productSeq", ""));//产品编号   productSeq
							item.setTotalInvestment(object.optString("totalPlusAmtDesc", ""));//投资总额度
							item.setYield(object.optString("usrProfitRate", ""));//预计收益率
							item.setMimnAmt(object.optString("mimnAmt", ""));//最小投资金额
							productList.add(item);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				adapter.notifyDataSetChanged();
			} else {
				showSingleButtonDialog(activity, resultMap.get("respMsg"), "提示", 0,"确定");
			}
		} else {
			showSingleButtonDialog(activity, "网络或系统错误", "提示", 0, "确定");
		}
	}
	
	@Override
	protected void resetRequestState() {
		super.resetRequestState();
		listView.finishRefresh();
	}
	
	/**
	 * Percentage already taken, truncated to int: with total 1000 and surplus 250, (1000 − 250) ×
	 * 100 / 1000 gives 75. Text that cannot be parsed leaves 0. Because the division is on
	 * doubles, a total of zero does not throw; with a surplus of zero too, the result is NaN,
	 * which casts to 0.
	 */
	private int calcProgress(String viewSurplusAmt, String profitAmt){
		int prog = 0;
		try {
			double surplus = Double.parseDouble(viewSurplusAmt);
			double total = Double.parseDouble(profitAmt);
			prog = (int) ((total - surplus) * 100.0 / total);
		} catch (Exception e) {
			
		}
		return prog;
	
	}

	@Override
	public void onItemAction(int actionId, int position) {
		Intent intent = new Intent();
				switch (actionId) {
				case R.id.wallet_finacing_listitem_Linear:
					// The name sent is the full product name, a space, then the short name.
					intent.putExtra("name", productList.get(position).getAllProductName() + " "+ productList.get(position).getProductName());
					intent.putExtra("state", productList.get(position).getState());
					intent.putExtra("productSeq",productList.get(position).getProductSeq());//产品编号
					intent.putExtra("unbuy", true);//没有买
					intent.setClass(this, MyTreasureDetailActivity.class);
					startActivity(intent);
					break;
				case R.id.wallet_finacinglistitem_Button://分享
					// Shares with the user's own mobile directly instead of the referMp returned
					// by a 181 request.
					showShareDialog(ServerConfig.friendSignUpUrl+UserSession.getInstance().getMobile()+"&merId=999012");
					break;
				default:
					break;
				}
	}

	
	
	/**
	 * Opens a full-width share dialog at the bottom of the screen: the first option goes to
	 * InviteFriendsDialogListener, the second to ShareDialogListener with the given text, and the
	 * third dismisses the dialog.
	 */
	protected void showShareDialog(String aText) {//钱包里的分享
		 final String content = aText;
		LinearLayout ll_share = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.sharingdialog, null);
		final Dialog dialog = new AlertDialog.Builder(this,R.style.quick_option_dialog).create();
		dialog.setCancelable(true);
		// The content view is set after show(), because an AlertDialog installs its own content
		// when it is shown and would replace a view set earlier.
		dialog.show();
		// AlertDialog sets this flag when it has no focusable views; clearing it lets the soft
		// keyboard work with the custom layout.
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.getWindow().setContentView(ll_share);
		dialog.getWindow().setGravity(Gravity.BOTTOM);//dialog出现在底部
		Window window = dialog.getWindow();
		// Removing the decor padding lets the MATCH_PARENT width reach both screen edges.
		window.getDecorView().setPadding(0, 0, 0, 0);
		// 设置宽度
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		// 设置各个控件的点击响应
		View tv1 = ll_share.findViewById(R.id.tv_share1);
		View tv2 = ll_share.findViewById(R.id.tv_share2);
		View tv3 = ll_share.findViewById(R.id.tv_share3);
		 tv1.setOnClickListener(new InviteFriendsDialogListener(this,dialog));
		 
		 tv2.setOnClickListener(new ShareDialogListener(this,dialog,content));
		 
		 tv3.setOnClickListener(new DismissDialogListener(this,dialog));//关闭框
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes activity results on to UMShareAPI, which uses them to finish shares started from
		// this screen.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		
	}

	

	 /**
	  * Sends the same signed merId and mobile fields as loadProducts, but with transId 181 so the
	  * reply opens the share dialog.
	  */
	 private void queryInviteMp(){//分享发送标识
		 	String[][] parmas = new String[3][2];

			parmas[0][0] = "merId";
			parmas[0][1] = ServerConfig.productId;
			parmas[1][0] = "usrMp";
			parmas[1][1] = UserSession.getInstance().getMobile();
			parmas[2][0] = "chkValue";
			parmas[2][1] = md5(parmas[0][1] + parmas[1][1] + ServerConfig.signKey).toUpperCase();
			String params = buildJsonParams(parmas);// 参数转成json串
			
			showProgress("正在努力加载中，请稍候",false);
			sendRequest("queryInviteMp", ServerConfig.transEntryUrl, params, "post", null, 181, 20000);
		}
	 
	 class ShareListener implements UMShareListener {
		 final WalletFinacingListActivity activity = WalletFinacingListActivity.this;

		 private ShareListener() {
			 
		 }
		 
		 @Override
		 public void onStart(SHARE_MEDIA platform) {
			 
		 }
		 
		 @Override
		 public void onResult(SHARE_MEDIA platform) {
			 
			 // Results for WEIXIN_FAVORITE are ignored; the check compares the enum name.
			 if(platform.name().equals("WEIXIN_FAVORITE")){
				 return;
			 }
			 
			 // Platforms in this exclusion list produce no success toast; for the others the toast
			 // is posted through runOnUiThread.
			 if(platform!=SHARE_MEDIA.MORE&&platform!=SHARE_MEDIA.SMS&&platform!=SHARE_MEDIA.EMAIL&&platform!=SHARE_MEDIA.FLICKR&&platform!=SHARE_MEDIA.FOURSQUARE&&platform!=SHARE_MEDIA.TUMBLR&&platform!=SHARE_MEDIA.POCKET&&platform!=SHARE_MEDIA.PINTEREST&&platform!=SHARE_MEDIA.INSTAGRAM&&platform!=SHARE_MEDIA.GOOGLEPLUS&&platform!=SHARE_MEDIA.YNOTE&&platform!=SHARE_MEDIA.EVERNOTE){
				 
				 runOnUiThread(new ShareSuccessToastRunnable(this,platform));
			 }
		 }
		 
		 @Override
		 public void onError(SHARE_MEDIA platform, Throwable t) {
			 if(platform!=SHARE_MEDIA.MORE&&platform!=SHARE_MEDIA.SMS&&platform!=SHARE_MEDIA.EMAIL&&platform!=SHARE_MEDIA.FLICKR&&platform!=SHARE_MEDIA.FOURSQUARE&&platform!=SHARE_MEDIA.TUMBLR&&platform!=SHARE_MEDIA.POCKET&&platform!=SHARE_MEDIA.PINTEREST&&platform!=SHARE_MEDIA.INSTAGRAM&&platform!=SHARE_MEDIA.GOOGLEPLUS&&platform!=SHARE_MEDIA.YNOTE&&platform!=SHARE_MEDIA.EVERNOTE){
				 // The same exclusion list applies to failure toasts, and the throwable is logged
				 // only when it is non-null.
				 runOnUiThread(new ShareFailureToastRunnable(this,platform));
				 if(t!=null){
					 com.umeng.socialize.utils.Log.d("throw","throw:"+t.getMessage());
				 }
			 }
		 }
		 
		 @Override
		 public void onCancel(SHARE_MEDIA platform) {
			 // Unlike results and errors, a cancel toast is shown for every platform.
			 runOnUiThread(new ShareCancelToastRunnable(this,platform));
		 }
	 }

}
