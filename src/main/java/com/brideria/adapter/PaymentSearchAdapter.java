/*
 * Feeds a BaseAdapter list from a list of string maps, one row per map, showing trade description,
 * accounting date, amount and a status line. getView reuses convertView through the
 * PaymentSearchHolder stored in its tag, so the view lookups and the default status colours are
 * captured only when a row is first inflated. The transStat code then overrides the status text
 * taken from transStatDesc, and payType "02" selects different wording for pending, success and
 * failure.
 */
package com.brideria.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brideria.activity.R;

import java.util.List;
import java.util.Map;

public class PaymentSearchAdapter extends BaseAdapter {

    private Context context;
    private List<Map<String, String>> rows;

    public PaymentSearchAdapter(Context context, List<Map<String, String>> rows) {
        this.context = context;
        this.rows = rows;
    }

    @Override
    public int getCount() {
        // rows must not be null, since its size is read directly.
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than the row data.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PaymentSearchHolder holder;

        if (convertView == null) {
            holder = new PaymentSearchHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.view_payment_search_item, null);

            holder.descView = (TextView) convertView.findViewById(R.id.tradeDesc);
            holder.dateView = (TextView) convertView.findViewById(R.id.acctDateDesc);
            holder.amountView = (TextView) convertView.findViewById(R.id.transAmt);
            holder.statusView = (TextView) convertView.findViewById(R.id.transStatDesc);
            // Captured from the freshly inflated view, before any status colouring, so the
            // fallback branch can restore the layout's default colours on a recycled row.
            holder.statusColors = holder.statusView.getTextColors();
            convertView.setTag(holder);
        } else {
            holder = (PaymentSearchHolder) convertView.getTag();
        }

        holder.descView.setText(rows.get(position).get("tradeDesc"));
        holder.dateView.setText(rows.get(position).get("acctDateDesc"));
        holder.amountView.setText(rows.get(position).get("transAmtDesc"));
        holder.statusView.setText(rows.get(position).get("transStatDesc"));

        // Known transStat codes replace the transStatDesc text and colour. Any other code, or
        // null, keeps the transStatDesc text and the layout's default colour.
        String status = rows.get(position).get("transStat");
        // payType "02" picks the shorter wording for P, S and F; any other payType, including
        // null, picks the owner-crediting wording. For example, transStat "S" with payType "02"
        // shows 缴费成功, and with payType "01" it shows 业主缴费入账成功.
        String payType = rows.get(position).get("payType");

        //I-待缴费 P-处理中 S-成功  F-失败  C-交易关闭
        if ("I".equals(status)) {
            holder.statusView.setText("待缴费");
            //红色
            holder.statusView.setTextColor(Color.parseColor("#F76C4D"));

        } else if ("P".equals(status)) {
            holder.statusView.setTextColor(Color.parseColor("#F76C4D"));
            if ("02".equals(payType)) {
                holder.statusView.setText("缴费处理中");
            } else {
                holder.statusView.setText("业主缴费入账处理中");

            }
        } else if ("S".equals(status)) {
            //绿色
            holder.statusView.setTextColor(Color.parseColor("#75C983"));
            if ("02".equals(payType)) {
                holder.statusView.setText("缴费成功");
            } else {
                holder.statusView.setText("业主缴费入账成功");

            }
        } else if ("F".equals(status)) {
            //红色
            holder.statusView.setTextColor(Color.parseColor("#F76C4D"));
            if ("02".equals(payType)) {
                holder.statusView.setText("缴费失败");
            } else {
                holder.statusView.setText("业主缴费入账失败");
            }
        } else if ("C".equals(status)) {
            holder.statusView.setTextColor(Color.parseColor("#F76C4D"));
            holder.statusView.setText("交易关闭");
        } else {
            // The reset is needed because a recycled view may still carry a colour set for another
            // status.
            holder.statusView.setTextColor(holder.statusColors);
        }

        return convertView;
    }

    class PaymentSearchHolder {
        private TextView descView;
        private TextView dateView;
        private TextView amountView;
        private TextView statusView;
        private ColorStateList statusColors;
    }
}
