package com.brideria.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.c.a.b.c_2;
import com.c.a.b.d_2;
import com.c.a.b.a.e;
import com.brideria.activity.R;
import com.brideria.bean.FroductListBean;

import java.util.ArrayList;

@SuppressWarnings("unchecked")
public class ProductListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private View rootView;
    private Context context;
    private ArrayList<FroductListBean> products;
    ItemClickCallback listener;
    private d_2 imageLoader;
    private c_2 imageOptions;
 
    /**
     * This constructor leaves the list null, so getItemCount reports 0 and no row is bound; the
     * listener and image fields stay null.
     */
    public  ProductListAdapter2(Context context) {
 		super();
 		this.context = context;
 	}

    public ProductListAdapter2(Context context, ArrayList<FroductListBean> products, ItemClickCallback listener) {
        this.context = context;
        this.products = products;
        this.listener = listener;
        imageLoader = d_2.a();
        // One options object is built here and reused for every row.
        imageOptions = new c_2.a_2()
                .a(R.drawable.img_load_small)
                .b(R.drawable.img_load_small)
                .c(R.drawable.img_load_small)
                .b(true)
                .c(true)
                .a(Bitmap.Config.RGB_565)
                .a(e.EXACTLY)
                .d();
    }

    @Override
    public int getItemCount() {
        return products == null ? 0 : products.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ProductViewHolder) {
            // The listener goes on the view from the most recent onCreateViewHolder, which is held
            // in rootView.
            rootView.setOnClickListener(new ProductItemClickListener(this));
            // Adding "" shows null fields as the text "null"; the profit gets a % suffix, e.g.
            // yearWall 6.5 shows "6.5%".
            FroductListBean bean = products.get(position);
            ((ProductViewHolder)holder).typeView.setText(""+bean.getMemo());
            ((ProductViewHolder)holder).profitView.setText(""+bean.getYearWall()+"%");
            ((ProductViewHolder)holder).detailView.setText(""+bean.getTitle());
            // With a null icon no load starts, and the image view is left as it was.
            if(bean.getIcon()!=null){
                imageLoader.a(bean.getIcon(),((ProductViewHolder)holder).iconView,imageOptions);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated against the parent for its layout params but not attached.
        rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_bill_item, parent, false);
        // Replaces the inflated params so the row fills the width and wraps its height.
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
