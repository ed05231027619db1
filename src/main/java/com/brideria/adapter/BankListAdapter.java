/*
 * Binds a list of BankInfoBean entries into RecyclerView rows, each showing the bank name in one
 * text view. Clicks go through BankItemClickListener to the adapter's ItemClickCallback, which
 * receives only the clicked view and no position, so the callback has to work out the row itself.
 */
package com.brideria.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brideria.activity.R;
import com.brideria.bean.BankInfoBean;

import java.util.ArrayList;

@SuppressWarnings("unchecked")
public class BankListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private View rootView;
    private Context context;
    private ArrayList<BankInfoBean> banks;
    /**
     * Package-private so BankItemClickListener can read it when a row is clicked.
     */
    ItemClickCallback listener;

    public BankListAdapter(Context context, ArrayList<BankInfoBean> banks, ItemClickCallback listener) {
        this.context = context;
        this.banks = banks;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, giving zero rows.
        return banks == null ? 0 : banks.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BankViewHolder) {
            // The listener goes on the bound holder's own item view.
            holder.itemView.setOnClickListener(new BankItemClickListener(this));
            // Appending an empty string turns a null bank name into the text "null" rather than
            // passing null to setText.
            BankInfoBean bean = banks.get(position);
            ((BankViewHolder)holder).nameView.setText(bean.getBankName() + "");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The last inflated row view is also kept in rootView; inflating with attachToRoot false
        // leaves attaching the row to the RecyclerView.
        rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_province_item, parent, false);
        return new BankViewHolder(rootView);
       
    }
    
    class BankViewHolder extends RecyclerView.ViewHolder{
    	 TextView nameView;	  
   	
        public BankViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);

      }
            
    }

}
