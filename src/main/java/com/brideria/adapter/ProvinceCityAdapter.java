/*
 * Shows ProvinceCityBean entries by area name in a RecyclerView and forwards taps to the
 * ItemClickCallback given at construction. Each bind attaches a fresh ProvinceClickListener to the
 * row. That listener reaches the callback through this adapter's package-visible listener field. A
 * null list counts as zero rows.
 */
package com.brideria.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brideria.activity.R;
import com.brideria.bean.ProvinceCityBean;

import java.util.ArrayList;

public class ProvinceCityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context context;
    private ArrayList<ProvinceCityBean> provinces;
    private View itemView;

    /**
     * Package-private so ProvinceClickListener can call it.
     */
    ItemClickCallback listener;

    public ProvinceCityAdapter(Context context, ArrayList<ProvinceCityBean> provinces, ItemClickCallback listener) {
        this.context = context;
        this.provinces = provinces;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return provinces == null ? 0 : provinces.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ProvinceViewHolder) {
            // Setting a listener on each bind replaces the one the recycled row carried from its
            // previous position.
            holder.itemView.setOnClickListener(new ProvinceClickListener(ProvinceCityAdapter.this));
            ProvinceCityBean bean = provinces.get(position);
            ((ProvinceViewHolder) holder).nameText.setText(bean.getAreaName()+"");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row RecyclerView layout params
        // without adding it; RecyclerView attaches it itself.
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_province_item, parent, false);
        return new ProvinceViewHolder(itemView);
    }


    //定义viewHolder
    class ProvinceViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;

        public ProvinceViewHolder(View v) {
            super(v);
            nameText = (TextView)v.findViewById(R.id.tv_name);
        }
    }

}
