/*
 * Feeds a RecyclerView with commission-detail rows, each showing a user name with a role tag, a
 * phone and a formatted amount. Rows are inflated in onCreateViewHolder and filled in
 * onBindViewHolder. Binding also attaches a CommisionDetailClickListener, which reports taps
 * through the adapter's itemClickListener field.
 */
package com.brideria.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brideria.activity.R;
import com.brideria.bean.MyCommisionDetailBean;
import com.brideria.utils.AmountFormatter;
import com.brideria.view.listener.OnItemSelectedListener;

import java.util.ArrayList;

public class CommisionDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private ArrayList<MyCommisionDetailBean> items;
	private Context context;
	private View itemView;
	OnItemSelectedListener itemClickListener;

	public CommisionDetailAdapter(Context context,
			ArrayList<MyCommisionDetailBean> items,
			OnItemSelectedListener itemClickListener) {
		this.context = context;
		this.items = items;
		this.itemClickListener = itemClickListener;
	}

	@Override
	public int getItemCount() {
		// Returns zero for a null list instead of throwing.
		return items == null ? 0 : items.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
		if (viewHolder instanceof CommisionDetailViewHolder) {
			// A new listener is created on every bind and carries no position, so the callback
			// receives only the view.
			viewHolder.itemView.setOnClickListener(new CommisionDetailClickListener(this));
			MyCommisionDetailBean bean = items.get(position);
			// The role is compared as text, so only the exact string "02" gets the 客户 suffix.
			// Every other value, including null (which becomes "null"), gets the 业务 suffix.
			if ((bean.getRoleType() + "").equals("02")) {
				((CommisionDetailViewHolder) viewHolder).companyName
						.setText(bean.getUserName() + "(客户)");
			} else {
				((CommisionDetailViewHolder) viewHolder).companyName
						.setText(bean.getUserName() + "(业务)");
			}

			((CommisionDetailViewHolder) viewHolder).phone.setText(bean
					.getUserMp() + "");
			((CommisionDetailViewHolder) viewHolder).investMoney
					.setText(AmountFormatter.formatGroupedTwoDecimals(Double.valueOf(bean
							.getGrossAmt()) )
							+ "");
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		itemView = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.commision_detail_item, parent, false);
		itemView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return new CommisionDetailViewHolder(itemView);
	}

	/**
	 * Finds the row's text views once by id, so binding does not search the hierarchy again for
	 * each position.
	 */
	class CommisionDetailViewHolder extends RecyclerView.ViewHolder {
		TextView companyType;
		TextView companyName;
		TextView phone;
		TextView investMoney;

		public CommisionDetailViewHolder(View itemView) {
			super(itemView);
			companyName = (TextView) itemView
					.findViewById(R.id.tv_companyname);
			companyType = (TextView) itemView.findViewById(R.id.tv_companytype);
			phone = (TextView) itemView.findViewById(R.id.tv_phone);
			investMoney = (TextView) itemView.findViewById(R.id.tv_invertmoney);
		}
	}
}
