/*
 * Checks the trade password before opening PatternLockActivity. Text changes in PasswordInputView
 * go to VerifyTradePasswordInputWatcher, checkTransPwd posts the hashed password with request code
 * 9, and onSuccess moves on when the status is "S". The is_forget_gestrue flag from the launching
 * Intent is passed on unchanged.
 */
package com.brideria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.brideria.config.ServerConfig;
import com.brideria.user.UserSession;
import com.brideria.utils.PaykeeApp;
import com.brideria.view.PasswordInputView;

import java.util.HashMap;

/**
 * 交易密码验证页
 */
public class VerifyTradePasswordActivity extends BaseActivity{

	
	//返回按钮
	private ImageView backButton;
	
	//交易密码输入框
	private PasswordInputView inputView;
	/**
	 * Read once from the Intent, false by default, and forwarded to PatternLockActivity.
	 */
	private boolean isForgetGesture;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PaykeeApp.getInstance().addActivity(this);
		setContentView(R.layout.activity_verify_tradepassword);
		initViews();
	}

	private void initViews() {

		isForgetGesture = getIntent().getBooleanExtra("is_forget_gestrue", false);
	    PaykeeApp.getInstance().printDebug("sssssssssssssssss:" + isForgetGesture);
		
		backButton = (ImageView) findViewById(R.id.verifytradepassword_ImageViewBack);
		backButton.setOnClickListener(new VerifyTradePasswordCloseListener(this));
		
		inputView = (PasswordInputView) findViewById(R.id.verifytradepassword_InputView);
		inputView.setFocusable(true);
		inputView.setFocusableInTouchMode(true);
		// Focus is requested here so typing can start at once.
		inputView.requestFocus();
		inputView.addTextChangedListener(new VerifyTradePasswordInputWatcher(this));
		

	}
	
	/**
	 * 校验交易密码
	 */
	void checkTransPwd(String password ) {
		this.showProgress("正在验证身份，请稍候",false);
		
		// transPwd is the uppercase MD5 of the password plus signKey; chkValue signs merId, usrMp
		// and that hash in order, followed by signKey.
		String[][] params = new String[4][2];
		
		params[0][0] = "merId";
		params[0][1] = ServerConfig.productId;
		
		params[1][0] = "usrMp";
		params[1][1] = UserSession.getInstance().getMobile();
		
		params[2][0] = "transPwd";
		params[2][1] = md5(password + ServerConfig.signKey).toUpperCase();
		
		params[3][0] = "chkValue";
		params[3][1] = md5(params[0][1] + params[1][1] + params[2][1] + ServerConfig.signKey).toUpperCase();
		
        String request = buildJsonParams(params);
		
		this.sendRequest("checkTransPwd", ServerConfig.transEntryUrl, request, "post", null, 9, 20000);
		
	}
	
	@Override
	public void onSuccess(HashMap<String, String> responseMap,int requestCode) {
		super.onSuccess(responseMap,requestCode);
		this.dismissProgress();
		
		// A null response only closes the progress dialog.
		if (responseMap != null) {
			// 收到请求结果, 交给界面处理
			switch (requestCode) {
			case 9: // 校验交易密码
				// Any status other than "S", including a missing one, clears the entered password
				// and shows respMsg with a forget password option in dialog 11.
				if("S".equals(responseMap.get("transStat"))){
					Intent intent = new Intent();
					intent.setClass(this, PatternLockActivity.class);
					intent.putExtra("is_forget_gestrue", isForgetGesture);
					startActivity(intent);
					finish();
				} else{
					inputView.setText("");
					showConfirmDialog(activity, responseMap.get("respMsg") ,"提示",11,"确定", "忘记密码", false);
				}
				break;

			default:
				break;
			}
		}
		
	}
	
	
	
}
