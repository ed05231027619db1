/*
 * Shows a back button and a read-only list with one row per string of the creditcard_remind array
 * resource; back closes the screen.
 */
package com.brideria.credit_card;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brideria.activity.BaseActivity;
import com.brideria.activity.R;

/**
 * 疏忽提醒
 */
public class CreditCardRemind extends BaseActivity implements View.OnClickListener {

	private ImageView backImage;// 返回按钮
	private ListView remindList;// 列表
	/**
	 * Loaded once in onCreate; its length sets the row count.
	 */
	private String[] remindItems;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.creditcard_remind);
		backImage = (ImageView)findViewById(R.id.back);
		remindList = (ListView)findViewById(R.id.creditCardListView);
		remindItems = getResources().getStringArray(R.array.creditcard_remind);
		RemindAdapter remindAdapter = new RemindAdapter();
		remindList.setAdapter(remindAdapter);
		backImage.setOnClickListener(this);
	}

	/**
	 * 数据适配器
	 */
	private class RemindAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return remindItems.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View view;
			// A new row is inflated for every position, ignoring convertView; getItem and
			// getItemId carry no data, so callers can rely only on the position.
			view = View.inflate(CreditCardRemind.this, R.layout.creditcard_remind_item, null);
			TextView remindTextView = (TextView)view.findViewById(R.id.creditcardRemindTextView);
			remindTextView.setText(remindItems[position]);
			return view;
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}
}
