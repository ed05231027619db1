/*
 * ListView adapter listing communities from a list of string maps, each row showing a name, an
 * address and a household count. It reads the caller's list in place, uses the position as the
 * item id, and caches the three text views in a holder kept in each row's tag.
 */
package com.brideria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brideria.activity.R;

import java.util.List;
import java.util.Map;

public class CusInfoAdapter extends BaseAdapter {

	private Context context;
	private List<Map<String, String>> items;

	public CusInfoAdapter(Context context, List<Map<String, String>> items) {
		this.context = context;
		this.items = items;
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
		CusInfoViewHolder holder;
		// Views are inflated and looked up only for a new row; recycled rows take their holder
		// back from the tag.
		if (convertView == null) {
			holder = new CusInfoViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_mh_butler_cusinfo_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.address = (TextView) convertView.findViewById(R.id.address);
			holder.count = (TextView) convertView.findViewById(R.id.count);
			convertView.setTag(holder);
		} else {
			holder = (CusInfoViewHolder) convertView.getTag();
		}
		// The "" prefix turns a missing value into the literal text null; the count line appends
		// 户, so houseCount "12" shows as 12户.
		holder.name.setText("" + items.get(position).get("communityDesc"));
		holder.address.setText("" + items.get(position).get("comAddr"));
		holder.count.setText(items.get(position).get("houseCount") + "户");
		return convertView;
	}

	class CusInfoViewHolder {
		private TextView name;
		private TextView address;
		private TextView count;
	}

}
