/*
 * Fills a ListView with wallet investment products, each row showing a progress ring, name, term,
 * minimum amount, yield, a recommend button and a countdown timer. Views are recycled through a
 * holder in the view tag. Both the row and its button report taps through ItemLayoutClickListener
 * and ItemButtonClickListener to one ProductActionListener, as a view id plus a position. The
 * holder remembers which item its timer was loaded for, so scrolling does not restart a running
 * countdown.
 */
package com.brideria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brideria.activity.R;
import com.brideria.bean.WalletfinacinglistItemInfo;
import com.brideria.view.RoundProgressBarWidthNumber;
import com.brideria.view.TimerTextView;

import java.util.List;

/**
 * 钱夹理财ListView适配器
 */
public class WalletFinacingListAdapter extends BaseAdapter {
	
	private Context context;
	private List<WalletfinacinglistItemInfo> items;
	/**
	 * Package-private so the two click listener classes can call it.
	 */
	ProductActionListener listener;
	
	
	public interface ProductActionListener {
		/**
		 * viewId is either the row layout's id or the button's id, which lets one callback tell
		 * the two taps apart.
		 */
		public void onItemAction(int viewId, int position);
	}
	
	public WalletFinacingListAdapter(Context context,  List<WalletfinacinglistItemInfo> items, ProductActionListener listener) {
		super();
		this.context = context;
		this.items = items;
		this.listener = listener;
	}
	
	/**
	 * Swaps in a new list and asks the ListView to rebind every visible row.
	 */
	public void setItems(List<WalletfinacinglistItemInfo> items){
		this.items=items;
		notifyDataSetChanged();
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
		WalletItemViewHolder holder = null;
		if (convertView == null) {
			holder = new WalletItemViewHolder();
			
			convertView = LayoutInflater.from(context).inflate(R.layout.wallet_finacing_list_item2, null);
			holder.progressView = (RoundProgressBarWidthNumber) convertView.findViewById(R.id.wallet_finacinglistitem_progress);//圆形进度条
			holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.wallet_finacing_listitem_Linear);//整个ListItem
			holder.buyButton = (Button) convertView.findViewById(R.id.wallet_finacinglistitem_Button);//抢购按钮
			holder.balanceTimeLayout = (LinearLayout) convertView.findViewById(R.id.wallet_finacinglistitem_balancetimeLinear);//结束时间

			holder.timeDescView = (TextView) convertView.findViewById(R.id.wallet_finacinglistitem_timetDesc);//距离购买结束信息

			holder.productName = (TextView) convertView.findViewById(R.id.wallet_finacinglistitem_proname);//产品名称
			holder.timeLimitView  = (TextView) convertView.findViewById(R.id.wallet_finacinglistitem_timelimit);//结束时间
			holder.amountView  = (TextView) convertView.findViewById(R.id.wallet_finacinglistitem_mimnAmt);//最小投入
			holder.yieldView  = (TextView) convertView.findViewById(R.id.wallet_finacinglistitem_yield);
			
			holder.delayTimer  = (TimerTextView) convertView.findViewById(R.id.wallet_finacinglistitem_descrip);
			convertView.setTag(holder);
		}else{
			holder = (WalletItemViewHolder) convertView.getTag();
		}
		
        // Listeners are recreated on every bind because a recycled view may now show a different
        // position.
        holder.itemLayout.setOnClickListener(new ItemLayoutClickListener(this, position));

        holder.buyButton.setOnClickListener(new ItemButtonClickListener(this, position));
		
		holder.progressView.setProgress(items.get(position).getProgress());//圆弧进度百分比
		holder.progressView.setText(items.get(position).getTotalamount());//圆弧进度条金额显示
		holder.productName.setText(items.get(position).getAllProductName()+"  "+items.get(position).getProductName());//产品名称
		holder.timeLimitView.setText(items.get(position).getTimelimit());//理财时间
		holder.amountView.setText(items.get(position).getMimnAmt()+"元");//最小投资金额
		holder.yieldView.setText(items.get(position).getYield());//理财收益
		
		holder.buyButton.setTextColor(context.getResources().getColor(R.color.bt_color));
		
        // Every state branch below leaves this same text on the button and makes it clickable.
        holder.buyButton.setText("推荐给好友");
		 /* 
		  * 产品状态，S:认购中；I：预热中； C：认购成功；
		  */
        if("S".equals(items.get(position).getState())){//距离产品卖光
        	holder.delayTimer.setState("S");//设置状态
       	    holder.balanceTimeLayout.setVisibility(View.GONE);//隐藏卖光倒计时
 
       	    holder.buyButton.setClickable(true);//按钮可点击
       	    holder.timeDescView.setText("距离购买结束还有:");//购买
		}else if("I".equals(items.get(position).getState())){//距离产品发行		    
			holder.timeDescView.setText("距离购买开始还有:");//发行
		    holder.buyButton.setText("推荐给好友");
		    holder.delayTimer.setState("I");//设置状态
		    holder.balanceTimeLayout.setVisibility(View.GONE);//隐藏卖光
		    holder.buyButton.setClickable(true);//按钮可点击
		}else if("C".equals(items.get(position).getState())){//认购成功
			holder.buyButton.setText("推荐给好友");
			holder.balanceTimeLayout.setVisibility(View.GONE);//隐藏卖光
		    holder.buyButton.setClickable(true);//按钮可点击
		}else{
			  holder.buyButton.setText("推荐给好友");
			  holder.buyButton.setClickable(true);//按钮可点击
			
		}
        
        // A running timer keeps its countdown while the row shows the same item; otherwise it is
        // loaded, and started if idle.
        if (!holder.delayTimer.isRunning() || holder.timerItem != items.get(position)) {
            // The item is remembered by reference, so a list replaced through setItems with new
            // objects forces a reload even when the content is equal.
            holder.timerItem = items.get(position);
            String delay = items.get(position).getDelay();
            if (delay != null && delay.length() > 0) {
                // The delay is expected as four colon-separated numbers: "1:02:30:15" gives
                // setTime(1, 2, 30, 15), and Long.valueOf throws NumberFormatException on a
                // non-numeric part.
                String[] s = delay.split(":");
                // With fewer than four parts the time is not set, yet an idle timer is still
                // started below.
                if (s.length >= 4) {
                	holder.delayTimer.setTime(Long.valueOf(s[0]), Long.valueOf(s[1]), Long.valueOf(s[2]), Long.valueOf(s[3]));
                }
                if (!holder.delayTimer.isRunning()) {
                    holder.delayTimer.run();
                }
            }
        }		
		return convertView;
	}
	
	/**
	 * Holds the looked-up row views plus the item whose delay the timer was last loaded from.
	 */
	private final class WalletItemViewHolder{
		private RoundProgressBarWidthNumber progressView;
		private LinearLayout itemLayout;
		private Button buyButton;
		private LinearLayout balanceTimeLayout;

		private TextView timeDescView;

		public TextView productName;
		public TextView  timeLimitView;
		public TextView  amountView;
		public TextView  yieldView;
		
		public TimerTextView delayTimer;
		public WalletfinacinglistItemInfo timerItem;

	}

	
}
