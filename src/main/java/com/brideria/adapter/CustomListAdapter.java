/*
 * Binds CustomBean records into RecyclerView rows showing customer name, product name, due date
 * and a price prefixed with a yen sign. Every row uses one layout and one holder type. Clicks go
 * through CustomItemClickListener to the listener given at construction.
 */
package com.brideria.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brideria.activity.R;
import com.brideria.bean.CustomBean;
import com.brideria.view.listener.OnItemSelectedListener;

import java.util.ArrayList;

public class CustomListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
	  private Context context;
	    private ArrayList<CustomBean> customs;
	   
	    /**
	     * Package-private so that CustomItemClickListener can read it when a row is clicked.
	     */
	    OnItemSelectedListener listener;
	    public CustomListAdapter(Context context,
	    		ArrayList<CustomBean> customs,OnItemSelectedListener listener) {
	        super();
	        this.context = context;
	        this.customs=customs;
	        this.listener=listener;
	    }
	    @Override
	    public int getItemCount() {
	        // A null list is treated as empty, so the RecyclerView shows no rows.
	        return (customs) == null ? 0 : customs.size();
	    }
	    @Override
	    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
	        // Always true for holders made here, since onCreateViewHolder returns only
	        // CustomViewHolder.
	        if (holder instanceof CustomViewHolder) {
	            CustomBean bean =customs.get(position);
	            // A fresh listener is attached on each bind, and it does not carry the row
	            // position.
	            holder.itemView.setOnClickListener(new CustomItemClickListener(this));
	            ((CustomViewHolder) holder).nameText.setText(bean.getCustomerName());
	            ((CustomViewHolder) holder).productNameText.setText(bean.getProductName());
	            ((CustomViewHolder) holder).dueDateText.setText(bean.getDueDate());
	            ((CustomViewHolder) holder).priceText.setText("￥"+bean.getPrice());
	        }
	       
	    }
	    
	    @Override
	    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
	    			rootView=LayoutInflater.from(parent.getContext()).inflate(
	    					R.layout.wallet_customs_item1, parent,false);
	    			// Replaces the inflated layout params so each row fills the parent's width and
	    			// wraps its height.
	    			rootView.setLayoutParams(new ViewGroup.LayoutParams(
	    					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	                return new CustomViewHolder(rootView);
	      
	    }
	    /**
	     * Holds the most recently inflated row; onCreateViewHolder writes it before building the
	     * holder.
	     */
	    private View rootView;
	    class CustomViewHolder extends RecyclerView.ViewHolder {
	        TextView nameText, dueDateText, productNameText,priceText;

	        public CustomViewHolder(View rootView) {
	            super(rootView);
	            this.nameText = (TextView) rootView.findViewById(R.id.tv_name);
	            this.dueDateText = (TextView) rootView
	                    .findViewById(R.id.tv_data);
	            this.productNameText = (TextView) rootView.findViewById(R.id.tv_productname);
	            this.priceText=(TextView) rootView.findViewById(R.id.tv_productmoney);
	        }
	    }
}
