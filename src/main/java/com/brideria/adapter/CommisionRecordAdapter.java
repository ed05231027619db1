/*
 * Shows CommisionRecordBean entries in a RecyclerView, one row per record with its transaction
 * time and an amount prefixed with the ￥ sign. Each bind attaches a CommisionRecordClickListener,
 * which reports the clicked view, with null as the second argument, to the OnItemSelectedListener
 * held here.
 */
package com.brideria.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brideria.activity.R;
import com.brideria.bean.CommisionRecordBean;
import com.brideria.utils.AmountFormatter;
import com.brideria.view.listener.OnItemSelectedListener;

import java.util.ArrayList;

@SuppressWarnings("unchecked")
public class CommisionRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private View rootView;
    private Context context;
    private ArrayList<CommisionRecordBean> records;
    /**
     * Package-private so CommisionRecordClickListener can reach it.
     */
    OnItemSelectedListener listener;

    public CommisionRecordAdapter(Context context, ArrayList<CommisionRecordBean> records, OnItemSelectedListener listener) {
        this.context = context;
        this.records = records;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null records list yields zero rows.
        return records == null ? 0 : records.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    	
	     if (holder instanceof CommisionRecordViewHolder) {
	               // The listener goes on the holder's own item view.
	               holder.itemView.setOnClickListener(new CommisionRecordClickListener(this));
	               // The gross amount goes through Double.valueOf before AmountFormatter formats
	               // it, and the ￥ sign is put in front of the result.
	               CommisionRecordBean bean = records.get(position);
	               ((CommisionRecordViewHolder)holder).monthView.setText(bean.getTransTime());
	               ((CommisionRecordViewHolder)holder).moneyView.setText("￥"+AmountFormatter.formatGroupedTwoDecimals(Double.valueOf(bean.getGrossAmt())));

	           }  	
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.commision_record_item, parent, false);
        // Replacing the inflated layout params makes each row span the list's width while its
        // height wraps its content.
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new CommisionRecordViewHolder(rootView);
    
    }
    
    /**
     * Finds the two text views once per row view so binding does not search the hierarchy again.
     */
    class CommisionRecordViewHolder extends RecyclerView.ViewHolder{
    	 TextView monthView;
    	 TextView moneyView;
         public CommisionRecordViewHolder(View itemView) {
             super(itemView);
             monthView = (TextView) itemView.findViewById(R.id.tv_month);
             moneyView = (TextView) itemView.findViewById(R.id.tv_money);
       }
 
    }

}
