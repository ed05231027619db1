package com.brideria.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brideria.activity.R;
import com.brideria.bean.AdvBean;

import java.util.ArrayList;

/**
 * Banner carousel that pages through advList without end. A red dot slides over a row of grey dots
 * to mark the current item.
 */
public class AdvFragment extends Fragment implements ViewPager.OnPageChangeListener {
	private View rootView;
	private TextView titleView;
	int dotOffset;
	private ArrayList<ImageView> bannerViews;
	ViewPager viewPager;
	private ArrayList<AdvBean> advList;
	private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
	private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
	ImageView redPoint;
	LinearLayout dotContainer;

	Handler autoScrollHandler = new BannerAutoScrollHandler(this);


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view tree is built once and reused, so setup and the first auto-scroll message
		// happen only on the first call.
		if(rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_adv, container, false);

			initViews(rootView);
			setupBanner();
			createDots();
			setupPager();
		}

		// A reused view may still be attached to the previous container. Adding a view that
		// already has a parent throws, so it is detached first.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if( parent!= null)
		{
			parent.removeView(rootView);
		}
		
		return rootView;
	}

	private void initViews(View view){
		imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
				.showImageOnLoading(com.brideria.activity.R.drawable.banner_loading)
				.showImageForEmptyUri(com.brideria.activity.R.drawable.banner_loading)
				.showImageOnFail(com.brideria.activity.R.drawable.banner_loading)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY).build();

		viewPager = (ViewPager) view.findViewById(R.id.viewpaer);
		titleView = (TextView) view.findViewById(R.id.TXTTitle);
		dotContainer = (LinearLayout) view.findViewById(R.id.viewGroup);
		redPoint = (ImageView) view.findViewById(R.id.ImgRedPoint);
	}

	private void setupBanner(){
		// advList must hold at least one item: setupPager reads index 0, and the pager callbacks
		// take positions modulo its size.
		advList = (ArrayList<AdvBean>) getArguments().getSerializable("advData");

		redPoint.getViewTreeObserver().addOnGlobalLayoutListener(new BannerLayoutListener(this));

		// listen to page changes and start auto scroll
		viewPager.setOnPageChangeListener(this);
		// The first auto-scroll message (what 0) fires after 3000 ms. onDestroy clears all pending
		// messages.
		autoScrollHandler.sendEmptyMessageDelayed(0,3000);

		viewPager.setOnTouchListener(new BannerTouchListener(this));
	}

	private void createDots(){
		bannerViews = new ArrayList<>();
		for(int i=0;i<advList.size();i++) {
			ImageView chooseImageView = new ImageView(getActivity());
			chooseImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageLoader.displayImage(advList.get(i).getIcon(),chooseImageView,displayOptions);

			final String url = advList.get(i).getUrl();

			chooseImageView.setOnClickListener(new WebLinkClickListener(this,url));

			bannerViews.add(chooseImageView);

			View view = new View(getActivity());
			view.setBackgroundResource(com.brideria.activity.R.drawable.icon_circle_focus_off);

			// 9dp converted to pixels
			int width = (int) (getResources().getDisplayMetrics().density * 9.0F + 0.5);

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width,width);
			// Only dots after the first get a 15 px gap, so the row starts flush with its
			// container.
			if(i!=0){
				lp.leftMargin = 15;
			}

			dotContainer.addView(view, lp);
		}
	}

	private void setupPager(){
		titleView.setText(advList.get(0).getMemo());
		viewPager.setAdapter(new BannerPagerAdapter());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		//Remove all callbacks, to stop auto scroll
		autoScrollHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int position, float arg1, int arg2) {
		// ViewPager滚动时调用（滚动过程中，不断会被调用）
		int currentPosition = position % bannerViews.size();
		// Dragging on the last item is skipped so the red dot does not run past the last grey dot
		// on its way back to the first.
		if(currentPosition != bannerViews.size() -1){
			// 左边距的值
			int leftMargin = (int) (dotOffset * arg1) + currentPosition*dotOffset;

			// 红色点的布局参数
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) redPoint.getLayoutParams();
			params.leftMargin = leftMargin;
			// 定义红色点的左边距多长
			redPoint.setLayoutParams(params);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// The pager reports huge positions, so they are reduced to a list index before use.
		int currentPosition = position % bannerViews.size();
		titleView.setText(advList.get(currentPosition).getMemo());

		// 红色点离左边的间距
		int leftMargin = currentPosition* dotOffset;
		// 重新给红色点设置布局参数
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) redPoint.getLayoutParams();
		params.leftMargin = leftMargin;
		// 定义红色点的左边距多长
		redPoint.setLayoutParams(params);
	}



	/**
	 * getCount is Integer.MAX_VALUE so swiping never reaches an end; every position maps back to a
	 * banner by modulo.
	 */
	class BannerPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {// 定义一个最大值

			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// 在适配器中对position进行取余处理，但是对外界的返回值不做处理
			// 因为这里的position随着用户滑动的增加，一直在累加的，不会像写轮播一样，总是从0 1 2来回替换
			position = position % bannerViews.size();
			//显示图片
			ImageView view = bannerViews.get(position);
			// Each ImageView serves every position with the same remainder, so it can still be
			// attached from an earlier page. The cast assumes that parent is the pager.
			if (view != null && view.getParent() != null) {
				ViewPager parent = (ViewPager) view.getParent();
				parent.removeView(view);
			}
			// 当前视图添加到container中
			container.addView(view);

			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

	}
}
