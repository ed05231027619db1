/*
 * Lists ProductListBean products in a RecyclerView, one card per product. Each card shows the
 * name, status badge, annual rate, term in months, type, scale, minimum investment and commission
 * rate. The constructor sets up a universal-image-loader instance and display options alongside
 * the data and the click callback. onCreateViewHolder inflates product_list_item into a
 * ProductHolder. onBindViewHolder fills it, styles the status badge by the proStat code and
 * attaches a ProductClickListener that hands clicks to the ItemClickCallback.
 */
package com.brideria.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brideria.activity.R;
import com.brideria.bean.ProductListBean;

import java.util.List;

/**
 * 产品列表适配器
 */

public class ProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context context;

    private List<ProductListBean> productList;

    private View itemLayout;


    private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
    private com.nostra13.universalimageloader.core.ImageLoader imageLoader;

    /**
     * Package-visible so ProductClickListener can reach it.
     */
    ItemClickCallback clickCallback;

    /**
     * 初始化数据
     *
     * @param ctx      上下文
     * @param listData 产品集合
     */
    public ProductListAdapter(Context ctx, List<ProductListBean> listData,ItemClickCallback clickCallback) {
        this.context = ctx;
        this.productList = listData;
        //图片加载
        this.imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        // RGB_565 stores each pixel in two bytes instead of the four used by ARGB_8888. That
        // halves bitmap memory, at the cost of the alpha channel.
        displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_load_small)
                .showImageForEmptyUri(R.drawable.banner_loading)
                .showImageOnFail(R.drawable.banner_loading)
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
                .build();

        this.clickCallback = clickCallback;
    }

    @Override
    public int getItemCount() {
        // A null productList means no rows.
        return productList == null ? 0 : productList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ProductHolder) {
            // Set again on every bind. The listener keeps only this adapter, so the callback
            // learns the row only from the view.
            holder.itemView.setOnClickListener(new ProductClickListener(this));
            // For example, a product whose getTerm is 12 and getInvestment is 100 shows 12个月 and
            // 起投金额：100万. The commission and annual rate each get a % suffix.
            ProductListBean product = productList.get(position);
            ((ProductHolder) holder).nameView.setText("" + product.getName());
            ((ProductHolder) holder).commissionView.setText(product.getFreeSpliteRate()+"%");


            // The badge text comes from getProStatName, while its colour and background come from
            // this code, so the two are set independently.
            String proStat = product.getProStat();

            ((ProductHolder) holder).typeView.setText("" + product.getProStatName());

            ((ProductHolder) holder).profitView.setText(product.getAnuual() + "%");

            ((ProductHolder) holder).limitView.setText(product.getTerm()+"个月");

            ((ProductHolder) holder).productTypeView.setText("产品类型："+product.getType());

            ((ProductHolder) holder).scaleView.setText("产品规模："+ product.getScale()+"万");

            ((ProductHolder) holder).minMoneyView.setText("起投金额：" + product.getInvestment()+"万");

            // Codes "1", "2" and "3" select the corner_product_yue, corner_product_muji and
            // corner_product_end badge drawables, each with its own text colour. No other code
            // changes the badge style.
            if (proStat.equals("1")){
                ((ProductHolder) holder).typeView.setTextColor(Color.parseColor("#f4524e"));
                ((ProductHolder) holder).typeView.setBackgroundResource(R.drawable.corner_product_yue);
            }else if (proStat.equals("2")){
                ((ProductHolder) holder).typeView.setTextColor(Color.parseColor("#4b7efe"));
                ((ProductHolder) holder).typeView.setBackgroundResource(R.drawable.corner_product_muji);
            }else if (proStat.equals("3")){
                ((ProductHolder) holder).typeView.setTextColor(Color.parseColor("#999999"));
                ((ProductHolder) holder).typeView.setBackgroundResource(R.drawable.corner_product_end);
            }


        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, then width is forced to MATCH_PARENT
        // and height to wrap content.
        itemLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_list_item, parent, false);
        itemLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        return new ProductHolder(itemLayout);

    }

    class ProductHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView typeView;
        TextView profitView;
        TextView limitView;
        TextView extraView;
        TextView productTypeView;
        TextView scaleView;
        TextView minMoneyView;
        TextView commissionView;//佣金

        public ProductHolder(View view) {
            super(view);

            // Each view is looked up once per holder here, so binding does no view lookups.
            nameView = (TextView) view.findViewById(R.id.tv_productName);
            typeView = (TextView) view.findViewById(R.id.tv_type);
            profitView = (TextView) view.findViewById(R.id.tv_profit);
            limitView = (TextView) view.findViewById(R.id.tv_productlimit);
            productTypeView = (TextView) view.findViewById(R.id.tv_strType);
            scaleView = (TextView) view.findViewById(R.id.tv_productScale);
            minMoneyView = (TextView) view.findViewById(R.id.tv_minMoney);
            commissionView = (TextView) view.findViewById(R.id.commision_profit);


        }
    }


}
