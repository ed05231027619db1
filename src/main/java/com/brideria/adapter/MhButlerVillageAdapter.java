/*
 * Supplies ListView rows for the rooms of a community, each held as a string map, showing the room
 * number and its owner count. Rows are recycled through a holder kept in the view tag.
 */
package com.brideria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brideria.activity.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Description:
 * </br>小区适配器
 */
public class MhButlerVillageAdapter extends BaseAdapter{

	private Context context;
	private ArrayList<HashMap<String, String>> items;

	public MhButlerVillageAdapter(Context context,
			ArrayList<HashMap<String, String>> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		// The list must be non-null, as its size is read without a check.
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
		MhButlerVillageViewHolder holder = null;
		if (convertView == null) {
			holder = new MhButlerVillageViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_mh_butler_village_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.count = (TextView) convertView.findViewById(R.id.count);
			// Storing the holder lets a recycled row skip the two view lookups.
			convertView.setTag(holder);
		} else {
			holder = (MhButlerVillageViewHolder) convertView.getTag();
		}
		
		// String concatenation appends the unit characters 室 and 人. A room 1201 with 3 owners
		// shows 1201室 and 3人, and a missing key shows as null followed by the unit.
		holder.name.setText(items.get(position).get("resNo") + "室");
		holder.count.setText(items.get(position).get("ownerCount") + "人");
		
		return convertView;
	}

	class MhButlerVillageViewHolder{
		private TextView name,count;
	}
}
