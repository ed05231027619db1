/*
 * Withdraws an entered amount from the available balance to one of the user's bound bank cards.
 * onCreate takes the balance and card list from the intent, selects the first card by default and
 * fills the summary views, and the card chooser dialog changes selectedIndex through onItemClick.
 * The submit button requires a card and a non-empty amount no greater than the balance, then opens
 * a password dialog. Its text watcher calls submitWithdraw after six characters. The signed
 * enchashment request comes back through onSuccess with tag 180 to handleWithdrawResult.
 */
package com.brideria.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brideria.bean.MyBankCardListBean;
import com.brideria.config.ServerConfig;
import com.brideria.user.UserSession;
import com.brideria.view.PasswordInputView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyWithdrawActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	/**
	 * This holds the string form of a double and is parsed back with Double.valueOf at submit; an
	 * absent extra gives "0.0".
	 */
	private String  balance;
	private TextView balanceView;
	private TextView cardNumberView;
	private TextView bankNameView;
	private ImageView bankLogoView;
	private EditText amountInput;
	private EditText remarkInput;
	private String cardNo = "";
	private String amountText;
	/**
	 * Built in the same order as bankCards, so a position picked in the chooser dialog indexes
	 * both lists.
	 */
	private List<HashMap<String, String>> cardMaps;
	private ArrayList<MyBankCardListBean> bankCards;
	/**
	 * Index into bankCards that submitWithdraw reads; it is 0 after loading and updated by
	 * onItemClick.
	 */
	private int selectedIndex;
	private String cardCode;
	private String placeholder = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_withdraw);
		balance = ""+getIntent().getDoubleExtra("balance", 0.00);
		initViews();
		loadBankCards();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 初始化界面控件
	 */
	private void initViews() {
		cardMaps = new ArrayList<HashMap<String, String>>();
		bankCards = new ArrayList<MyBankCardListBean>();
		cardCode = getIntent().getStringExtra("mCardCode");
		findViewById(R.id.myCardImageViewBack).setOnClickListener(this);
		findViewById(R.id.tv_chargr).setOnClickListener(this);
		findViewById(R.id.ll_chooseCard).setOnClickListener(this);
		bankLogoView = (ImageView) findViewById(R.id.iv_banklogo);
		bankNameView = (TextView) findViewById(R.id.tv_bankname);
		cardNumberView = (TextView) findViewById(R.id.tv_bankcard_number);
		balanceView = (TextView) findViewById(R.id.tv_available_money);
		amountInput = (EditText) findViewById(R.id.et_account);
        balanceView.setText(balance);
	}

	/**
	 * 加载银行卡列表
	 */
	private void loadBankCards() {
		ArrayList<MyBankCardListBean> cardList = getIntent().getParcelableArrayListExtra("bankcardlist");
		// The bankcardlist extra must be present, since addAll is called on it directly.
		bankCards.addAll(cardList);
		for (int i = 0; i < bankCards.size(); i++) {	
			HashMap<String, String> cardMap = new HashMap<String, String>();			
			cardMap.put("bankId", bankCards.get(i).getBankCode());
			// The label is bank name plus the last four digits, for example "Name(1234)" for a
			// number ending in 1234, so every card number needs at least four characters.
			cardMap.put("payMethod", bankCards.get(i).getBankName() + "(" + bankCards.get(i).getBankCardNo().substring(bankCards.get(i).getBankCardNo().length() - 4) + ")");
			cardMaps.add(cardMap);
		}			
		// no bound card yet: the withdraw button asks the user to bind one
		if (cardList.isEmpty()) {
			return;
		}
					// The first card becomes the default selection shown in the summary views.
					MyBankCardListBean bean = cardList.get(0);
					selectedIndex = 0;
					setBankIcon(bankLogoView, ""+ bean.getBankCode());
					bankNameView.setText(bean.getBankName());
					cardNo = bean.getBankCardNo();
					cardNumberView.setText("尾号("+ cardNo.substring(cardNo.length() - 4)+ ")");
	}

	private void noop() {

	}

	@Override
	public void onSuccess(HashMap<String, String> respMap, int tag) {
		dismissProgress();
		switch (tag) {
		case 174:
			// Tag 174 is handled here, but the request sent in this file uses tag 180.
			handleBindResult(respMap);
			break;
		case 180:
			handleWithdrawResult(respMap);

			break;
		default:
			break;
		}
	}

	/**
	 * 提现请求响应处理
	 */
	private void handleWithdrawResult(HashMap<String, String> respMap) {
		dismissProgress();
		// Both keys must be present; otherwise a generic network or system error dialog is shown.
		if (respMap.containsKey("transStat")
				&& respMap.containsKey("respMsg")) {
			if ("S".equals(respMap.get("transStat"))) {
				// A duration of 1 is Toast.LENGTH_LONG. The screen closes only on a successful
				// withdrawal.
				showToast(MyWithdrawActivity.this,"" +respMap.get("respMsg"), 1);
				this.finish();
			} else {
				showSingleButtonDialog(this, respMap.get("respMsg"), "提示", 0,"确定");
			}
		} else {
			showSingleButtonDialog(this, "网络或系统错误", "提示", 0, "确定");
		}
	}

	private void handleBindResult(HashMap<String, String> respMap) {
	}


	/**
	 * 提现请求
	 */
	private void submitWithdraw(String password) {
		// This relies on selectedIndex being valid, which the submit button ensures by refusing an
		// empty card list.
		MyBankCardListBean cardBean = bankCards.get(selectedIndex);
		showProgress("加载中，请稍候", false);
		String[][] args = new String[12][2];
		args[0][0] = "merId";
		args[0][1] = ServerConfig.productId;
		args[1][0] = "userId";
		args[1][1] = UserSession.getInstance().getUserId();
		args[2][0] = "bindBankCardId";
		args[2][1] = cardBean.getGuuid(); //绑定卡号ID
		args[3][0] = "userName";
		args[3][1] = cardBean.getName();
		args[4][0] = "areaCode";
		args[4][1] = cardBean.getAreaCode();
		args[5][0] = "bankCode";
		args[5][1] = cardBean.getBankCode();
		args[6][0] = "bankCardNo";
		args[6][1] = cardBean.getBankCardNo();
		args[7][0] = "certId";
		args[7][1] = cardBean.getCertId();
		args[8][0] = "phone";
		args[8][1] = cardBean.getPhone();
		args[9][0] = "occurBalance";
		// The amount is sent exactly as typed after trimming, not reformatted.
		args[9][1] = amountInput.getText().toString().trim();
		args[10][0] = "tradePwd";
		// The raw password is not sent; only md5(password + signKey), uppercased, goes out.
		args[10][1] = md5(password + ServerConfig.signKey).toUpperCase();
		args[11][0] = "chkValue";
		// The digest covers values 0 to 10 in order plus signKey, including the hashed password,
		// so adding or reordering a field changes it.
		args[11][1] = md5(args[0][1] + args[1][1] + args[2][1] + args[3][1]
				+ args[4][1] + args[5][1] + args[6][1] + args[7][1]
				+ args[8][1] + args[9][1] + args[10][1] + ServerConfig.signKey)
				.toUpperCase();

		String json = buildJsonParams(args);
		// Tag 180 routes the response to handleWithdrawResult through onSuccess.
		sendRequest("enchashment", ServerConfig.transEntryUrl, json, "post",null, 180, 1000 * 20);
	}

	@Override
	public void notifyFailure(int errorCode) {
		super.notifyFailure(errorCode);
		switch (errorCode) {
		// 10010 is the same id given to the confirm dialog that asks the user to bind a card
		// first; this case opens the add-card screen.
		case 10010:
			Intent intent = new Intent(MyWithdrawActivity.this,AddBankCardActivityNew.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myCardImageViewBack:
			this.finish();
			break;
		case R.id.ll_chooseCard:
			showPayMethodDialog("更换支付方式", cardMaps, this, this);
			break;
		case R.id.tv_chargr:
			if(bankCards.size() == 0 ){
				showConfirmDialog(this, "充值前您需先绑定银行卡！", "提示", 10010, "取消", "去设置", false);
			}else{
			amountText = amountInput.getText().toString().trim();
			if(TextUtils.isEmpty(amountText)){
			Toast.makeText(this, "请输入提现金额", Toast.LENGTH_SHORT).show();	
			}else{
			  // Equality is allowed: a balance of "100.0" accepts an amount of "100" but rejects
			  // "100.5".
			  if( Double.valueOf(balance) < Double.valueOf(amountText ) ){
				  Toast.makeText(this, "提现金额应该小于可提现金额", Toast.LENGTH_SHORT).show();
			  }else{
			final LinearLayout layout2 = (LinearLayout) LayoutInflater.from(this)
						.inflate(R.layout.paypasswordinputdialog_ylq, null);
				final Dialog dialog2 = new AlertDialog.Builder(this).create();
				dialog2.show();
				// Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard appear for the password
				// field inside an AlertDialog.
				dialog2.getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
				dialog2.getWindow().setContentView(layout2);
				ImageView cancelImageView = (ImageView) layout2
						.findViewById(R.id.paypassworddialogcloseimg);
		
				TextView amountTextView = (TextView) layout2
						.findViewById(R.id.tv_goodprice);
				amountTextView.setText(amountInput.getText().toString().trim());
			
				PasswordInputView passwordInputView = (PasswordInputView) layout2
						.findViewById(R.id.paypassworddialogInputView);
		
				cancelImageView.setOnClickListener(new MyWithdrawPasswordDialogCloseListener(this, dialog2));		
				// The watcher submits the withdrawal itself, so no confirm button is needed.
				passwordInputView.addTextChangedListener(new PasswordTextWatcher(dialog2));
				}
			  }
			}
			break;
		// Id of the chooser dialog's close image, so this listener also serves that dialog.
		case R.id.exchangepaymetholddialog_closeimg:
			dismissDialog();
			break;
		default:
			break;
		}
	}

    class PasswordTextWatcher implements TextWatcher {
        private Dialog dialog2;
        public PasswordTextWatcher(Dialog dialog) {
            dialog2 = dialog;
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

            // The request fires as soon as exactly six characters are entered, and the dialog is
            // dismissed right after the request is sent.
            if (s.toString().length() == 6) {
                submitWithdraw(s.toString());
                dialog2.dismiss();
            }

        }
    }
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		dismissDialog();
		selectedIndex = position;
		// Appending "" turns a null card number into the text "null" before the last-four
		// substring.
		cardNo = bankCards.get(position).getBankCardNo() + "";
		setBankIcon(bankLogoView, bankCards.get(position).getBankCode() + "");
		bankNameView.setText(bankCards.get(position).getBankName());
		cardNumberView.setText("尾号("+ cardNo.substring(cardNo.length() - 4) + ")");
	}

}
