/*
 * Binds FroductListBean products into RecyclerView rows, each with a memo, a yearly figure shown
 * as a percentage, a title and an icon fetched through Universal Image Loader. Clicks go through
 * ProductItemClickListener to the ItemClickCallback, which receives the view but no position. The
 * full constructor prepares the shared loader and display options that onBindViewHolder needs.
 */
package com.brideria.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.brideria.activity.R;
import com.brideria.bean.FroductListBean;

import java.util.ArrayList;

@SuppressWarnings("unchecked")
public class ProductListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private View rootView;
    private Context context;
    private ArrayList<FroductListBean> products;
    ItemClickCallback listener;
    private ImageLoader imageLoader;
    private DisplayImageOptions imageOptions;
 
    /**
     * Leaves products, listener and the image loader null; with a null list getItemCount returns
     * 0, so no row is bound.
     */
    public  ProductListAdapter2(Context context) {
 		super();
 		this.context = context;
 	}

    public ProductListAdapter2(Context context, ArrayList<FroductListBean> products, ItemClickCallback listener) {
        this.context = context;
        this.products = products;
        this.listener = listener;
        // ImageLoader is a process-wide singleton and must be initialised with a configuration
        // before displayImage is called.
        imageLoader = ImageLoader.getInstance();
        // The same placeholder covers loading, an empty address and failure; images are cached in
        // memory and on disk, decoded as RGB_565 at two bytes per pixel, and scaled exactly to the
        // target view.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_load_small)
                .showImageForEmptyUri(R.drawable.img_load_small)
                .showImageOnFail(R.drawable.img_load_small)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
    }

    @Override
    public int getItemCount() {
        return products == null ? 0 : products.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ProductViewHolder) {
            // The listener goes on the bound holder's own item view.
            holder.itemView.setOnClickListener(new ProductItemClickListener(this));
            // Each text is concatenated with a string, so a null field shows as "null"; a yearly
            // value of 5.2 becomes "5.2%".
            FroductListBean bean = products.get(position);
            ((ProductViewHolder)holder).typeView.setText(""+bean.getMemo());
            ((ProductViewHolder)holder).profitView.setText(""+bean.getYearWall()+"%");
            ((ProductViewHolder)holder).detailView.setText(""+bean.getTitle());
            // With no icon address the image view is not touched and keeps whatever a previous
            // binding left in it.
            if(bean.getIcon()!=null){
                imageLoader.displayImage(bean.getIcon(),((ProductViewHolder)holder).iconView,imageOptions);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_bill_item, parent, false);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ProductViewHolder(rootView);
    }
    
    class ProductViewHolder extends RecyclerView.ViewHolder{
    	TextView typeView;
    	TextView detailView;
    	TextView profitView;
    	ImageView iconView;
        public ProductViewHolder(View itemView) {
            super(itemView);
            typeView = (TextView) itemView.findViewById(R.id.tv_type);
            detailView = (TextView) itemView.findViewById(R.id.tv_detail);
            profitView = (TextView) itemView.findViewById(R.id.tv_profit);
            iconView = (ImageView) itemView.findViewById(R.id.iv_type);
        }
    }

}
