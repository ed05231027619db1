/*
 * Shows one bound bank card passed in by intent extras and lets the user unbind it. initViews
 * fills the name, a masked number and the icon from the extras. Tapping the unbind text opens a
 * confirm dialog whose code 10086 is stored in pendingAction. notifySuccess with that code sends
 * the signed unBindBankCard request with id 174, and onSuccess routes the reply to
 * handleUnbindResult. handleUnbindResult closes the screen on success or shows the server message
 * otherwise.
 */
package com.brideria.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brideria.config.ServerConfig;
import com.brideria.user.UserSession;

import java.util.HashMap;

/**
 * 银行卡详情页面
 */
public class MyBankDatailActivity extends BaseActivity implements View.OnClickListener {

	private ImageView bankIconView;
	private TextView bankNameView;
	private TextView bankNumView;

	/**
	 * Id of the card to unbind, read once from the bindBankcardId extra; it is sent as a parameter
	 * and is also part of the signature.
	 */
	private String bindBankCardId;

	@Override
	protected void onCreate (Bundle savedInstanceState)
	{
		super.onCreate (savedInstanceState);
		setContentView(R.layout.activity_my_bank_datail);
		bindBankCardId=getIntent().getStringExtra("bindBankcardId");
		initViews();
	}
	
	/** 初始化事件*/
	private void initViews (){
		//关闭
		findViewById(R.id.myCardImageViewBack).setOnClickListener(new MyBankDetailBackListener(this));
		//解绑银行卡
		findViewById(R.id.tv_detelebank).setOnClickListener(this);
		bankNameView = (TextView) findViewById(R.id.tv_bankname);
		bankNumView = (TextView) findViewById(R.id.tv_banknum);
		bankIconView = (ImageView) findViewById(R.id.iv_bankicon);
		// Concatenating with "" turns a missing extra into the text "null" rather than passing
		// null on.
		bankNameView.setText(""+getIntent().getStringExtra("bankname"));
		String bankNumStr=getIntent().getStringExtra("banknum");
		// Masks all but the first and last four characters, e.g. "1234567890123456" becomes "1234
		// **** **** 3456". A value of four characters or fewer, or an empty one, leaves the
		// layout's text unchanged.
		if(!TextUtils.isEmpty(bankNumStr) && bankNumStr.length()>4) {
			bankNumView.setText(bankNumStr.substring(0, 4) + " **** **** " + bankNumStr.substring(bankNumStr.length() - 4));
		}
		setBankIcon(bankIconView,""+getIntent().getStringExtra("bankicon"));

	}

	@Override
	public void onClick (View v) {
		switch (v.getId()) {
			//解绑银行卡
			case R.id.tv_detelebank:
				showConfirmDialog2(this, "\u662f\u5426\u89e3\u7ed1\u94f6\u884c\u5361\uff1f", "\u63d0\u793a", 10086, "\u786e\u8ba4", "\u53d6\u6d88", false);
				break;
		}
	}

	public void showConfirmDialog2(Context context, String message,
								   String title, int nextActivity, String confirm, String cancel, boolean closePage)  {
		// A dialog still on screen is dismissed first, so only one confirmation shows at a time.
		if (confirmDialog != null && confirmDialog.isShowing()) {
			confirmDialog.dismiss();
		}
		pendingAction = nextActivity;
		confirmDialog = new AlertDialog.Builder(context)
				.setPositiveButton(confirm, new MyBankDetailConfirmListener(this))
				.setNegativeButton(cancel, new MyBankDetailCancelListener(this))
				.setCancelable(closePage).setTitle(title).
						setMessage(message).show();
	}
	
	@Override
	public void notifySuccess (final int actionCode)
	{
		super.notifySuccess (actionCode);
		switch (actionCode)
		{
		    case 10086:
			    unBindBankCard ();
			    break;
			default:break;
			}
	}
	/**发送解绑银行卡请求*/
	private void unBindBankCard (){
        showProgress("\u52a0\u8f7d\u4e2d\uff0c\u8bf7\u7a0d\u5019", false);
        String[][] testParams = new String[4][2];
        testParams[0][0] = "merId";
        testParams[0][1] = ServerConfig.productId;
        testParams[1][0] = "userId";
        testParams[1][1] = UserSession.getInstance().getUserId();
		testParams[2][0] = "bindBankCardId";
		testParams[2][1] = bindBankCardId;
        testParams[3][0] = "chkValue";
        // The signature covers merId, userId and bindBankCardId in that order, then signKey, and
        // is upper-cased.
        testParams[3][1] = md5(testParams[0][1] + testParams[1][1]+ testParams[2][1]+ ServerConfig.signKey).toUpperCase();
        String reqData = buildJsonParams(testParams);
        sendRequest("unBindBankCard", ServerConfig.transEntryUrl,
                reqData, "post", null,
                174, 20000);
	}

	@Override
	public void onSuccess(HashMap<String, String> data,int responseId){
		dismissProgress();
		switch (responseId){
			case 174:
				handleUnbindResult(data);
				break;
			default:
				break;
		}
	}

	/**解绑银行卡结果*/
	private void handleUnbindResult(HashMap<String, String> data){
		dismissProgress();
		if(!data.containsKey("transStat")|| !data.containsKey("respMsg")){
			showSingleButtonDialog(this, "\u7f51\u7edc\u6216\u7cfb\u7edf\u9519\u8bef", "\u63d0\u793a", 0, "\u786e\u5b9a");
			return;
		}
		//成功提示
		if ("S".equals(data.get("transStat"))) {
			showToast(this, ""+data.get("respMsg"), Toast.LENGTH_LONG);
			// On success the screen closes right after the toast, returning the user to the screen
			// that opened it.
			finish();
			return;
		}
		//错误提示
		showSingleButtonDialog(this, data.get("respMsg"), "\u63d0\u793a", 0, "\u786e\u5b9a");
	}

	@Override
    protected void resetRequestState() {
        super.resetRequestState();
        dismissProgress();
    }

}
