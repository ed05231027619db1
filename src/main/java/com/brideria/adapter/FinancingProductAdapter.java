/*
 * Shows financing products from a list of string maps, filling name, total amount, balance, yield
 * parts and time limit into recycled rows. Rows alternate between two color schemes by position
 * parity. Every bind sets all of the styled colors, so a recycled row never keeps the other
 * scheme's colors. setData replaces the list and triggers a rebind of the visible rows.
 */
package com.brideria.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brideria.activity.R;

import java.util.HashMap;
import java.util.List;

public class FinancingProductAdapter extends BaseAdapter {
	/**
	 * Read without a null check by getCount and getView, so callers must pass a non-null list.
	 */
	private List<HashMap<String, String>> items;
	private Context context;

	public FinancingProductAdapter(Context context, List<HashMap<String, String>> items) {
		super();
		this.context = context;
		this.items = items;
	}

	/**
	 * Replaces the backing list reference and calls notifyDataSetChanged so the list view asks
	 * again for its count and rows.
	 */
	public void setData(List<HashMap<String, String>> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FinancingProductViewHolder viewHolder;

		// Eight views are looked up once per inflated row and cached in the tag; the yields title
		// view gets colors below but never text.
		if (convertView == null) {
			viewHolder = new FinancingProductViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.finacingproduct_list_item, null);
			viewHolder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.finacingproductitem);
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.finacingproductitem_name);
			viewHolder.totalAmountText = (TextView) convertView.findViewById(R.id.finacingproductitem_totalamount);
			viewHolder.balanceText = (TextView) convertView.findViewById(R.id.finacingproductitem_balance);
			viewHolder.yieldsFloatText = (TextView) convertView.findViewById(R.id.finacingproductitem_yields_float);
			viewHolder.yieldsIntText = (TextView) convertView.findViewById(R.id.finacingproductitem_yields_int);
			viewHolder.yieldsTitleText = (TextView) convertView.findViewById(R.id.finacingproductitem_yields_title);
			viewHolder.timeLimitText = (TextView) convertView.findViewById(R.id.finacingproductitem_timelimit);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (FinancingProductViewHolder) convertView.getTag();
		}
		// Each key is read as it stands; a missing key gives null, which TextView shows as empty.
		HashMap<String, String> map = items.get(position);
		viewHolder.nameText.setText(map.get("productName"));
		viewHolder.totalAmountText.setText(map.get("totalAmount"));
		viewHolder.balanceText.setText(map.get("totalBalance"));
		viewHolder.yieldsIntText.setText(map.get("yieldsInt"));
		viewHolder.yieldsFloatText.setText(map.get("yieldsFloat"));
		viewHolder.timeLimitText.setText(map.get("timeLimit"));
		// Odd positions take the cardinal scheme and even ones the even scheme: position 3 gives 3
		// % 2 == 1 and the first branch, while position 0 takes the second. Both branches set the
		// same nine properties, which keeps reused rows consistent.
		if (position % 2 == 1) {
			viewHolder.rootLayout.setBackgroundColor(context.getResources().getColor(R.color.finacingproitem_cardinal_bg));
			viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.finacingproitem_cardinal_textcolor));
			viewHolder.totalAmountText.setTextColor(context.getResources().getColor(R.color.finacingproitem_cardinal_textcolor));
			viewHolder.balanceText.setTextColor(context.getResources().getColor(R.color.finacingproitem_cardinal_textcolor));
			viewHolder.yieldsIntText.setTextColor(context.getResources().getColor(R.color.finacingproitem_cardinal_textcolor));
			viewHolder.yieldsFloatText.setTextColor(context.getResources().getColor(R.color.finacingproitem_cardinal_textcolor));
			// In this scheme the time limit is inverted: even-scheme text color on a white
			// background.
			viewHolder.timeLimitText.setTextColor(context.getResources().getColor(R.color.finacingproitem_even_textcolor));
			viewHolder.timeLimitText.setBackgroundColor(Color.WHITE);
			viewHolder.yieldsTitleText.setTextColor(context.getResources().getColor(R.color.finacingproitem_cardinal_textcolor));
		} else {
			viewHolder.rootLayout.setBackgroundColor(context.getResources().getColor(R.color.finacingproitem_even_bg));
			viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.finacingproitem_even_textcolor));
			viewHolder.totalAmountText.setTextColor(context.getResources().getColor(R.color.finacingproitem_even_textcolor));
			viewHolder.balanceText.setTextColor(context.getResources().getColor(R.color.finacingproitem_even_textcolor));
			viewHolder.yieldsIntText.setTextColor(context.getResources().getColor(R.color.finacingproitem_even_textcolor));
			viewHolder.yieldsFloatText.setTextColor(context.getResources().getColor(R.color.finacingproitem_even_textcolor));
			// Here the time limit uses white text on the cardinal background color, the reverse of
			// the odd-row styling.
			viewHolder.timeLimitText.setTextColor(Color.WHITE);
			viewHolder.timeLimitText.setBackgroundColor(context.getResources().getColor(R.color.finacingproitem_cardinal_bg));
			viewHolder.yieldsTitleText.setTextColor(context.getResources().getColor(R.color.finacingproitem_even_textcolor));
		}
		return convertView;
	}

	/**
	 * Lives only in row tags, with one instance per inflated row.
	 */
	private final class FinancingProductViewHolder {
		public RelativeLayout rootLayout;
		public TextView nameText;
		public TextView totalAmountText;
		public TextView balanceText;
		public TextView yieldsIntText;
		public TextView yieldsFloatText;
		public TextView yieldsTitleText;
		public TextView timeLimitText;
	}
}
