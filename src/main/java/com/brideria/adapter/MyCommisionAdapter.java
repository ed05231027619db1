/*
 * Shows MyCommisionBean entries in a RecyclerView, each row carrying the getSubMerName value and a
 * gross amount prefixed with ￥. Every bind attaches a CommisionClickListener, which hands the
 * clicked view, with null as the second argument, to the OnItemSelectedListener stored here.
 */
package com.brideria.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brideria.activity.R;
import com.brideria.bean.MyCommisionBean;
import com.brideria.utils.AmountFormatter;
import com.brideria.view.listener.OnItemSelectedListener;

import java.util.ArrayList;

@SuppressWarnings("unchecked")
public class MyCommisionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private View itemView;
    private Context context;
    private ArrayList<MyCommisionBean> commisions;
    /**
     * Package-private so CommisionClickListener can call it on a click.
     */
    OnItemSelectedListener listener;

    public MyCommisionAdapter(Context context, ArrayList<MyCommisionBean> commisions,OnItemSelectedListener listener) {
        this.context = context;
        this.commisions = commisions;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return commisions == null ? 0 : commisions.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    	
    	   if (holder instanceof CommisionViewHolder) {
               // The listener goes on the bound holder's own item view.
               holder.itemView.setOnClickListener(new CommisionClickListener(this));
               // The gross amount is run through Double.valueOf and AmountFormatter, then shown
               // after the ￥ sign.
               MyCommisionBean bean = commisions.get(position);
               ((CommisionViewHolder)holder).nameView.setText(bean.getSubMerName());
               ((CommisionViewHolder)holder).moneyView.setText("￥"+AmountFormatter.formatGroupedTwoDecimals(Double.valueOf(bean.getGrossAmt())));

           }    	
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wallet_commision_item, parent, false);
        // Replaces the inflated params so the row fills the list's width and wraps its height.
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new CommisionViewHolder(itemView);
       
    }
    
    /**
     * Caches the name and amount views per row view so rebinding skips the lookups.
     */
    class CommisionViewHolder extends RecyclerView.ViewHolder{
    	 TextView nameView;	  
    	 TextView moneyView;
    	
        public CommisionViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);

            moneyView = (TextView) itemView.findViewById(R.id.tv_money);
      }
            
    }

}
