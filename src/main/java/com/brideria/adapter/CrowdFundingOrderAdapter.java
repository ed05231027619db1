/*
 * Renders crowdfunding order records, each a string map, into list rows with date, status, share,
 * amount, payment method and order number. A view holder cached in the row tag saves repeated
 * findViewById calls when rows are recycled. Amount formatting is handed to the hosting activity,
 * so the adapter depends on its context being that activity.
 */
package com.brideria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brideria.activity.CrowdFundingOrderDetailActivity;
import com.brideria.activity.R;

import java.util.List;
import java.util.Map;

public class CrowdFundingOrderAdapter extends BaseAdapter {
    private List<Map<String, String>> orderList;
    private Context context;

    /**
     * The context must be a CrowdFundingOrderDetailActivity, because getView casts it to format
     * amounts; any other context causes a ClassCastException on the first bind.
     */
    public CrowdFundingOrderAdapter(Context context, List<Map<String, String>> orderList) {
        super();
        this.orderList = orderList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return orderList.size();
    }

    @Override
    public Object getItem(int position) {
        return orderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        OrderViewHolder holder = null;
        // Only a freshly inflated row looks up its six text views; a recycled row already carries
        // its holder as a tag.
        if (convertView == null) {
            holder = new OrderViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_mycrowdfunding_order_project_item, null);
            holder.dateText = (TextView) convertView.findViewById(R.id.date);
            holder.statusText = (TextView) convertView.findViewById(R.id.status);
            holder.shareText = (TextView) convertView.findViewById(R.id.share);
            holder.amountText = (TextView) convertView.findViewById(R.id.amount);
            holder.payTypeText = (TextView) convertView.findViewById(R.id.payType);
            holder.orderNoText = (TextView) convertView.findViewById(R.id.orderNo);
            convertView.setTag(holder);
        } else {
            holder = (OrderViewHolder) convertView.getTag();
        }

        // 设置数据
        holder.dateText.setText(orderList.get(position).get("ordTime"));// 日期
        holder.statusText.setText(orderList.get(position).get("transStatDesc"));
        holder.shareText.setText(orderList.get(position).get("productShare"));
        // Passes the raw productAmt string to the activity's formatThousands, and the row shows
        // whatever that returns.
        holder.amountText.setText(((CrowdFundingOrderDetailActivity) context).formatThousands(orderList.get(position).get("productAmt")));
        holder.payTypeText.setText(orderList.get(position).get("payWay"));
        holder.orderNoText.setText(orderList.get(position).get("ordId"));

        return convertView;
    }

    class OrderViewHolder {
        TextView dateText;
        TextView statusText;
        TextView shareText;
        TextView amountText;
        TextView payTypeText;
        TextView orderNoText;
    }
}
