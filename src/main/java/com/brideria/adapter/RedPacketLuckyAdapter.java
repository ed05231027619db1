/*
 * Binds a ranking of users, each a string map with "usrMp" and "transAmt", to recycled rows.
 * Positions 0 to 2 show a rank image and put the amount in one text view. Later positions show a
 * numeric rank and put the amount in a second text view. Both branches set the visibility of all
 * four swapping views, so a recycled row never keeps the other layout.
 */
package com.brideria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brideria.activity.R;

import java.util.List;
import java.util.Map;

/**
 * 
 * @description: 幸运用户列表适配器
 */
public class RedPacketLuckyAdapter extends BaseAdapter{
	
	private Context context;
	private List<Map<String, String>> items;
	
	public RedPacketLuckyAdapter(Context context, List<Map<String, String>> items){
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
		
		LuckyViewHolder holder;
		if(convertView == null){
			holder = new LuckyViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.redpackets_checkluckey_item, null);
			
			holder.numberImage = (ImageView) convertView.findViewById(R.id.luckeyitem_num_img);
			holder.numberText = (TextView) convertView.findViewById(R.id.luckeyitem_num_text);
			holder.phoneText = (TextView) convertView.findViewById(R.id.luckeyitem_phonenum_text);
			holder.firstAmountText = (TextView) convertView.findViewById(R.id.luckeyitem_amount_text1);
			holder.amountText = (TextView) convertView.findViewById(R.id.luckeyitem_amount_text2);
			
			convertView.setTag(holder);
		}else{
			holder = (LuckyViewHolder) convertView.getTag();
		}
		holder.phoneText.setText(items.get(position).get("usrMp"));
		// Rank comes from list position alone, so rows are ranked in whatever order the list holds
		// them.
		if(position < 3){
			holder.numberImage.setVisibility(View.VISIBLE);
			holder.numberText.setVisibility(View.GONE);
			holder.firstAmountText.setVisibility(View.VISIBLE);
			holder.amountText.setVisibility(View.GONE);
			holder.firstAmountText.setText(items.get(position).get("transAmt"));
			// Picks the medal drawable for first, second or third place.
			switch (position) {
			case 0:
				holder.numberImage.setImageResource(R.drawable.redbag_number1);
				break;
			case 1:
				holder.numberImage.setImageResource(R.drawable.redbag_number2);
				break;
			case 2:
				holder.numberImage.setImageResource(R.drawable.redbag_number3);
				break;
			default:
				break;
			}
		}else{
			holder.numberImage.setVisibility(View.GONE);
			holder.numberText.setVisibility(View.VISIBLE);
			// Positions are zero-based, so position 3 shows rank 4.
			holder.numberText.setText(""+(position+1));
			holder.firstAmountText.setVisibility(View.GONE);
			holder.amountText.setVisibility(View.VISIBLE);
			holder.amountText.setText(items.get(position).get("transAmt"));
		}
		
		return convertView;
	}

	/**
	 * Holds both rank views and both amount views so getView can toggle between the top-three and
	 * plain layouts.
	 */
	class LuckyViewHolder{
		private ImageView numberImage;
		private TextView numberText;
		private TextView phoneText;
		private TextView firstAmountText;
		private TextView amountText;
		
	}
}
