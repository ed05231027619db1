/*
 * Lists payment methods from string maps, each with a bankId and a payMethod label. A row without
 * a bankId becomes the fixed new-card entry with an arrow. The wallet row is enabled or greyed out
 * by comparing a balance parsed from its label with the constructor's amount. Any other bankId
 * shows its label and an icon looked up by resource name. Every branch sets icon and arrow
 * visibility, so recycled rows carry nothing over.
 */
package com.brideria.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brideria.activity.R;
import com.brideria.utils.ResourceIds;

import java.util.HashMap;
import java.util.List;

public class PayMethodAdapter extends BaseAdapter {

	private List<HashMap<String, String>> list;

	private Context context;

	/**
	 * Stays null when the two-argument constructor is used, which makes the wallet row skip the
	 * balance check.
	 */
	private String amount;

	public PayMethodAdapter(Context context, List<HashMap<String, String>> list
			, String amount) {

		super();

		this.context = context;

		this.list = list;

		this.amount = amount;

	}


	public PayMethodAdapter(Context context, List<HashMap<String, String>> list) {

		super();

		this.context = context;

		this.list = list;

	}


	public void setData(List<HashMap<String, String>> list) {

		this.list = list;

		notifyDataSetChanged();

	}


	@Override

	public int getCount() {

		return list.size();

	}


	@Override

	public Object getItem(int position) {

		return list.get(position);

	}


	@Override

	public long getItemId(int position) {

		return position;

	}


	@Override

	public View getView(int position, View convertView, ViewGroup parent) {

		PayMethodViewHolder holder = null;

		if (convertView == null) {

			holder = new PayMethodViewHolder();

			convertView = LayoutInflater.from(context).inflate(R.layout.exchangepaymethodlist_item, null);

			holder.nameText = (TextView) convertView.findViewById(R.id.exchangedpaymethod_item);

			holder.iconImage = (ImageView) convertView.findViewById(R.id.exchangedpaymethod_itemimg);

			holder.arrowImage = (ImageView) convertView.findViewById(R.id.exchangePayImageViewArrow);


			convertView.setTag(holder);

		} else {

			holder = (PayMethodViewHolder) convertView.getTag();

		}

		String bankId = list.get(position).get("bankId");

		String payMethod = list.get(position).get("payMethod");

		// A missing bankId marks the add-new-card row: fixed label and color, arrow shown, icon
		// hidden.
		if (bankId == null) {

			holder.nameText.setText("使用新卡支付");

			holder.nameText.setTextColor(Color.parseColor("#1d84ee"));

			holder.arrowImage.setVisibility(View.VISIBLE);

			holder.iconImage.setVisibility(View.GONE);

		} else {

			holder.nameText.setTextColor(Color.parseColor("#666666"));

			holder.arrowImage.setVisibility(View.GONE);

			holder.iconImage.setVisibility(View.VISIBLE);

			if ("wallet".equals(bankId)) {

				// With no amount the wallet row is shown enabled, without highlighting.
				if (amount != null && amount.length() > 0) {

					try {

						float amount1 = Float.parseFloat(amount);

						float payMethod1 = 0;

						// Labels of six characters or fewer leave the balance at 0, so any
						// positive amount greys the row out.
						if (payMethod != null && payMethod.length() > 6) {

							// wallet balance parsed from the label, without thousands separators
							String withoutCommas = payMethod.replaceAll(",", "");

							// Drops the first six characters and the last one of the comma-free
							// label: for a 12-character label, indices 6 to 10 are parsed.
							payMethod1 = Float.parseFloat(withoutCommas.substring(6, withoutCommas.length()-1));

						}

						// A balance below the amount greys the row and shows the disabled wallet
						// icon; an equal balance counts as enough.
						if (payMethod1 < amount1) {

							holder.nameText.setText(payMethod);

							holder.nameText.setTextColor(Color.parseColor("#e0e0e0"));

							holder.iconImage.setImageResource(R.drawable.wallet_pay_ion_disable);

						} else {
							SpannableString msp = new SpannableString(payMethod);

							// Colors from index 3 up to, but not including, the last character: a
							// 10-character label gets indices 3 through 8 highlighted.
							msp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.bt_color)), 3, msp.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
							holder.nameText.setText(msp);

							holder.iconImage.setImageResource(R.drawable.wallet_pay_ion);

						}

					} catch (NumberFormatException e) {
						// A label or amount that fails to parse falls back to the enabled styling
						// and prints the stack trace.
						SpannableString msp = new SpannableString(payMethod);

						msp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.bt_color)), 3, msp.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
						holder.nameText.setText(msp);
						holder.iconImage.setImageResource(R.drawable.wallet_pay_ion);
						e.printStackTrace();

					}

				} else {

					holder.iconImage.setImageResource(R.drawable.wallet_pay_ion);

					holder.nameText.setText(payMethod);

				}

			} else {

				holder.nameText.setText(payMethod);

				showBankIcon(holder.iconImage, bankId == null ? "add" : list.get(position).get("bankId"));

			}

		}

		return convertView;

	}


	private final class PayMethodViewHolder {

		public ImageView iconImage;

		public TextView nameText;

		public ImageView arrowImage;

	}


	private void showBankIcon(ImageView view, String bankId) {

		if (bankId.equals("wallet")) {

			view.setImageResource(R.drawable.wallet_pay_ion);

			view.setVisibility(View.VISIBLE);

			return;

		}

		// The code treats 0 as no matching drawable. The icon is then hidden but keeps its space,
		// and getView makes it visible again on the next bind.
		if (getBankIconResId(bankId) != 0) {

			view.setImageResource(getBankIconResId(bankId));

		} else {

			view.setVisibility(View.INVISIBLE);

		}

	}


	public int getBankIconResId(String bankId) {


		// Builds the resource name "icon" + bankId + "bank" and resolves it through
		// ResourceIds.getDrawableId.
		return ResourceIds.getDrawableId(context, "icon" + bankId + "bank");

	}

}
