/*
 * Supplies ListView rows listing a room's residents, each a string map giving a name and a phone.
 * Rows are recycled through a holder stored in the view tag.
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

/**
 * Description:
 * </br>小区适配器
 */
public class MhButlerVillageDetailAdapter extends BaseAdapter{

	private Context context;
	private List<Map<String, String>> items;

	public MhButlerVillageDetailAdapter(Context context,
			List<Map<String, String>> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		// The list must be non-null, because its size is read without a check.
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
		MhButlerVillageDetailViewHolder holder = null;
		if (convertView == null) {
			holder = new MhButlerVillageDetailViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_mh_butler_village_detail_item, null);
			holder.cusName = (TextView) convertView.findViewById(R.id.item_cusName);
			holder.cusPhone = (TextView) convertView.findViewById(R.id.item_cusPhone);
			// The tag carries the holder, so when the ListView hands this view back as
			// convertView, both text views are reused without another lookup.
			convertView.setTag(holder);
		} else {
			holder = (MhButlerVillageDetailViewHolder) convertView.getTag();
		}
		
		// Values go to the text views unchanged, with no formatting or default.
		holder.cusName.setText(items.get(position).get("cstName"));
		holder.cusPhone.setText(items.get(position).get("cstPhone"));
		return convertView;
	}

	class MhButlerVillageDetailViewHolder{
		private TextView cusName;
		private TextView cusPhone;
	}
}
