/*
 * Binds repayment-calendar entries to RecyclerView rows showing product, user name, a formatted
 * amount and one date. Each row's icon is wired to the OnItemSelectedListener given at
 * construction. The mode field picks the date: 1, the default, shows the product end date and any
 * other value the transaction date. setMode only stores the value, so rows already bound keep
 * their date until they are bound again. Icon taps go through RepaymentCallListener, which reads
 * the package-visible listener field.
 */
package com.brideria.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brideria.activity.R;
import com.brideria.bean.RepaymentCalendarBean;
import com.brideria.utils.AmountFormatter;
import com.brideria.view.listener.OnItemSelectedListener;

import java.util.ArrayList;

/**
 * @description: 还款日历
 */

public class RepaymentCalendarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<RepaymentCalendarBean> calendarItems;
    private View itemView;

    /**
     * 1 selects the product end date; any other value selects the transaction date.
     */
    private int mode = 1;

    /**
     * Package-private so RepaymentCallListener can call it.
     */
    OnItemSelectedListener listener;
    public RepaymentCalendarAdapter(Context context, ArrayList<RepaymentCalendarBean> repaymentCalendarItems, OnItemSelectedListener repaymentCalendarListener) {
        this.context = context;
        this.calendarItems = repaymentCalendarItems;
        this.listener = repaymentCalendarListener;
    }


    @Override
    public int getItemCount() {
        return calendarItems == null ? 0 : calendarItems.size();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RepaymentViewHolder) {
            // The amount text below uses Double.valueOf, which throws if transAmt is null or not
            // numeric, before AmountFormatter groups it to two decimals.
            RepaymentCalendarBean item = calendarItems.get(position);
            ((RepaymentViewHolder) holder).productNameText.setText(item.getProdName());
            ((RepaymentViewHolder) holder).nameText.setText(item.getUserName());
            ((RepaymentViewHolder) holder).amountText.setText(AmountFormatter.formatGroupedTwoDecimals(Double.valueOf(item.getTransAmt())));

            // Both branches set the date and its label together, so a recycled row never mixes the
            // two modes.
            if (mode == 1){
                ((RepaymentViewHolder) holder).dateText.setText(item.getProdEndDate());
                ((RepaymentViewHolder) holder).dateLabelText.setText("产品到期日");
            }else {
                ((RepaymentViewHolder) holder).dateText.setText(item.getTransDate());
                ((RepaymentViewHolder) holder).dateLabelText.setText("产品交易日");
            }
            ((RepaymentViewHolder) holder).callButton.setOnClickListener(new RepaymentCallListener(RepaymentCalendarAdapter.this, item));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.repayment_calendar_item, parent, false);
        // Replaces the inflated params with full width and wrapped height.
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RepaymentViewHolder(itemView);
    }


    //定义viewHolder
    class RepaymentViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        TextView productNameText;
        TextView amountText;
        TextView dateText;
        TextView dateLabelText;
        ImageView callButton;

        /**
         * Looks up all six child views once, when the holder is created, so binding only sets
         * their content.
         */
        public RepaymentViewHolder(View v) {
            super(v);
            nameText = (TextView)v.findViewById(R.id.tv_name);
            productNameText = (TextView)v.findViewById(R.id.tv_productname);
            amountText = (TextView)v.findViewById(R.id.tv_tranmoney);
            dateText = (TextView)v.findViewById(R.id.tv_date);
            dateLabelText = (TextView)v.findViewById(R.id.tv_datedes);
            callButton = (ImageView)v.findViewById(R.id.iv_phone);
        }
    }

}
