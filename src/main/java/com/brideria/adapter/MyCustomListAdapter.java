/*
 * Binds MyCustomBean records into RecyclerView rows showing a commission label, customer name,
 * phone number and two formatted amounts. The listType given at construction chooses the label: 0
 * selects one heading and any other value the other. Clicks go through MyCustomItemClickListener
 * to the listener passed in.
 */
package com.brideria.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brideria.activity.R;
import com.brideria.bean.MyCustomBean;
import com.brideria.utils.AmountFormatter;
import com.brideria.view.listener.OnItemSelectedListener;

import java.util.ArrayList;

public class MyCustomListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
	  private Context context;
	    private ArrayList<MyCustomBean> beans;
	    /**
	     * Package-private so that MyCustomItemClickListener can call it.
	     */
	    OnItemSelectedListener listener;
	    /**
	     * Compared only against 0 in onBindViewHolder, so every non-zero value behaves the same.
	     */
	    private int listType;
	    public MyCustomListAdapter(Context context,
	    		ArrayList<MyCustomBean> beans,OnItemSelectedListener listener,int type) {
	        super();
	        this.context = context;
	        this.beans=beans;
	        this.listener=listener;
	        this.listType=type;
	    }
	    @Override
	    public int getItemCount() {
	        // A null list yields zero rows.
	        return (beans) == null ? 0 : beans.size();
	    }
	    @Override
	    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
	        if (holder instanceof MyCustomViewHolder) {
	        	
	        	holder.itemView.setOnClickListener(new MyCustomItemClickListener(this));
	        	 // Both amount strings are parsed with Double.valueOf before formatting, so each
	        	 // bean's transAmt and grossAmt must be numeric text; a null or non-numeric value
	        	 // throws during binding.
	        	 MyCustomBean bean =beans.get(position);
	        	 // The two branches differ only in the label written to typeText; name and phone
	        	 // are filled the same way in both.
	        	 if(listType==0)
	        	 {
	        		 ((MyCustomViewHolder) holder).typeText.setText("贡献佣金(元)");
	        		 // An empty name or the literal text "null" falls back to a fixed placeholder
	        		 // label; TextUtils.isEmpty catches a null name before equals is reached.
	        		 if(!TextUtils.isEmpty(bean.getUserName())&&!bean.getUserName().equals("null"))
	 	        	 ((MyCustomViewHolder) holder).nameText.setText(""+bean.getUserName());
	 	        	 else
	 	        	 ((MyCustomViewHolder) holder).nameText.setText("未实名用户");
	 	        	 ((MyCustomViewHolder) holder).phoneText.setText(""+bean.getUserMp());
	        	 }else
	        	 {
	        		 ((MyCustomViewHolder) holder).typeText.setText("本月佣金(元)");
	        		 if(!TextUtils.isEmpty(bean.getUserName())&&!bean.getUserName().equals("null"))
		        	 ((MyCustomViewHolder) holder).nameText.setText(""+bean.getUserName());
		        	 else
		        	 ((MyCustomViewHolder) holder).nameText.setText("未实名用户");
		        	 ((MyCustomViewHolder) holder).phoneText.setText(""+bean.getUserMp());
	        	 }
	        	 ((MyCustomViewHolder) holder).totalMoneyText.setText(""+AmountFormatter.formatGroupedTwoDecimals(Double.valueOf(bean.getTransAmt())));
	        	 ((MyCustomViewHolder) holder).totalNumText.setText(""+AmountFormatter.formatGroupedTwoDecimals(Double.valueOf(bean.getGrossAmt())));
	        }
	       
	    }
	    
	    @Override
	    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
	    			rootView=LayoutInflater.from(parent.getContext()).inflate(
	    					R.layout.wallet_customs_item2, parent,false);
	    			// Forces full-width, wrap-content layout params on each new row.
	    			rootView.setLayoutParams(new ViewGroup.LayoutParams(
	    					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	                return new MyCustomViewHolder(rootView);
	      
	    }
	    private View rootView;
	    class MyCustomViewHolder extends RecyclerView.ViewHolder {
	        TextView typeText, nameText, phoneText, totalMoneyText,totalNumText;

	        public MyCustomViewHolder(View rootView) {
	            super(rootView);
	            this.typeText = (TextView) rootView.findViewById(R.id.tv_type);
	            this.nameText = (TextView) rootView.findViewById(R.id.tv_name);
	            this.phoneText= (TextView) rootView.findViewById(R.id.tv_phone);
	            this.totalMoneyText = (TextView) rootView.findViewById(R.id.tv_totalmoney);
	            this.totalNumText = (TextView) rootView.findViewById(R.id.tv_totalnum);
	        }
	    }
}
