/*
 * Shows a grid of service entries and opens the matching screen when one is tapped. Three parallel
 * arrays supply each cell's icon, title and description, and IconGridAdapter reads all three by
 * the same index. onItemClick maps that index to a target activity, adding extras where one screen
 * serves several entries. The grid position is the only link between a cell and where it leads.
 */
package com.brideria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brideria.credit_card.CreditCardRepayment;
import com.brideria.water_electricity_coal.WaterElectricityCoalActivity;

/**
 * 服务界面
 */

public class ServiceActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * iconIds, titles and descriptions are indexed together, and getCount uses only
	 * iconIds.length, so the other two arrays need at least as many entries in the same order; the
	 * cases in onItemClick also depend on this order.
	 */
	private int[] iconIds = {R.drawable.service_icon_shop, R.drawable.service_icon_shop_fresh_fruits,
	    R.drawable.service_icon_phone, R.drawable.service_icon_transfer, R.drawable.service_icon_credit_card,
	    R.drawable.service_icon_parking, R.drawable.service_icon_water_and_electricity_and_coal,
	    R.drawable.service_icon_propertycharges, R.drawable.service_pay_fee, R.drawable.service_icon_recharge,
	    R.drawable.service_icon_enchashment};

	private String[] titles = {"商品", "生鲜直达", "手机充值", "转账", "信用卡还款", "缴停车费", "水电煤",
	    "缴物业费", "我要缴费", "充值", "取现"};

	private String[] descriptions = {"社区专享", "活出新“鲜”", "惊喜折扣", "免手续费", "快捷还款", "方便快捷",
	    "便捷生活", "方便快捷", "方便快捷", "钱包充值", "钱包取现"};

	private GridView gridView;
	private IconGridAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_service);
		initViews();
	}

	private void initViews() {
		gridView = (GridView) findViewById(R.id.fragment_service_gridView);
		adapter = new IconGridAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
	}

	/**
	 * 关闭按钮点击事件
	 **/
	public void back(View v) {
		finish();
	}

	private class IconGridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return iconIds.length;
		}

		@Override
		public Object getItem(int position) {
			return iconIds[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			IconItemViewHolder viewHolder;
			// A recycled row already carries its holder in its tag, so view lookups happen only
			// when a row is first inflated.
			if (convertView == null) {
				viewHolder = new IconItemViewHolder();
				convertView = LayoutInflater.from(ServiceActivity.this).inflate(
				    R.layout.fragment_service_item, null);
				viewHolder.icon = (ImageView) convertView.findViewById(R.id.fragmentserviceitem_img);
				viewHolder.title = (TextView) convertView.findViewById(R.id.fragmentserviceitem_type);
				viewHolder.desc = (TextView) convertView.findViewById(R.id.fragmentserviceitem_desc);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (IconItemViewHolder) convertView.getTag();
			}
			// Every field is set again on each call because a recycled row still shows the data
			// from its previous position.
			viewHolder.icon.setImageResource(iconIds[position]);
			viewHolder.title.setText(titles[position]);
			viewHolder.desc.setText(descriptions[position]);
			return convertView;
		}

		class IconItemViewHolder {
			ImageView icon;
			TextView title;
			TextView desc;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// The cases follow the array order, so inserting or moving an entry in the arrays means
		// renumbering these cases.
		switch (position) {
		// 商品
		case 0:
			intent.setClass(this, CommodityListActivity.class);
			break;
		// 生鲜
		case 1:
			intent.putExtra("isFreshFruitType", true);
			intent.setClass(this, CommodityListActivity.class);
			break;
		// 手机充值
		case 2:
			intent.setClass(this, MobileRechargeActivity2.class);
			break;
		// 转账
		case 3:
			intent.setClass(this, TransferPayActivity.class);
			break;
		// 信用卡还款
		case 4:
			intent.setClass(this, CreditCardRepayment.class);
			break;
		// 缴停车费
		case 5:
			// Entries 5 and 7 both open PropertyListActivity and differ only in feeType, 02 here
			// and 01 below.
			intent.putExtra("feeType", "02");
			intent.setClass(this, PropertyListActivity.class);
			break;
		case 6:
			// 水电煤
			intent.setClass(this, WaterElectricityCoalActivity.class);
			break;
		case 7:
			intent.putExtra("feeType", "01");
			intent.setClass(this, PropertyListActivity.class);
			break;
		case 8:
			// 我要缴费
			intent.setClass(this, PaymentActivity.class);
			break;
		case 9:
			// 钱包充值
			intent.setClass(this, AccountRechargeActivity.class);
			// Entries 9 and 10 both open AccountRechargeActivity and are told apart by flag 0 and
			// 1.
			intent.putExtra("flag", 0);
			break;
		case 10:
			// 钱包取现
			intent.setClass(this, AccountRechargeActivity.class);
			intent.putExtra("flag", 1);
			break;
		default:
			break;
		}
		startActivity(intent);
	}
}
