/*
 * Supplies ListView rows for single fee payments held as string maps, recycling rows through a
 * holder kept in the view tag. Each row shows the fee description and a date-and-time line built
 * from transDate and transTime. Owner, community, address and amount text are copied unchanged.
 */
package com.brideria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brideria.activity.R;
import com.brideria.utils.DateUtils;

import java.util.HashMap;
import java.util.List;

/**
 * Description:
 * </br>物业缴费适配器
 */
public class MhButlerSimplePayAdapter extends BaseAdapter{

	private Context context;
	private List<HashMap<String, String>> items;

	public MhButlerSimplePayAdapter(Context context,
			List<HashMap<String, String>> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		// Assumes a non-null list, since size is called directly.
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
		MhButlerSimplePayViewHolder holder = null;
		if (convertView == null) {
			holder = new MhButlerSimplePayViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_mh_butler_simplepay_item, null);
			holder.feeName = (TextView) convertView.findViewById(R.id.feeName);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			holder.phone = (TextView) convertView.findViewById(R.id.phone);
			holder.villageName = (TextView) convertView.findViewById(R.id.villageName);
			holder.address = (TextView) convertView.findViewById(R.id.address);
			holder.feeAmt = (TextView) convertView.findViewById(R.id.feeAmt);
			
			// The holder is stored as the tag, so later calls with this view reuse its looked-up
			// fields.
			convertView.setTag(holder);
		} else {
			holder = (MhButlerSimplePayViewHolder) convertView.getTag();
		}
		
	    
		// transDate is read as yyyyMMdd and written as yyyy-MM-dd.
		String dateConver = DateUtils.formatDate(DateUtils.parseDate(items.get(position).get("transDate"),"yyyyMMdd"),"yyyy-MM-dd");
		String time = "";
		// The time is added only when transTime has at least four characters. The first two become
		// hours and the next two minutes, so 093015 shows as 09:30. A shorter or missing value
		// leaves the time empty.
		if (items.get(position).get("transTime") != null && items.get(position).get("transTime").length() >= 4) {
			time = items.get(position).get("transTime").substring(0, 2)+":"+items.get(position).get("transTime").substring(2, 4);
		}
		holder.feeName.setText(items.get(position).get("transDesc"));
		// With an empty time, the date text still ends with the separating space.
		holder.date.setText(dateConver+" "+time);
		holder.name.setText(items.get(position).get("ownerName"));
		holder.phone.setText(items.get(position).get("ownerPhone"));
		holder.villageName.setText(items.get(position).get("communityDesc"));
		holder.address.setText(items.get(position).get("usrAddr"));
		holder.feeAmt.setText(items.get(position).get("transAmt"));
		
		return convertView;
	}

	class MhButlerSimplePayViewHolder{
		private TextView feeName;
		private TextView date;
		private TextView name;
		private TextView phone;
		private TextView villageName;
		private TextView address;
		private TextView feeAmt;
	}
}
