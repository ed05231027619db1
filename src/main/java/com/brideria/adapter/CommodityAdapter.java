/*
 * Builds ListView rows for goods described by maps holding a name, prices, a stock count, a new
 * flag and an image address, then starts an image load for each row. CommodityImageCallback
 * applies the loaded picture and relies on the image view's tag holding that row's image address,
 * so the tag has to be set before loading starts.
 */
package com.brideria.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brideria.activity.R;
import com.brideria.bean.AsyncImageLoader;

import java.util.List;
import java.util.Map;

/**
 * 商品LIST适配器
 */
public class CommodityAdapter extends BaseAdapter {
	
	private List<Map<String,Object>>items;
	Context context;
	
	public CommodityAdapter(Context context, List<Map<String,Object>>items) {
		super();
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Every call inflates a fresh row and a new holder, whether or not a recycled view is
		// passed in.
		CommodityViewHolder holder = new CommodityViewHolder();
		convertView = LayoutInflater.from(context).inflate(R.layout.view_commodity_item, null);
		holder.iconView =  (ImageView) convertView.findViewById(R.id.commodity_item_icon);
		holder.nameView =(TextView) convertView.findViewById(R.id.commodity_name);
		holder.currentPriceView =(TextView) convertView.findViewById(R.id.commodity_currentPrice);
		holder.originalCostView =(TextView) convertView.findViewById(R.id.commodity_originalCost);
		holder.countView =(TextView) convertView.findViewById(R.id.commodity_count);
		// Sets the strike-through paint flag so the original price is drawn crossed out.
		holder.originalCostView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG );
		holder.newView = (TextView) convertView.findViewById(R.id.commodity_isnew);
		
		// Values below are read with toString(), so goodsName, currentPrice, originalPrice,
		// stockNum and imageAddr must each be present and non-null, or a NullPointerException is
		// thrown.
		convertView.setTag(holder);
		
		//商品名称
		holder.nameView.setText(items.get(position).get("goodsName").toString());
		//商品现价
		holder.currentPriceView.setText(items.get(position).get("currentPrice").toString());
		//商品原价
		holder.originalCostView.setText(items.get(position).get("originalPrice").toString());
		//商品数量
		holder.countView.setText("数量: "+items.get(position).get("stockNum").toString());
		// Only the String "Y" marks the goods as new; INVISIBLE rather than GONE keeps the badge's
		// space so every row keeps the same layout.
		if("Y".equals(items.get(position).get("usrNewFlag"))){
			holder.newView.setVisibility(View.VISIBLE);
		}else{
			holder.newView.setVisibility(View.INVISIBLE);
		}
		//商品图片
		holder.iconView.setTag(items.get(position).get("imageAddr").toString());
		
		//设置图片
		loadImage(items.get(position).get("imageAddr").toString(),
				holder.iconView);
		
		return convertView;
	}
	/**
	 * 异步加载图片
	 * @param imageUrl 图片地址
	 */
	private void loadImage(String imageUrl, final ImageView imageIcon) {
		// A new loader is created on every call; the callback keeps the adapter so it can reach
		// the adapter's context for the fallback image.
		AsyncImageLoader loader = new AsyncImageLoader();
		loader.loadDrawable(imageUrl,
				new CommodityImageCallback(this, imageIcon));
	}

	
	private class CommodityViewHolder{
		 private ImageView iconView;
		 private TextView nameView;
		 private TextView currentPriceView;
		 private TextView originalCostView;
		 private TextView countView;
		 private TextView newView;
	}
}
