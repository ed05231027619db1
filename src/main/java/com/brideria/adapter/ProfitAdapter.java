/*
 * Lists Profitbean tiers in a RecyclerView, one row per tier, showing an amount range and its
 * annual rate. onCreateViewHolder inflates profit_item into a ProfitHolder. onBindViewHolder fills
 * both texts and attaches a ProfitClickListener, which reports clicks to the ItemClickCallback
 * kept here with a null value.
 */
package com.brideria.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brideria.activity.R;
import com.brideria.bean.Profitbean;

import java.util.ArrayList;

public class ProfitAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context context;

    private ArrayList<Profitbean> profitList;

    private View itemLayout;

    /**
     * Package-visible so ProfitClickListener can reach it.
     */
    ItemClickCallback clickCallback;


    /**
     * 初始化数据
     *
     * @param ctx      上下文
     * @param listData 收益集合
     */
    public ProfitAdapter(Context ctx, ArrayList<Profitbean> listData,ItemClickCallback clickCallback) {
        this.context = ctx;
        this.profitList = listData;
        this.clickCallback = clickCallback;
    }

    @Override
    public int getItemCount() {
        // A null profitList counts as zero rows.
        return profitList == null ? 0 : profitList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ProfitHolder) {
            holder.itemView.setOnClickListener(new ProfitClickListener(this));
            // The range text joins the two bounds with a dash and a 万元 suffix, and the rate gets
            // %. For example, initial 10, end 50 and anuual 5.2 show 10-50万元 and 5.2%.
            Profitbean profitbean = profitList.get(position);
           ((ProfitHolder) holder).rangeView.setText(profitbean.getInitialValue()+"-"+profitbean.getEndValue()+"万元");
            ((ProfitHolder) holder).rateView.setText(profitbean.getAnuual()+"%");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, then width is forced to MATCH_PARENT
        // and height to wrap content.
        itemLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.profit_item, parent, false);
        itemLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        return new ProfitHolder(itemLayout);
    }

    class ProfitHolder extends RecyclerView.ViewHolder {
        TextView rangeView;
        TextView rateView;


        public ProfitHolder(View view) {
            super(view);

            // The range goes to tv_money and the rate to tv_profit in profit_item.
            rangeView = (TextView) view.findViewById(R.id.tv_money);
            rateView = (TextView) view.findViewById(R.id.tv_profit);
        }
    }


}
