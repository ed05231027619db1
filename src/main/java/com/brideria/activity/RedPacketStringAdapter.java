/*
 * List adapter for the recharge screen that shows each string of the given array as one text row
 * in the redpacket_register_item layout.
 */
package com.brideria.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

class RedPacketStringAdapter extends BaseAdapter {
    final AccountRechargeActivity activity;
    final Context context;
    final String items[];

    RedPacketStringAdapter(AccountRechargeActivity activity, Context context, String[] strings) {
        this.activity = activity;
        this.context = context;
        this.items = strings;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * getItem returns null and getItemId returns 0, so code using this adapter reads the strings
     * by position from the array.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row view is inflated for every position and convertView is not reused, so rows are
        // rebuilt while scrolling.
        View view = View.inflate(context, R.layout.redpacket_register_item, null);
        TextView textView = (TextView) view.findViewById(R.id.redPacketRegisterTextView);
        textView.setText(items[position]);
        return view;
    }
}
