/*
 * Feeds a list view from string maps, one row per map, showing each map's "info" and "date"
 * values. Rows are recycled: a holder with the two text views is stored in the row's tag on first
 * inflation and reused after that.
 */
package com.brideria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brideria.activity.R;

import java.util.HashMap;
import java.util.List;

public class BuyHistoryAdapter extends BaseAdapter {
	/**
	 * Not null-checked, because getCount and getView read it directly, so callers must supply a
	 * non-null list.
	 */
	private List<HashMap<String, String>> items;
	private Context context;

	public BuyHistoryAdapter(Context context, List<HashMap<String, String>> items) {
		super();
		this.context = context;
		this.items = items;
	}

	/**
	 * Swaps in the new list reference (not a copy) and notifies observers so visible rows are
	 * rebound.
	 */
	public void setData(List<HashMap<String, String>> items) {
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
		BuyHistoryViewHolder viewHolder;

		if (convertView == null) {
			viewHolder = new BuyHistoryViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.finacingproduct_buyhistory_item, null);
			viewHolder.infoText = (TextView) convertView.findViewById(R.id.buyhistory_info);
			viewHolder.dateText = (TextView) convertView.findViewById(R.id.buyhistory_date);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (BuyHistoryViewHolder) convertView.getTag();
		}

		// A missing key yields null, which TextView shows as empty text.
		viewHolder.infoText.setText(items.get(position).get("info"));
		viewHolder.dateText.setText(items.get(position).get("date"));

		return convertView;
	}

	private final class BuyHistoryViewHolder {
		public TextView infoText;
		public TextView dateText;
	}
}
