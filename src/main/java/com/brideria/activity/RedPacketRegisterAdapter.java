/*
 * List adapter that shows a string array with one row per element, each row a freshly inflated
 * redpacket_register_item layout with the element's text in its text view.
 */
package com.brideria.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

class RedPacketRegisterAdapter extends BaseAdapter {

    private RegisterActivity activity;
    private Context context;
    private String[] items;

    RedPacketRegisterAdapter(RegisterActivity activity, Context context, String[] items) {
        this.activity = activity;
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is ignored, so rows are not
        // recycled.
        View view = View.inflate(context, R.layout.redpacket_register_item, null);
        ((TextView) view.findViewById(R.id.redPacketRegisterTextView)).setText(items[position]);
        return view;
    }

    @Override
    public long getItemId(int position) {
        // getItemId returns 0 and getItem returns null for every position; only getView and
        // getCount read the array.
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public int getCount() {
        // An empty array gives a list with no rows.
        return items.length;
    }

}
