/*
 * Shows a list of string maps as rows with a name and a marker icon. The cityMode flag picks
 * whether each row reads the "cityName" or "unitName" key. It also picks whether the row position
 * is compared with WaterElectricityCoalPaymentActivity's static selectedCityIndex or
 * selectedUnitIndex, so only the matching row shows its icon. Inflated rows are reused through a
 * ViewHolder stored as the view tag.
 */
package com.brideria.water_electricity_coal;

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
 * 水电煤缴费适配器 缴费城市 和缴费单位的 列表显示适配器
 */
public class WaterElectricityCoalListAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;

	/**
	 * True makes rows show "cityName" and mark selectedCityIndex; false uses "unitName" and
	 * selectedUnitIndex.
	 */
	private boolean cityMode;

	private List<Map<String, String>> listDatas;

	public WaterElectricityCoalListAdapter(Context context, List<Map<String, String>> data, boolean mode) {
		layoutInflater = LayoutInflater.from(context);
		listDatas = data;
		cityMode = mode;
	}

	/**
	 * Caches the two child views of a row so reused rows skip findViewById.
	 */
	class ViewHolder {
		private TextView nameText;
		private ImageView iconImage;
	}

	@Override
	public int getCount() {
		return listDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return listDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item id is simply the list index.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		Map<String, String> map = listDatas.get(position);
		// A null convertView means no row is available to reuse, so one is inflated and its holder
		// attached; otherwise the holder comes back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.water_electricity_coal_listview_item, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.detailsText);
			holder.iconImage = (ImageView) convertView.findViewById(R.id.detailsImage);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (cityMode) {
			holder.nameText.setText(map.get("cityName"));
			// The static index is -1 when nothing is chosen, so no position matches and every icon
			// is GONE.
			if (position == WaterElectricityCoalPaymentActivity.selectedCityIndex) {
				holder.iconImage.setVisibility(View.VISIBLE);
			} else {
				holder.iconImage.setVisibility(View.GONE);
			}
		} else {
			holder.nameText.setText(map.get("unitName"));
			if (position == WaterElectricityCoalPaymentActivity.selectedUnitIndex) {
				holder.iconImage.setVisibility(View.VISIBLE);
			} else {
				holder.iconImage.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

}
