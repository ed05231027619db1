/*
 * Lists goods categories in a ListView, one text row per map, showing its goodsTypeDesc value. Row
 * views are recycled through a holder kept in the view's tag.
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
 * 商品分类适配器
 */
public class CommodityClassifyAdapter extends BaseAdapter {
	
	private Context context;
	//商品分类集合
	private List<Map<String, String>> classifies;
	
	public CommodityClassifyAdapter(Context context,
			List<Map<String, String>> classifies) {
		this.context = context;
		this.classifies = classifies;
	}

	@Override
	public int getCount() {
		// The size comes straight from the list, so the list given to the constructor must not be
		// null.
		return classifies.size();
	}

	@Override
	public Object getItem(int position) {
		return classifies.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ClassifyViewHolder holder;
		// A row is inflated and its text view looked up only when no recycled view is offered;
		// otherwise the cached holder is reused.
		if(convertView==null){
			holder = new ClassifyViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.commodity_classify_item, null);
			holder.nameView =(TextView) convertView.findViewById(R.id.classifyContentTextview);
			
			convertView.setTag(holder);
		}else{
			holder = (ClassifyViewHolder) convertView.getTag();
		}
		holder.nameView.setText(classifies.get(position).get("goodsTypeDesc"));
		
		return convertView;
	}
	
	class ClassifyViewHolder{
		TextView nameView;
	}

}
