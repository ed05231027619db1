/*
 * RecyclerView adapter that shows each HomeListBean as a row with its getSubMerName value and two
 * amounts passed through AmountFormatter. Each bound row gets a click handler that forwards the
 * tap to the OnItemSelectedListener given at construction. The constructor also takes the shared
 * ImageLoader and builds display options with placeholder drawables and caching and scaling
 * settings.
 */
package com.brideria.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brideria.activity.R;
import com.brideria.bean.HomeListBean;
import com.brideria.utils.AmountFormatter;
import com.brideria.view.listener.OnItemSelectedListener;

import java.util.List;

public class InsuranceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<HomeListBean> items;
    /**
     * Package-visible so InsuranceItemClickListener can call it.
     */
    OnItemSelectedListener clickListener;
    /**
     * Holds only the most recently inflated row; each onCreateViewHolder overwrites it.
     */
    private View itemView;
    private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
    private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;

    public InsuranceAdapter(Context context, List<HomeListBean> items, OnItemSelectedListener clickListener) {
        this.context = context;
        this.items = items;
        this.clickListener = clickListener;
        imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        // RGB_565 stores two bytes per pixel with no alpha, half of ARGB_8888; EXACTLY scales each
        // image down to the target view size.
        displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.insurance_loading) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.banner_loading)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.banner_loading) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
                .build();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only InsuranceViewHolder rows are bound; onCreateViewHolder creates no other kind.
        if (holder instanceof InsuranceViewHolder) {

            //设置监听
            holder.itemView.setOnClickListener(new InsuranceItemClickListener(this));
            // A fresh click listener is set on every bind and carries no position, so the callback
            // receives the view and a null string.
            HomeListBean item = items.get(position);
            ((InsuranceViewHolder) holder).companyName.setText("" + item.getSubMerName());
            ((InsuranceViewHolder) holder).tranMoney.setText("" + AmountFormatter.formatGroupedTwoDecimals(item.getTransAmt()));
            ((InsuranceViewHolder) holder).investMoney.setText("" + AmountFormatter.formatGroupedTwoDecimals(item.getGrossAmt()));
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false lets RecyclerView attach the row
        // itself; the params are then replaced with full width and content height.
        itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.wallet_insurance_new_item, parent, false);
        itemView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new InsuranceViewHolder(itemView);
    }

    class InsuranceViewHolder extends RecyclerView.ViewHolder {
        TextView companyName;
        TextView tranMoney, investMoney;

        public InsuranceViewHolder(View itemView) {
            super(itemView);

            companyName = (TextView) itemView.findViewById(R.id.tv_companyname);
            tranMoney = (TextView) itemView.findViewById(R.id.tv_tranmoney);
            investMoney = (TextView) itemView.findViewById(R.id.tv_invertmoney);
        }
    }
}
