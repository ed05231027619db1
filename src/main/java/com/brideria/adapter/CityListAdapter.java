/*
 * Feeds a ListView with rows built from string maps, each showing either a city or a community
 * description and a check icon for the selected entry. The type given at construction picks which
 * map key is read for every row. Row views are recycled through a holder stored as the view's tag.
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
 * 城市、小区列表适配器
 *
 */
public class CityListAdapter extends BaseAdapter {
	
	private Context context;
	private List<Map<String, String>> cities;
	private String type; //C ： 城市， 其他 ： 小区
	
	public CityListAdapter(Context context, List<Map<String, String>> cities,
			String type) {
		super();
		this.context = context;
		this.cities = cities;
		this.type = type;
	}


	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public Object getItem(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		Map<String, String> map = cities.get(position);
		CityViewHolder holder;
		
		// A new row is inflated only when no recycled view is offered; otherwise the holder cached
		// in its tag is reused, so the view lookups run once per row view.
		if(convertView==null){
			holder = new CityViewHolder();
			convertView =LayoutInflater.from(context).inflate(R.layout.view_selectcityvillage_listview_item, null);
			holder.descView = (TextView) convertView.findViewById(R.id.detailsText);
			holder.selectedIcon  = (ImageView) convertView.findViewById(R.id.detailsImage);
			
			convertView.setTag(holder);
		}else{
			holder = (CityViewHolder) convertView.getTag();
		}
		
		if("C".equals(type)){  //城市
			holder.descView.setText(cities.get(position).get("cityDesc"));
		}else{ //小区
			holder.descView.setText(cities.get(position).get("communityDesc"));
		}
		
		// Only the exact string "Y" under isSelected shows the icon; any other value or a missing
		// key hides it and frees its space.
		if("Y".equals(cities.get(position).get("isSelected"))){//选中
			holder.selectedIcon.setVisibility(View.VISIBLE);
		}else{
			holder.selectedIcon.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	class CityViewHolder{
		private TextView descView;
		private ImageView selectedIcon;
	}
}
