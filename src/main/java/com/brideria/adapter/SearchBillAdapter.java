/*
 * Creates RecyclerView rows from the search_bill_adapder layout, one per SearchCustomerBeanBean
 * item. A row tap is forwarded to the ItemClickCallback through SearchBillClickListener. Binding
 * only sets that click listener and reads nothing from the item. A null item list counts as zero
 * rows.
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
import com.brideria.bean.SearchCustomerBeanBean;

import java.util.ArrayList;

/**
 * @description: 单据查询
 */

public class SearchBillAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<SearchCustomerBeanBean> items;
    private View itemView;
    /**
     * Package-private so SearchBillClickListener can call it.
     */
    ItemClickCallback listener;
    private String extraText;

    /**
     * With only a context, the item list stays null, so getItemCount reports zero rows.
     */
    public SearchBillAdapter(Context context) {
        this.context = context;
    }

    public SearchBillAdapter(Context context, ArrayList<SearchCustomerBeanBean> items, ItemClickCallback listener,String extraText) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.extraText=extraText;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SearchBillViewHolder) {
            // The listener carries only the adapter, not the position or the item.
            holder.itemView.setOnClickListener(new SearchBillClickListener(SearchBillAdapter.this));

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_bill_adapder, parent, false);
        // Replaces the inflated params with full width and wrapped height.
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new SearchBillViewHolder(itemView);
    }


    //定义viewHolder
    class SearchBillViewHolder extends RecyclerView.ViewHolder {
        TextView dateText;
        TextView statusText;
        TextView productText;
        TextView detailText;
        ImageView iconImage;
        TextView nameText;
        TextView amountText;



        public SearchBillViewHolder(View v) {
            super(v);
        }
    }

}
