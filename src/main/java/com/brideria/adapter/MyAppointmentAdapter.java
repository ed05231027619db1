/*
 * Feeds a RecyclerView with appointment rows showing product, amount, rate, client name and phone,
 * a proceeds figure, a date and an agent icon. onBindViewHolder fills each row inside one try
 * block and then wires two listeners. AppointmentItemClickListener covers the whole row and
 * AppointmentPhoneClickListener covers the phone field; they route taps to itemClickListener and
 * phoneClickListener. setDisplayType switches which date later binds show.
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

import com.brideria.activity.R;
import com.brideria.bean.MyAppointmentBean;
import com.brideria.utils.AmountFormatter;

import java.util.List;

public class MyAppointmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private List<MyAppointmentBean> appointments;
	private Context context;
	private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
	private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;
	private View itemView;
	/**
	 * "1" shows the product end date; "0" or any other value shows the receipt upload time.
	 */
	private String displayType = "0";
	ItemClickCallback itemClickListener;
	ItemClickCallback phoneClickListener;

	/**
	 * The phone callback comes before the item callback in the parameter list, the reverse of the
	 * field order, so callers must pass them in that order.
	 */
	public MyAppointmentAdapter(Context context,
	                            List<MyAppointmentBean> appointments, ItemClickCallback phoneItemClickListener, ItemClickCallback itemClickListener) {
		this.context = context;
		this.appointments = appointments;
		this.phoneClickListener = phoneItemClickListener;
		this.itemClickListener = itemClickListener;
		// The loader is the image library's shared instance. The options are built once per
		// adapter, with placeholder images for loading, empty and failed URIs, memory and disk
		// caching, RGB_565 bitmaps and exact scaling.
		imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_load_small).showImageForEmptyUri(R.drawable.banner_loading)
				.showImageOnFail(R.drawable.banner_loading).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY).build();
	}

	@Override
	public int getItemCount() {
		return appointments == null ? 0 : appointments.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
		if (viewHolder instanceof MyAppointmentViewHolder) {
			viewHolder.itemView.setOnClickListener(new AppointmentItemClickListener(this));
			final MyAppointmentBean bean = appointments.get(position);
			// Any exception while filling the fields is caught and printed, so binding stops at
			// the failing field. Fields set earlier show this bean, later ones keep what the
			// recycled row held, and the phone listener after the block is still attached.
			try {
				if (displayType.equals("1")) {
					((MyAppointmentViewHolder) viewHolder).date
							.setText("产品到期日: " + bean.getProdEndDate());
				} else {
					((MyAppointmentViewHolder) viewHolder).date
							.setText("上传凭条时间: "+ bean.getCertUpTime());
				}
				((MyAppointmentViewHolder) viewHolder).productName.setText(""
						+ bean.getProdName());
				((MyAppointmentViewHolder) viewHolder).productLimit
						.setText(bean.getTransAmt() + "万");
				((MyAppointmentViewHolder) viewHolder).name.setText(""
						+ bean.getUserName());
				((MyAppointmentViewHolder) viewHolder).phone.setText(""
						+ bean.getUserMp());
				((MyAppointmentViewHolder) viewHolder).profit.setText(""
						+ bean.getAnnualRate() + "%");
			
				((MyAppointmentViewHolder) viewHolder).strType.setText(AmountFormatter.formatGroupedTwoDecimals(Double
						.valueOf(bean.getProceed()) )
						+ "元");
				// A null agent flag throws here and lands in the catch. "1" selects mytrade_01,
				// and anything else selects mytrade_02.
				if (bean.getAgentFlg().equals("1")) {
					((MyAppointmentViewHolder) viewHolder).typeIcon
							.setImageResource(R.drawable.mytrade_01);
				} else {
					((MyAppointmentViewHolder) viewHolder).typeIcon
							.setImageResource(R.drawable.mytrade_02);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			((MyAppointmentViewHolder) viewHolder).phone.setOnClickListener(new AppointmentPhoneClickListener(this, bean));
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		itemView = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.myapointment_list_item, parent, false);
		itemView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return new MyAppointmentViewHolder(itemView);
	}

	class MyAppointmentViewHolder extends RecyclerView.ViewHolder {
		ImageView typeIcon;
		TextView productName;
		TextView productScale;
		TextView productLimit;
		TextView profit;
		TextView name;
		TextView phone;
		TextView date;
		TextView strType;

		public MyAppointmentViewHolder(View itemView) {
			super(itemView);
			productName = (TextView) itemView.findViewById(R.id.tv_productName);
			profit = (TextView) itemView.findViewById(R.id.tv_profit);
			productLimit = (TextView) itemView
					.findViewById(R.id.tv_productlimit);
			strType = (TextView) itemView.findViewById(R.id.tv_strType);
			productScale = (TextView) itemView
					.findViewById(R.id.tv_productScale);
			name = (TextView) itemView.findViewById(R.id.tv_name);
			phone = (TextView) itemView.findViewById(R.id.tv_phone);
			date = (TextView) itemView.findViewById(R.id.tv_date);
			typeIcon = (ImageView) itemView.findViewById(R.id.iv_type);

		}
	}

	/**
	 * Only stores the value. Rows already bound keep their old date caption until they are bound
	 * again, so a rebind such as notifyDataSetChanged is needed to show the change.
	 */
	public void setDisplayType(String type) {
		displayType = type;
	}
}
