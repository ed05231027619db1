/*
 * Supplies ListView rows for property-fee bills, each held as a string map. getView reuses a
 * recycled row when one is offered, reading its holder from the view tag; otherwise it inflates
 * the layout and stores a new holder. It then formats the month, maps the bill status to a label
 * and colour, and copies owner, community, address and amount text.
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
public class MhButlerPayAdapter extends BaseAdapter{

	private Context context;
	private List<HashMap<String, String>> items;

	public MhButlerPayAdapter(Context context,
			List<HashMap<String, String>> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		// The list must not be null, since its size is read directly.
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
		MhButlerPayViewHolder holder = null;
		if (convertView == null) {
			holder = new MhButlerPayViewHolder();
			// Inflating with a null parent means the root's layout_ attributes from the XML are
			// not applied.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_mh_butler_pay_item, null);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.payState = (TextView) convertView.findViewById(R.id.payState);
			holder.phone = (TextView) convertView.findViewById(R.id.phone);
			holder.villageName = (TextView) convertView.findViewById(R.id.villageName);
			holder.address = (TextView) convertView.findViewById(R.id.address);
			holder.feeAmt = (TextView) convertView.findViewById(R.id.feeAmt);
			
			// The tag links the holder to the row, so a recycled convertView skips the
			// findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (MhButlerPayViewHolder) convertView.getTag();
		}
		
	    
		// transDate is parsed with the pattern yyyyMM and rendered as yyyy年MM月, so a six-digit
		// year-month gains the Chinese year and month characters.
		String dateConver = DateUtils.formatDate(DateUtils.parseDate(items.get(position).get("transDate"),"yyyyMM"),"yyyy年MM月");
		holder.date.setText(dateConver);
		if ("H".equals(items.get(position).get("billStat"))) {
			holder.payState.setText("未开缴");
			holder.payState.setBackgroundResource(R.drawable.mh_butler_approve_status_red);
		}else if ("I".equals(items.get(position).get("billStat"))) {
			holder.payState.setText("待支付");
			holder.payState.setBackgroundResource(R.drawable.mh_butler_approve_status_red);
		}else if ("P".equals(items.get(position).get("billStat"))) {
			holder.payState.setText("处理中");
			holder.payState.setBackgroundResource(R.drawable.mh_butler_approve_status_red);
		}else {
			holder.payState.setText("已支付");
			holder.payState.setBackgroundResource(R.drawable.mh_butler_approve_status_blue);
		}
		
		holder.name.setText(items.get(position).get("ownerName"));
		holder.phone.setText(items.get(position).get("ownerPhone"));
		holder.villageName.setText(items.get(position).get("communityDesc"));
		holder.address.setText(items.get(position).get("usrAddr"));
		holder.feeAmt.setText(items.get(position).get("transAmt"));
		
		return convertView;
	}

	class MhButlerPayViewHolder{
		private TextView date;
		private TextView name;
		private TextView payState;
		private TextView phone;
		private TextView villageName;
		private TextView address;
		private TextView feeAmt;
	}
}
