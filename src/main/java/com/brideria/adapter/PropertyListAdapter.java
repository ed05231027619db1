/*
 * Binds PropertyListItemInfo records to recycled rows of property payment details. Each row also
 * shows a status tag and a pay button. The record's state code sets the tag text, its background
 * drawable and the button's visibility. "I" and "P" show the pending tag with the button. "S" and
 * "O" show the paid tag, and "C" the closed tag, all three hiding the button. setItems replaces
 * the list and asks the list view to redraw.
 */
package com.brideria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brideria.activity.R;
import com.brideria.bean.PropertyListItemInfo;

import java.util.List;

public class PropertyListAdapter extends BaseAdapter {

	private Context context;
	private List<PropertyListItemInfo> items;
	
	public PropertyListAdapter(Context context, List<PropertyListItemInfo> items) {
		this.context = context;
		this.items = items;
	}

	public void setItems(List<PropertyListItemInfo> items) {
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
		
		PropertyViewHolder holder;
		if (convertView == null){
			holder = new PropertyViewHolder();
			// Inflated with no parent, so the item layout's root params are not resolved against
			// the list.
			convertView = LayoutInflater.from(context).inflate(R.layout.property_list_item, null);
			
			holder.addressText = (TextView) convertView.findViewById(R.id.propertylist_TextViewAddress);
			holder.amountText = (TextView) convertView.findViewById(R.id.propertylist_ItemTextViewAmount);
			holder.companyAddressText = (TextView) convertView.findViewById(R.id.propertylist_TextViewCompanyAddress);
			holder.dateText = (TextView) convertView.findViewById(R.id.propertylist_ItemTextViewDate);
			holder.householderText = (TextView) convertView.findViewById(R.id.propertylist_TextViewOHouseholder);
			holder.manageCompanyText = (TextView) convertView.findViewById(R.id.propertylist_TextViewManagecompany);
			holder.productNameText = (TextView) convertView.findViewById(R.id.propertylist_TextViewProductName);
			holder.typeText = (TextView) convertView.findViewById(R.id.propertylist_TextViewType);
			holder.payButton = (TextView) convertView.findViewById(R.id.propertylist_TextViewPayBt);
			
			// Keeping the holder in the tag lets a recycled row skip its nine findViewById
			// lookups.
			convertView.setTag(holder);
		}else{
			holder = (PropertyViewHolder) convertView.getTag();
		}
		
		holder.addressText.setText(items.get(position).getAddress());
		holder.amountText.setText(items.get(position).getAmount());
		holder.companyAddressText.setText(items.get(position).getMerAddr());
		holder.dateText.setText(items.get(position).getDate());
		holder.householderText.setText(items.get(position).getHouseHolder());
		holder.manageCompanyText.setText(items.get(position).getMerName());
		holder.productNameText.setText(items.get(position).getProductName());
		// The constant sits on the left of equals, so a null state throws nothing and falls
		// through every branch. A null or unknown code sets nothing, leaving the tag text,
		// background and button visibility that the recycled row last had.
		if("I".equals(items.get(position).getState())){
			holder.typeText.setText("待支付");
			// Only pending states show the pay control; the other branches use GONE, so it also
			// takes no space.
			holder.payButton.setVisibility(View.VISIBLE);
			holder.typeText.setBackgroundResource(R.drawable.tag1);
		}else if("S".equals(items.get(position).getState())){
			holder.typeText.setText("已支付");
			holder.payButton.setVisibility(View.GONE);
			holder.typeText.setBackgroundResource(R.drawable.tag2);
		}else if("O".equals(items.get(position).getState())){
			// "O" is rendered exactly like "S": paid text, tag2 background, button hidden.
			holder.typeText.setText("已支付");
			holder.payButton.setVisibility(View.GONE);
			holder.typeText.setBackgroundResource(R.drawable.tag2);
		}else if("P".equals(items.get(position).getState())){
			holder.typeText.setText("待支付");
			holder.payButton.setVisibility(View.VISIBLE);
			holder.typeText.setBackgroundResource(R.drawable.tag1);
		}else if("C".equals(items.get(position).getState())){
			holder.typeText.setText("已关闭");
			holder.payButton.setVisibility(View.GONE);
			holder.typeText.setBackgroundResource(R.drawable.tag2);
		}
		return convertView;
	}

	/**
	 * Holds the nine child views of one row; the pay control is looked up and kept as a TextView.
	 */
	private final class PropertyViewHolder{
		
		public TextView addressText;
		public TextView amountText;
		public TextView companyAddressText;
		public TextView dateText;
		public TextView householderText;
		public TextView manageCompanyText;
		public TextView productNameText;
		public TextView typeText;
		public TextView payButton;
	}
}
