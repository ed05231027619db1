/*
 * Feeds a RecyclerView with product rows for a customer: product name, start date, end date, term,
 * the total and personal amounts, and a commission caption. The type given at construction picks
 * that caption for every row. Each bind attaches a CustomDetailClickListener that reports taps
 * through itemClickListener.
 */
package com.brideria.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brideria.activity.R;
import com.brideria.bean.CustomDetailBean;
import com.brideria.utils.AmountFormatter;
import com.brideria.view.listener.OnItemSelectedListener;

import java.util.ArrayList;

public class CustomDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private ArrayList<CustomDetailBean> items;
	private Context context;
	private View itemView;
	/**
	 * Set only in the constructor. A value of 0 selects the contribution-commission caption, and
	 * any other value selects the this-month caption.
	 */
	private int type;
	OnItemSelectedListener itemClickListener;

	public CustomDetailAdapter(Context context,
			ArrayList<CustomDetailBean> items,
			OnItemSelectedListener itemClickListener, int type) {
		this.context = context;
		this.items = items;
		this.itemClickListener = itemClickListener;
		this.type = type;
	}

	@Override
	public int getItemCount() {
		// Returns zero when no list was given instead of throwing.
		return items == null ? 0 : items.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
		if (viewHolder instanceof CustomDetailViewHolder) {
			viewHolder.itemView.setOnClickListener(new CustomDetailClickListener(this));
			// Fields come straight from the bean. The start date gets a caption prefix, the end
			// date and term are shown as given, and both amounts go through Double.valueOf and
			// AmountFormatter.formatGroupedTwoDecimals.
			CustomDetailBean bean = items.get(position);
			((CustomDetailViewHolder) viewHolder).date.setText("预计成立日："
					+ bean.getProdStartDate());
			((CustomDetailViewHolder) viewHolder).dateEnd.setText(bean
					.getProdEndDate());
			((CustomDetailViewHolder) viewHolder).dateLimit.setText(bean
					.getTimeLimit());
			((CustomDetailViewHolder) viewHolder).productName.setText(bean
					.getProdName());
			((CustomDetailViewHolder) viewHolder).totalMoney
					.setText(AmountFormatter.formatGroupedTwoDecimals(Double.valueOf(bean
							.getTransAmt())) + "");
			((CustomDetailViewHolder) viewHolder).myMoney
					.setText(AmountFormatter.formatGroupedTwoDecimals(Double.valueOf(bean
							.getGrossAmt())) + "");

			// Checked on every bind, so each row, recycled ones included, has its caption
			// rewritten. Type 0 shows 贡献佣金(元); type 1 or any other value shows 本月佣金(元).
			if (type == 0) {
				((CustomDetailViewHolder) viewHolder).typeText
						.setText("贡献佣金(元)");
			} else {
				((CustomDetailViewHolder) viewHolder).typeText
						.setText("本月佣金(元)");
			}

		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		itemView = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.wallet_mycustoms_item, parent, false);
		itemView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return new CustomDetailViewHolder(itemView);
	}

	/**
	 * Caches the seven text views of one row, found once by id when the holder is created.
	 */
	class CustomDetailViewHolder extends RecyclerView.ViewHolder {
		TextView productName;
		TextView date;
		TextView dateLimit;
		TextView dateEnd;
		TextView totalMoney;
		TextView myMoney;
		TextView typeText;

		public CustomDetailViewHolder(View itemView) {
			super(itemView);
			productName = (TextView) itemView
					.findViewById(R.id.tv_productname);
			date = (TextView) itemView.findViewById(R.id.tv_data);
			dateEnd = (TextView) itemView.findViewById(R.id.tv_dataend);
			totalMoney = (TextView) itemView.findViewById(R.id.tv_totalmoney);
			myMoney = (TextView) itemView.findViewById(R.id.tv_mymoney);
			typeText = (TextView) itemView.findViewById(R.id.tv_type);
			dateLimit = (TextView) itemView.findViewById(R.id.tv_datalimit);
		}
	}
}
