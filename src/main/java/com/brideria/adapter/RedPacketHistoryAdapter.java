/*
 * Binds red-packet history records, each a string map, to recycled rows showing issuer name, a
 * combined date-and-time line and an amount. The list passed to the constructor is the only one
 * used. Its size is read on every getCount call.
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
 * 
 * @description:红包历史记录列表适配器
 */
public class RedPacketHistoryAdapter extends BaseAdapter{
	
	private Context context;
	private List<Map<String,String>> items;
	
	public RedPacketHistoryAdapter(Context context,List<Map<String,String>> items){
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
		RedPacketHistoryViewHolder holder;
		if(convertView == null){
			holder = new RedPacketHistoryViewHolder();
			// Inflated with no parent, so the layout's root params are not resolved against the
			// list.
			convertView = LayoutInflater.from(context).inflate(R.layout.redpackets_history_item, null);
			
			holder.issuerNameText = (TextView) convertView.findViewById(R.id.redpackets_history_Name);
			holder.transTimeText = (TextView) convertView.findViewById(R.id.redpackets_history_time);
			holder.transAmountText = (TextView) convertView.findViewById(R.id.redpackets_history_amount);
			convertView.setTag(holder);
		}else{
			holder = (RedPacketHistoryViewHolder) convertView.getTag();
		}
		
		holder.issuerNameText.setText(items.get(position).get("issuerName"));
		// Date and time are joined with a single space and no reformatting; a missing key prints
		// as "null".
		holder.transTimeText.setText(items.get(position).get("transDate")+" "+items.get(position).get("transTime"));
		// The amount is shown as stored, with only the unit appended and no number formatting.
		holder.transAmountText.setText(items.get(position).get("transAmt")+"元");
		return convertView;
	}

	/**
	 * getView can set these private fields because the holder is nested in the adapter.
	 */
	class RedPacketHistoryViewHolder{
		private TextView issuerNameText;
		private TextView transTimeText;
		private TextView transAmountText;
		
	}
}
