/*
 * Shows the result of a financing purchase from intent extras: start and maturity dates, amount, a
 * state code and a response message. The success layout is filled first, and state "P" swaps it
 * for a processing view while "F" swaps it for a failure view carrying the response message. The
 * OK button goes to WalletBuyResultDoneListener, and the back key does not leave the screen.
 */
package com.brideria.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brideria.utils.PaykeeApp;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WalletFinacingBuyResultActivity extends BaseActivity {
	private TextView okButton;
    private TextView stateText;//总标题
	private TextView todayText;//今天
	private TextView startDateText;//起息日日期
	private TextView arriveDateText;//到期日日期
	private LinearLayout errorLayout;
	private ImageView errorImage;
	private TextView errorStateText;
	private TextView errorDescText;
	private LinearLayout successLayout;
	String state;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PaykeeApp.getInstance().addActivity(this);
		setContentView(R.layout.finacingbuyresult);
		initViews();
	}

	private void initViews(){
		okButton = (TextView) this.findViewById(R.id.accountencashresult_okbt);
		 stateText = (TextView) this.findViewById(R.id.finacingbuy_State01);
		 todayText = (TextView) this.findViewById(R.id.finacingbuy_time01);
		 startDateText = (TextView) this.findViewById(R.id.finacingbuy_time02);
		 arriveDateText = (TextView) this.findViewById(R.id.finacingbuy_time03);
		 errorLayout = (LinearLayout) this.findViewById(R.id.finacingbuyresult_error);
		 errorImage = (ImageView) this.findViewById(R.id.finacingbuy_error_img);
		 errorStateText = (TextView) this.findViewById(R.id.finacingbuy_error_state);
		 errorDescText = (TextView) this.findViewById(R.id.finacingbuy_error_desc);
		 successLayout = (LinearLayout) this.findViewById(R.id.finacingbuyresult_success);
		SimpleDateFormat date = new SimpleDateFormat("MM-dd ");
		date.format(new Date(System.currentTimeMillis()));
		todayText.setText("今天");
		startDateText.setText(getIntent().getStringExtra("startDate"));
		arriveDateText.setText(getIntent().getStringExtra("arriveDate"));
		// The amount extra is inserted as given, so a missing extra puts the text null into the
		// title.
		stateText.setText("成功购买"+getIntent().getStringExtra("amount")+"元");
		okButton.setOnClickListener(new WalletBuyResultDoneListener(this));
		
		// Only an exact "P" or "F" changes the layout; null or any other value leaves the success
		// view as filled above.
		state = getIntent().getStringExtra("state");
		if("P".equals(state)){
			errorImage.setImageResource(R.drawable.icon_being_processed);//处理中icon
			errorStateText.setText("处理中");//处理中
			errorDescText.setText("系统繁忙，请稍后查看");//错误描述
			successLayout.setVisibility(View.GONE);//隐藏成功显示布局
			errorLayout.setVisibility(View.VISIBLE);//显示失败或处理中布局
		}else if("F".equals(state)){//错误情况
			successLayout.setVisibility(View.GONE);//隐藏成功显示布局
			errorLayout.setVisibility(View.VISIBLE);//显示失败或处理中布局
			errorImage.setImageResource(R.drawable.failed_icon);//失败icon
			errorStateText.setText("失败");//失败
			errorDescText.setText(getIntent().getStringExtra("respMsg"));//错误描述
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key code 4 is KeyEvent.KEYCODE_BACK; returning true consumes it, and every other key
		// gets the default handling.
		return 4==keyCode?true:super.onKeyDown(keyCode, event);
	}

}
