/*
 * Shows the withdrawal explanation text from the layout with part of it recoloured, and closes
 * when the back icon is tapped.
 */
package com.brideria.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 理财提现说明页
 * 
 */
public class EncashExplainActivity extends BaseActivity implements View.OnClickListener {

	// 返回按钮
	private ImageView backButton;
	
	private TextView explainText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_encashexplain);
		initViews();
	}

	private void initViews() {
		explainText = (TextView) findViewById(R.id.encashexplain_text02);
		backButton = (ImageView) findViewById(R.id.encashexplainImageViewBack);
		backButton.setOnClickListener(this);
		// The span's end index is exclusive, so characters 37 to 40 of this copy are coloured; if
		// the layout text is shorter than 41 characters, setSpan throws IndexOutOfBoundsException.
		SpannableStringBuilder style=new SpannableStringBuilder(this.explainText.getText().toString());
		//设置指定位置颜色[37:41]部分
		style.setSpan(new ForegroundColorSpan(Color.parseColor("#f76c4d")),37,41,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);   
		explainText.setText(style);  
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回上一个页面
		case R.id.encashexplainImageViewBack:
			this.finish();
			break;
		}
	}
}
