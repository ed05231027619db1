/*
 * Shows a list of BaseInfobean entries in a RecyclerView, one row per entry, with the entry's name
 * and content in two text views. onCreateViewHolder inflates the baseinfo_item row and wraps it in
 * a BaseInfoHolder. onBindViewHolder fills that holder from the entry at the position and installs
 * a BaseInfoClickListener, which calls back into the ItemClickCallback held here.
 */
package com.brideria.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brideria.activity.R;
import com.brideria.bean.BaseInfobean;

import java.util.ArrayList;

public class BaseInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context context;

    private ArrayList<BaseInfobean> infoList;

    private View itemLayout;

    /**
     * Package-visible so BaseInfoClickListener can reach it. Each row click arrives here with a
     * null value, so the callback learns the row only from the clicked view.
     */
    ItemClickCallback clickCallback;


    /**
     * 初始化数据
     *
     * @param ctx      上下文
     * @param listData 数据集合
     */
    public BaseInfoAdapter(Context ctx, ArrayList<BaseInfobean> listData,ItemClickCallback clickCallback) {
        this.context = ctx;
        this.infoList = listData;
        this.clickCallback = clickCallback;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView asks for no rows.
        return infoList == null ? 0 : infoList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof BaseInfoHolder) {
            // A new listener is set on every bind. It carries only this adapter, not the position
            // or the entry.
            holder.itemView.setOnClickListener(new BaseInfoClickListener(this));
            BaseInfobean  infobean = infoList.get(position);
            ((BaseInfoHolder) holder).moneyView.setText(infobean.getName());
            ((BaseInfoHolder) holder).profitView.setText(infobean.getContent());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, then width is forced to MATCH_PARENT
        // and height to wrap content.
        itemLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.baseinfo_item, parent, false);
        itemLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        return new BaseInfoHolder(itemLayout);
    }

    class BaseInfoHolder extends RecyclerView.ViewHolder {
        TextView moneyView;
        TextView profitView;


        public BaseInfoHolder(View view) {
            super(view);

            moneyView = (TextView) view.findViewById(R.id.tv_money);
            profitView = (TextView) view.findViewById(R.id.tv_profit);
        }
    }


}
