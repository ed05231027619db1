/*
 * List adapter for the payment option dialogs that shows one text row per map in items. The type
 * field chooses which map key is displayed.
 */
package com.brideria.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;


import java.util.List;
import java.util.Map;

class PaymentOptionAdapter extends BaseAdapter {
    final PaymentActivity activity;
    final Context context;
    final List items;
    final int type;

    /**
     * The click listeners look rows up by position in the activity's own lists, so items must keep
     * the same order as the list that listener reads.
     */
    PaymentOptionAdapter(PaymentActivity activity, Context context, List items, int type) {
        super();
        this.activity = activity;
        this.context = context;
        this.items = items;
        this.type = type;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * getItem returns null and getItemId returns 0; rows are read by position from the lists
     * instead.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call, and convertView is not reused.
        View view = View.inflate(context, R.layout.redpacket_register_item, null);
        TextView textView = (TextView) view.findViewById(R.id.redPacketRegisterTextView);
        Map map = (Map) items.get(position);
        // Type 0 shows billDesc, type 1 shows cityDesc, and any other value shows communityDesc.
        if (type == 0) {
            textView.setText((CharSequence) map.get("billDesc"));
        } else if (type == 1) {
            textView.setText((CharSequence) map.get("cityDesc"));
        } else {
            textView.setText((CharSequence) map.get("communityDesc"));
        }
        return view;
    }
}
