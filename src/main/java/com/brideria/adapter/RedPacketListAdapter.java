/*
 * Binds upcoming red-packet records, each a string map, to rows showing issuer, wish text and
 * either a start time or a countdown. The optional "second" entry, a count of seconds, picks which
 * one shows. Under two hours gives the countdown; otherwise, or when it is absent, the start time
 * shows. formatCountdown turns milliseconds into day:hour:minute:second text, and getView splits
 * that text back into fields for display.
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

import java.util.List;
import java.util.Map;

/**
 * 
 * @description:红包列表适配器
 */
public class RedPacketListAdapter extends BaseAdapter{

	private Context context;
	private List<Map<String, String>> items;
	
	public RedPacketListAdapter(Context context, List<Map<String, String>> items){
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
		RedPacketViewHolder holder;
		if(convertView == null){
			holder = new RedPacketViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.redpackets_list_item, null);
			
			holder.companyNameText = (TextView) convertView.findViewById(R.id.redpackets_list_item_companyName);
			holder.beginTimeText = (TextView) convertView.findViewById(R.id.redpackets_list_item_beginTime);
			holder.blessingText = (TextView) convertView.findViewById(R.id.redpackets_list_item_blessingLanguage);
			holder.balanceText = (TextView) convertView.findViewById(R.id.redpackets_list_item_balance);
			
			convertView.setTag(holder);
		}else{
			holder = (RedPacketViewHolder) convertView.getTag();
		}
		//时间转成标准格式
		String date = items.get(position).get("expBeginDate")+items.get(position).get("expBeginTime");
		// Date and time are concatenated, parsed with the yyyyMMddHHmmss pattern and re-rendered
		// with separators; a parse failure is handled by DateUtils.
		date = DateUtils.formatDate(DateUtils.parseDate(date, "yyyyMMddHHmmss"), "yyyy-MM-dd HH:mm:ss");
		holder.beginTimeText.setText("开抢时间："+date);
		holder.companyNameText.setText(items.get(position).get("issuerName"));
		holder.blessingText.setText(items.get(position).get("wishContent"));
		// 2*60*60 is 7200 seconds. Example: "3600" shows the countdown, while "9000" shows the
		// start time. Long.valueOf throws NumberFormatException if the entry is not a whole
		// number.
		if(items.get(position).get("second")!=null && (Long.valueOf(items.get(position).get("second")) < 2*60*60)){
			holder.beginTimeText.setVisibility(View.GONE);
			holder.balanceText.setVisibility(View.VISIBLE);
		}else{
			holder.balanceText.setVisibility(View.GONE);
			holder.beginTimeText.setVisibility(View.VISIBLE);
		}
		
		// Seconds are turned into milliseconds for formatCountdown; -1 marks a missing entry and
		// sends the code below to the all-zero text.
		long end = items.get(position).get("second") != null ? Long.valueOf(items.get(position).get("second"))*1000 : -1;
		String timeLeft = formatCountdown(end);
		// formatCountdown always returns four colon-separated fields, so this test turns on end >=
		// 0.
		if(timeLeft != null && timeLeft.length()>0 && end >= 0){
			String time[] = timeLeft.split(":");
			// Only indices 1 to 3 (hours, minutes, seconds) are shown and the day field is
			// dropped. Example: 90000 seconds is 1 day 1 hour and displays as 1 hour 0 minutes 0
			// seconds.
			if(time.length >= 4){
				holder.balanceText.setText("倒计时:"+Long.valueOf(time[1])+"小时"+Long.valueOf(time[2])+"分"+Long.valueOf(time[3])+"秒 ");
			}
		}else{
			holder.balanceText.setText("倒计时:0小时0分0秒 ");
		}
		return convertView;
	}

	/**
	 * Splits milliseconds into whole days, hours, minutes and seconds, discarding leftover
	 * milliseconds. Example: 3725000 ms gives hour 1, minute 2, second 5, returned as "0:1:2:5".
	 */
	private String formatCountdown(long end) {
		long day = end/(24*60*60*1000);
		long hour = (end % (24*60*60*1000))/(60*60*1000);
		long minute = (end%(60*60*1000))/(60*1000);
		long second = (end % (60*1000))/1000; 
		return day+":"+hour+":"+minute+":"+second;
	}

	class RedPacketViewHolder{
		private TextView companyNameText;
		private TextView beginTimeText;
		private TextView blessingText;
		private TextView balanceText;
		
	}
}
