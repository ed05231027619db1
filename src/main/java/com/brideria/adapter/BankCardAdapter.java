/*
 * Feeds a RecyclerView with bank-card rows. onCreateViewHolder inflates the row layout, and
 * onBindViewHolder masks the card number, shows the bank name and picks a logo drawable by bank
 * code. Each bind also attaches a new BankCardClickListener, which reports taps through the
 * adapter's itemClickListener field.
 */
package com.brideria.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brideria.activity.R;
import com.brideria.bean.MyBankCardListBean;
import com.brideria.utils.ResourceIds;

import java.util.ArrayList;

public class BankCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private ArrayList<MyBankCardListBean> cards;
	private Context context;
	private View itemView;
	ItemClickCallback itemClickListener;

	public BankCardAdapter(Context context,
			ArrayList<MyBankCardListBean> cards, ItemClickCallback itemClickListener) {
		this.context = context;
		this.cards = cards;
		this.itemClickListener = itemClickListener;
	}

	@Override
	public int getItemCount() {
		// A null list is treated as empty rather than failing.
		return cards == null ? 0 : cards.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
		if (viewHolder instanceof BankCardViewHolder) {
			viewHolder.itemView.setOnClickListener(new BankCardClickListener(this));
			MyBankCardListBean bean = cards.get(position);
			// Concatenating with an empty string turns a null number into the four-character text
			// "null". That fails the length check below, so the field is blanked.
			String bankCard = bean.getBankCardNo() + "";
			// Only numbers longer than four characters are masked, keeping the first and last
			// four. For example, 1234567890123456 shows as 1234 **** **** 3456, while a number of
			// four or fewer characters shows nothing.
			if (!TextUtils.isEmpty(bankCard) && bankCard.length() > 4) {
				((BankCardViewHolder) viewHolder).bankNum.setText(bankCard
						.substring(0, 4)
						+ " **** **** "
						+ bankCard.substring(bankCard.length() - 4));
			} else {
				((BankCardViewHolder) viewHolder).bankNum.setText("");
			}
			((BankCardViewHolder) viewHolder).bankName.setText(bean
					.getBankName() + "");
			setBankLogo(((BankCardViewHolder) viewHolder).bankLogo,
					bean.getBankCode() + "");
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		itemView = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.list_bankcard_item, parent, false);
		itemView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return new BankCardViewHolder(itemView);
	}

	class BankCardViewHolder extends RecyclerView.ViewHolder {
		ImageView bankLogo;
		TextView bankNum;
		TextView bankName;

		public BankCardViewHolder(View itemView) {
			super(itemView);
			bankLogo = (ImageView) itemView.findViewById(R.id.iv_banklogo);
			bankName = (TextView) itemView.findViewById(R.id.tv_bankname);
			bankNum = (TextView) itemView.findViewById(R.id.tv_banknum);
		}
	}

	/**
	 * Looks up a drawable named "icon" + code + "bank" and treats a zero id as no icon. Visibility
	 * is set in both branches, so a recycled row does not keep a logo shown for another card, and
	 * INVISIBLE keeps the logo's space in the layout.
	 */
	private void setBankLogo(ImageView imageView, String bankCode) {
		if (getBankIconResId(bankCode) != 0) {
			imageView.setImageResource(getBankIconResId(bankCode));
			imageView.setVisibility(View.VISIBLE);
		} else {
			imageView.setVisibility(View.INVISIBLE);
		}
	}

	public int getBankIconResId(String bankcode) {
		return ResourceIds.getDrawableId(context, "icon" + bankcode
				+ "bank");
	}
}
