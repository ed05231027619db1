/*
 * Supplies ListView rows for a list of WalletfinacinglistItemInfo items. updateData swaps in a new
 * list and asks the ListView to redraw, while getCount and getItem read whichever list is current.
 * getView inflates the row layout once per new row and reuses it through a holder stored as the
 * view tag. An ItemActionListener passed to the constructor declares a callback taking a position
 * and an action type.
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
 * 类名： WalletFinacingAdapter
 * <p>
 * 功能：理财列表适配器
 */
public class WalletFinacingAdapter extends BaseAdapter {

    private Context context;
    private List<WalletfinacinglistItemInfo> items;
    private ItemActionListener actionListener;

    public WalletFinacingAdapter(Context context, List<WalletfinacinglistItemInfo> items, ItemActionListener actionListener) {
        this.context = context;
        this.items = items;
        this.actionListener = actionListener;
    }

    /**
     * Keeps the given list reference rather than a copy, then notifyDataSetChanged makes the
     * ListView call getCount and getView again. A null list would make getCount throw.
     */
    public void updateData(List<WalletfinacinglistItemInfo> items) {
        this.items = items;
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
        // Ids equal positions, so they change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WalletFinacingViewHolder holder = null;
        if (convertView == null) {
            holder = new WalletFinacingViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.wallet_extramoney_item, null);
            convertView.setTag(holder);
        } else {
            // A recycled row brings back the holder it was tagged with when first inflated.
            holder = (WalletFinacingViewHolder) convertView.getTag();
        }
		return convertView;
	}

	private final class WalletFinacingViewHolder {
		public TextView productName;
		public TextView totalAmount;
		public TextView annualRate;
		public TextView remainingDays;
		private TextView statusText;
		private LinearLayout progressLayout;
		private RoundProgressBarWidthNumber progressBar;
		private LinearLayout footerLayout;
		public TimerTextView countdownText;
		private Button actionButton;
	}

	public interface ItemActionListener {
		void onAction(int position, int actionType);
	}
}
