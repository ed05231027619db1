/*
 * Adapts a list to a wheel or list widget: count, items and ids come straight from the list, and
 * each row is a centred text view.
 */
package com.brideria.wheel;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 滚轮数据适配器：每项显示为居中的一行文字。
 */
public class ArrayWheelAdapter<T> extends BaseAdapter {

	private final Context context;
	private final List<T> items;

	public ArrayWheelAdapter(Context context, List<T> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled view only if it is a TextView, and restyles it every time so reused
		// rows match new ones.
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		view.setTextColor(Color.DKGRAY);
		// String.valueOf shows non-string items through toString and a null item as "null".
		view.setText(String.valueOf(items.get(position)));
		return view;
	}
}
