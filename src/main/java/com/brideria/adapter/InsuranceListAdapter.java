/*
 * Binds insurance product beans into RecyclerView rows with name, description, minimum amount,
 * promotion rate and a thumbnail loaded through Universal Image Loader. One shared loader and one
 * set of display options, both set up in the constructor, serve every row. The first three
 * positions keep the name view's compound drawables from the layout, and later positions have them
 * removed.
 */
package com.brideria.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brideria.activity.R;
import com.brideria.bean.InsuranceListBean;
import com.brideria.view.listener.OnItemSelectedListener;

import java.util.List;

public class InsuranceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
	  private Context context;
	    private List<InsuranceListBean> insurances;
	    OnItemSelectedListener listener;
	    /**
	     * The process-wide instance from ImageLoader.getInstance(), which the library requires to
	     * be initialized with a configuration before displayImage is called.
	     */
	    private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
	    private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
	    public InsuranceListAdapter(Context context,
	    		List<InsuranceListBean> insurances,OnItemSelectedListener listener) {
	        super();
	        this.context = context;
	        this.insurances=insurances;
	        this.listener=listener;
	        imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
	        // RGB_565 stores two bytes per pixel without alpha, half the memory of ARGB_8888, and
	        // EXACTLY scales the decoded image down to the target view size.
	        displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.insurance_loading) // 设置图片下载期间显示的图片
			.showImageForEmptyUri(R.drawable.banner_loading) // 设置图片Uri为空或是错误的时候显示的图片
			.showImageOnFail(R.drawable.banner_loading) // 设置图片加载/解码过程中错误时候显示的图片
			.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
			.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
			.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY).build();
	    }
	    @Override
	    public int getItemCount() {
	        // A null list counts as zero rows.
	        return (insurances) == null ? 0 : insurances.size();
	    }
	    @Override
	    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
	        if (holder instanceof InsuranceViewHolder) {
	        	// Attaches a new ItemClickForwarder holding this adapter on every bind.
	        	holder.itemView.setOnClickListener(new ItemClickForwarder(this));
	        	 InsuranceListBean bean =insurances.get(position);
	        	 ((InsuranceViewHolder) holder).nameText.setText(""+bean.getInsuranceName());
	        	 ((InsuranceViewHolder) holder).contentText.setText(""+bean.getDepict());
	        	 ((InsuranceViewHolder) holder).minMoneyText.setText("￥"+bean.getStrMimnAmt());
	        	 ((InsuranceViewHolder) holder).profitText.setText("最高推广费: " + bean.getStrSpreadExpenses()+"%");
	        	 // A missing thumbnail or an empty URL takes the first branch; the empty URI still
	        	 // goes through the loader, so the empty-URI drawable replaces whatever a recycled
	        	 // row showed.
	        	 if(bean.getThumbnail()==null||TextUtils.isEmpty(bean.getThumbnail().getImageUrl()))
	        	{
	        		 imageLoader.displayImage(""+"", 
	     			    ((InsuranceViewHolder) holder).iconImage, displayOptions);
	        	}
	        	 
	        	 else
	        	 {
	        		 imageLoader.displayImage(""+bean.getThumbnail().getImageUrl(), 
	     			    ((InsuranceViewHolder) holder).iconImage, displayOptions);
	        	 }
	        		
	        	// Positions 0, 1 and 2 restore the drawables saved when the holder was created,
	        	// and position 3 onward clears them. Restoring is needed because a recycled holder
	        	// may have been cleared for a later row.
	        	if(position>2)
	        	((InsuranceViewHolder) holder).nameText.setCompoundDrawables(null, null, null, null);
	        	else
	        	{
	        		Drawable[] d = ((InsuranceViewHolder) holder).nameDrawables;
	        		((InsuranceViewHolder) holder).nameText.setCompoundDrawables(d[0], d[1], d[2], d[3]);
	        	}
	        }
	       
}
	    
	    @Override
	    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
	    			rootView=LayoutInflater.from(parent.getContext()).inflate(
	    					R.layout.wallet_insurance_item, parent,false);
	    			rootView.setLayoutParams(new ViewGroup.LayoutParams(
	    					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	                return new InsuranceViewHolder(rootView);
	       }
	    /**
	     * The row view most recently inflated by onCreateViewHolder.
	     */
	    private View rootView;
	    class InsuranceViewHolder extends RecyclerView.ViewHolder {
	        TextView nameText, contentText, profitText,minMoneyText;
	        ImageView iconImage;
	        /**
	         * Captured once from the layout in the constructor, before any bind can clear them, so
	         * that early rows can get them back.
	         */
	        Drawable[] nameDrawables;

	        public InsuranceViewHolder(View rootView) {
	            super(rootView);
	            this.nameText = (TextView) rootView.findViewById(R.id.insurance_type);
	            this.contentText = (TextView) rootView
	                    .findViewById(R.id.insurance_content);
	            this.profitText = (TextView) rootView.findViewById(R.id.insurance_profitmoney);
	            this.minMoneyText= (TextView) rootView.findViewById(R.id.insurance_minmoney);
	            this.iconImage=(ImageView) rootView.findViewById(R.id.iv_insurance);
	            this.nameDrawables = nameText.getCompoundDrawables();
	        }
	    }
}
