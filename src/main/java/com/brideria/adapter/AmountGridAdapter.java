/*
 * Supplies a grid of amount choices, each a map with "value" and "amt" entries, and tints each
 * item's text from a shared colour mode and a selected position. setItems swaps the list and asks
 * the grid to redraw. The mode and position setters only store values, so visible items show a
 * change only after they are bound again. Item views are recycled through a holder kept in the
 * view's tag.
 */
package com.brideria.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brideria.activity.R;

import java.util.HashMap;
import java.util.List;

public class AmountGridAdapter extends BaseAdapter {

	private Context context;
	/**
	 * -1 matches no position, so in mode "2" every item is red until a position is chosen.
	 */
	private int selectedPosition = -1;// 选中的位置
	private String colorMode;//颜色配置，1: 置灰，非选中状态2：选中
	private List<HashMap<String, String>> items;
	
	public String getColorMode() {
		return colorMode;
	}

	public void setColorMode(String colorMode) {
		this.colorMode =  colorMode;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	public AmountGridAdapter(Context context, List<HashMap<String, String>> items){
		this.context = context;
		this.items = items;
	}
	public void setItems(List<HashMap<String, String>> items ){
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

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AmountViewHolder holder;
		if (convertView == null){
			holder = new AmountViewHolder();
			// Inflated with no parent, so the layout's root params are not resolved against the
			// grid.
			convertView = LayoutInflater.from(context).inflate(R.layout.grid_item, null);
			
			holder.priceText = (TextView) convertView.findViewById(R.id.tv_price);
			holder.sellingPriceText = (TextView) convertView.findViewById(R.id.tv_Sellingprice);
			
			convertView.setTag(holder);
		}else{
			holder = (AmountViewHolder) convertView.getTag();
		}
		
		// A missing map key yields null, which string concatenation prints as "null" before the
		// unit.
		holder.priceText.setText(items.get(position).get("value")+"元");
		holder.sellingPriceText.setText("售价:"+items.get(position).get("amt")+"元");
		//1: 置灰，非选中状态 2：选中
		if ("1".equals(colorMode)) {
			//1灰色
			holder.priceText.setTextColor(context.getResources().getColor(R.color.creditcard_gray));
			holder.sellingPriceText.setTextColor(context.getResources().getColor(R.color.creditcard_gray));
		}else if ("2".equals(colorMode)) {
			// Example: with selectedPosition 2 in mode "2", item 2 is painted white and every
			// other item red.
			if (position == selectedPosition) {
				//白色
				holder.priceText.setTextColor(context.getResources().getColor(R.color.creditcard_white));
				holder.sellingPriceText.setTextColor(context.getResources().getColor(R.color.creditcard_white));
			}else {
				//红色
				holder.priceText.setTextColor(context.getResources().getColor(R.color.creditcard_red));
				holder.sellingPriceText.setTextColor(context.getResources().getColor(R.color.creditcard_red));
			}
		}
		
		return convertView;
	}
	
	/**
	 * Caches the two text views of one inflated item so rebinding skips the findViewById lookups.
	 */
	private final class AmountViewHolder{
		public TextView priceText;
		public TextView sellingPriceText;
		
	}
}
