/*
 * Runs in one of two modes, chosen by whether the arguments carry "advData". In widget mode it
 * builds one ImageView and one grey dot per AdvBean. It then pages through them with an adapter
 * whose positions are taken modulo the list size, moves the red dot by page index times dotOffset,
 * and lets autoScrollHandler drive the timing. In ad-page mode, setupBanner fills the parallel
 * lists advList, imageViews and indicatorViews from the cached response and starts a scheduler
 * that posts message 20 every 5 seconds to RefreshHandler, which advances currentIndex in a cycle.
 * onResume requests fresh ads (code 62), and a non-empty reply is cached and the banner rebuilt
 * from that cache.
 */
package com.brideria.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import com.brideria.activity.R;
import com.brideria.bean.AdvBean;
import com.brideria.bean.AdvInfo;
import com.brideria.config.ServerConfig;
import com.brideria.utils.PrefsHelper;
import com.brideria.utils.ScreenInfo;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Banner carousel that pages through advBeans without end. A red dot slides over a row of grey dots
 * to mark the current item. That is the fragment made with the "advData" argument (fragment_adv);
 * getInstance() gives the ad page (fragment_appraisal): cached and served banners and three entrances.
 */
public class AdvFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
	/**
	 * Kept across onCreateView calls in widget mode, so the views, dots and adapter are built only
	 * once per fragment object.
	 */
	private View rootView;
	private TextView titleView;
	/**
	 * Pixel step between neighbouring dots, multiplied by the page index to place the red dot;
	 * while it is still 0 the red dot stays at the left edge.
	 */
	int dotOffset;
	/**
	 * One view per entry of advBeans, at the same index; its size is the modulus that maps the
	 * pager's unbounded positions back to ads.
	 */
	private ArrayList<ImageView> bannerViews;
	ViewPager viewPager;
	private ArrayList<AdvBean> advBeans;
	private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
	ImageView redPoint;
	LinearLayout dotContainer;

	/**
	 * Gets message 0 three seconds after setupBannerWidget runs; onDestroy removes all of its
	 * pending callbacks and messages.
	 */
	Handler autoScrollHandler = new BannerAutoScrollHandler(this);


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Ad-page branch: inflates a new view on every call, so the cached banner is reloaded and
		// a new scheduler is started each time the view is created.
		if (!isBannerWidget()) {
			activity = getActivity();
			View v = inflater.inflate(R.layout.fragment_appraisal, container, false);
			bindViews(v);

			//广告栏
			setupBanner();

			return v;
		}
		// Order matters here: initViews finds the views and builds the image options,
		// setupBannerWidget loads advBeans, and createDots and setupPager then read that list.
		if(rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_adv, container, false);

			initViews(rootView);
			setupBannerWidget();
			createDots();
			setupPager();
		}

		// The reused rootView may still be attached to the container of an earlier view; adding a
		// child that already has a parent throws IllegalStateException, so it is detached first.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if( parent!= null)
		{
			parent.removeView(rootView);
		}
		
		return rootView;
	}

	private void initViews(View view){
		imageLoader = ImageLoader.getInstance();
		// Loading, empty-URI and failed loads all show banner_loading; RGB_565 uses two bytes per
		// pixel instead of four.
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

	private void setupBannerWidget(){
		// advBeans must hold at least one item: setupPager reads index 0, and the pager callbacks
		// take positions modulo its size.
		advBeans = (ArrayList<AdvBean>) getArguments().getSerializable("advData");

		redPoint.getViewTreeObserver().addOnGlobalLayoutListener(new BannerLayoutListener(this));

		// listen to page changes and start auto scroll
		viewPager.setOnPageChangeListener(this);
		// The delayed message has what = 0; nothing is posted until this line runs, so the
		// carousel starts three seconds after setup.
		autoScrollHandler.sendEmptyMessageDelayed(0,3000);

		viewPager.setOnTouchListener(new BannerTouchListener(this));
	}

	/** The banner's picture for an ad, opening the ad's link when tapped. */
	private ImageView newBannerView(int i) {
		// FIT_XY stretches the picture to fill the page whatever its aspect ratio; the image
		// arrives asynchronously from ImageLoader, and i must be a valid index into advBeans.
		ImageView chooseImageView = new ImageView(getActivity());
		chooseImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageLoader.displayImage(advBeans.get(i).getIcon(),chooseImageView,displayOptions);

		final String url = advBeans.get(i).getUrl();

		chooseImageView.setOnClickListener(new WebLinkClickListener(this,url));
		return chooseImageView;
	}

	/**
	 * Builds bannerViews and the dot row together, so both hold exactly advBeans.size() entries in
	 * the same order.
	 */
	private void createDots(){
		bannerViews = new ArrayList<>();
		for(int i=0;i<advBeans.size();i++) {
			bannerViews.add(newBannerView(i));

			View view = new View(getActivity());
			view.setBackgroundResource(com.brideria.activity.R.drawable.icon_circle_focus_off);

			// 9dp converted to pixels
			int width = (int) (getResources().getDisplayMetrics().density * 9.0F + 0.5);

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width,width);
			// The first dot gets no leading margin, so the row starts flush, and each later dot
			// begins width + 15 px after the previous one.
			if(i!=0){
				lp.leftMargin = 15;
			}

			dotContainer.addView(view, lp);
		}
	}

	private void setupPager(){
		// The title starts at the first ad; onPageSelected keeps it in step after that.
		titleView.setText(advBeans.get(0).getMemo());
		viewPager.setAdapter(new BannerPagerAdapter());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		//Remove all callbacks, to stop auto scroll
		autoScrollHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The ad page starts a new scheduler each time its view is created.
		if (scheduler != null) {
			scheduler.shutdownNow();
			scheduler = null;
		}
		if (handler != null) {
			// Drops any advance message already queued, so no tick reaches a pager whose view has
			// been destroyed.
			handler.removeMessages(20);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	/**
	 * Makes the red dot follow the finger: leftMargin = dotOffset × (index + fraction). Example:
	 * with dotOffset 40, 3 ads, position 4 and offset 0.5, index 1 gives 20 + 40 = 60 px.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// ViewPager滚动时调用（滚动过程中，不断会被调用）
		int currentPosition = position % bannerViews.size();
		// On the last ad the next page wraps to ad 0, so the dot is not slid past the last dot;
		// onPageSelected snaps it back to the start.
		if(currentPosition != bannerViews.size() -1){
			// 左边距的值
			int leftMargin = (int) (dotOffset * positionOffset) + currentPosition*dotOffset;

			// 红色点的布局参数
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) redPoint.getLayoutParams();
			params.leftMargin = leftMargin;
			// 定义红色点的左边距多长
			redPoint.setLayoutParams(params);
		}
	}

	/**
	 * Snaps the red dot and the title to the selected ad. Example: with 3 ads and dotOffset 40,
	 * position 5 gives index 2 and a left margin of 80 px.
	 */
	@Override
	public void onPageSelected(int position) {
		int currentPosition = position % bannerViews.size();
		titleView.setText(advBeans.get(currentPosition).getMemo());

		// 红色点离左边的间距
		int leftMargin = currentPosition* dotOffset;
		// 重新给红色点设置布局参数
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) redPoint.getLayoutParams();
		params.leftMargin = leftMargin;
		// 定义红色点的左边距多长
		redPoint.setLayoutParams(params);
	}



	/**
	 * Reports Integer.MAX_VALUE pages, so swiping forward never reaches an end; every position
	 * shows the ad at position % bannerViews.size().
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

		/**
		 * Example: with 3 ads, positions 1, 4 and 7 all show bannerViews.get(1).
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// 在适配器中对position进行取余处理，但是对外界的返回值不做处理
			// 因为这里的position随着用户滑动的增加，一直在累加的，不会像写轮播一样，总是从0 1 2来回替换
			position = position % bannerViews.size();
			//显示图片
			ImageView view = bannerViews.get(position);
			// Each ImageView serves every position with the same remainder, so it can still be
			// attached to another live page. A fresh view is then made for this page.
			if (view != null && view.getParent() != null) {
				view = newBannerView(position);
			}
			// 当前视图添加到container中
			container.addView(view);

			return view;
		}

		/**
		 * Removes whichever view instantiateItem added for this page, which may be a fresh view
		 * from newBannerView rather than the one stored in bannerViews.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

	}

    /**
     * Holds the object that getInstance returns; it is created without arguments, so it always
     * runs in ad-page mode.
     */
    private static AdvFragment instance = null;

    /** 缓存目录**/
    public static String cacheDir = "imageloader/Cache";

    /**
     * One dot per entry of imageViews, at the same index; PageChangeListener sets their
     * backgrounds.
     */
    private List<View> indicatorViews;
    private AdvPagerAdapter pagerAdapter;

    /** 页面数据缓存**/
    private PrefsHelper advCache;

    FragmentActivity activity;
    /**
     * Created in onActivityCreated; it handles message 20 (advance one page) and message 0 (show a
     * toast).
     */
    private RefreshHandler handler;
    /**
     * One scheduler per ad-page view; startAutoScroll creates it and onDestroyView shuts it down.
     */
    private ScheduledExecutorService scheduler;
    private String imageVersion;
    private LinearLayout indicatorLayout;
    private DisplayImageOptions imageOptions;
    private ImageLoader imageLoader;
    /**
     * Kept the same length as advList: getCount uses advList.size() while instantiateItem reads
     * imageViews at that index, so every path that adds to one also adds to the other.
     */
    private List<ImageView> imageViews = new ArrayList<ImageView>();
    private List<AdvInfo> advList = new ArrayList<AdvInfo>();
    /**
     * Index of the page shown in ad-page mode: onPageSelected sets it, RefreshHandler advances it
     * modulo imageViews.size(), and a new response resets it to 0.
     */
    private int currentIndex = 0;


    public static AdvFragment getInstance() {
        if (instance == null) {
            instance = new AdvFragment();
        }
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();

    }

    /** The fragment made with the "advData" argument is the banner widget; the others are the ad page. */
    private boolean isBannerWidget() {
        return getArguments() != null && getArguments().containsKey("advData");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        // Made after onCreateView in the fragment lifecycle, so it does not yet exist when
        // setupBanner starts the scheduler; AutoScrollTask first reads it on its first tick, 5
        // seconds later.
        handler = new RefreshHandler(this);

    }

    /**
     * All three entrance images route to onClick.
     */
    private void bindViews(View v) {
        ImageView iv_entrance1 = (ImageView) v.findViewById(R.id.iv_test_entrance1);
        ImageView iv_entrance2 = (ImageView) v.findViewById(R.id.iv_test_entrance2);
        ImageView iv_entrance3 = (ImageView) v.findViewById(R.id.iv_test_entrance3);
        iv_entrance1.setOnClickListener(this);
        iv_entrance2.setOnClickListener(this);
        iv_entrance3.setOnClickListener(this);
        indicatorLayout = (LinearLayout) v.findViewById(R.id.jinducircelLinear);
        viewPager = (ViewPager) v.findViewById(R.id.vp);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the ad page fetches ads, and it does so on every resume; the widget shows only the
        // list it was given.
        if (!isBannerWidget()) {
            this.requestAdvertisements();
        }
    }

    private void setupBanner() {
        //页面广告图片缓存设置
        advCache = new PrefsHelper(activity, "adv_data_two");

        // 初始化图片加载
        initImageLoader();

        // 广告页面轮播用图片
        indicatorViews = new ArrayList<View>();
        imageLoader = ImageLoader.getInstance();
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.banner_loading)
                .showImageForEmptyUri(R.drawable.banner_loading)
                .showImageOnFail(R.drawable.banner_loading).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY).build();

        // The adapter must be set before refreshBanner runs, because every branch of refreshBanner
        // calls pagerAdapter.notifyDataSetChanged().
        pagerAdapter = new AdvPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new PageChangeListener());

        refreshBanner();

        // 每5秒切换下一张图片
        startAutoScroll();
    }

    /**
     * 广告自动滚动
     *
     */
    private void startAutoScroll() {
        // The task runs on this background thread but only posts a message, so setCurrentItem
        // itself happens on the main thread in RefreshHandler.
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // The first tick comes 5 seconds after start, then one every 5 seconds.
        scheduler.scheduleAtFixedRate(new AutoScrollTask(), 5, 5, TimeUnit.SECONDS);
    }

    /**
     * Rebuilds the banner from the cached response. A missing or empty cache entry, or any
     * exception while parsing, leaves exactly one placeholder page with one dot and an empty
     * AdvInfo; a parsed list with no matching group leaves zero pages.
     */
    private void refreshBanner() {

        // Clearing first keeps repeated calls from appending to the previous pages and dots.
        indicatorLayout.removeAllViews();
        advList.clear();
        imageViews.clear();

        if (advCache.getString("") != null && advCache.getString("").length() != 0) {
            try {
                JSONObject jsonObject = new JSONObject(advCache.getString(""));
                imageVersion = jsonObject.optString("imageVersion", null);
                JSONArray adsPictureInfoArray = new JSONArray(jsonObject.optString("adsPictureInfoList", ""));
                if (adsPictureInfoArray != null && adsPictureInfoArray.length() > 0) {


                    JSONArray adsPictureInfoList = new JSONArray(
                            jsonObject.optString("adsPictureInfoList", ""));

                    if (adsPictureInfoList != null && adsPictureInfoList.length() > 0) {
                        for (int i = 0; i < adsPictureInfoList.length(); i++) {
                            JSONObject adsPictureInfoJson = adsPictureInfoList
                                    .getJSONObject(i);

                            if (adsPictureInfoJson.opt("").equals("17")) {
                                JSONArray pictureInfoList = new JSONArray(
                                        adsPictureInfoJson.opt("pictureInfoList")
                                                .toString());

                                if (pictureInfoList.length() > 0) {

                                    // Each picture in a matching group becomes one AdvInfo holding
                                    // its image URL and its click URL.
                                    for (int j = 0; j < pictureInfoList.length(); j++) {
                                        JSONObject pictureInfo = pictureInfoList.getJSONObject(j);
                                        AdvInfo banner = new AdvInfo();
                                        banner.setAdv_url(pictureInfo.optString("imageUrl"));
                                        banner.setClick_url(pictureInfo.optString("chickImageUrl"));
                                        advList.add(banner);
                                    }
                                }
                            }

                        }

                        // For each ad: a CENTER_CROP image loaded asynchronously and a dot with 10
                        // px margins on each side; a dot has no drawable until
                        // PageChangeListener.onPageSelected sets its background.
                        for (int i = 0; i < advList.size(); i++) {
                            ImageView imageView = new ImageView(activity);
                            imageLoader.displayImage(advList.get(i).getAdv_url(), imageView,
                                    imageOptions);
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            imageViews.add(imageView);
                            ImageView loadingPoint = new ImageView(activity);
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            lp.leftMargin = 10;
                            lp.rightMargin = 10;
                            indicatorLayout.addView(loadingPoint, lp);
                            indicatorViews.add(loadingPoint);

                        }

                        // The pager re-reads getCount only after this call.
                        pagerAdapter.notifyDataSetChanged();
                    } else {
                        ImageView imageView = new ImageView(activity);
                        imageView.setImageResource(R.drawable.banner_loading);
                        imageViews.add(imageView);
                        ImageView loadingPoint = new ImageView(activity);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        lp.leftMargin = 10;
                        lp.rightMargin = 10;
                        indicatorLayout.addView(loadingPoint, lp);
                        indicatorViews.add(loadingPoint);

                        AdvInfo banner = new AdvInfo();
                        advList.add(banner);

                        pagerAdapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
                ImageView imageView = new ImageView(activity);
                imageView.setImageResource(R.drawable.banner_loading);
                imageViews.add(imageView);
                ImageView loadingPoint = new ImageView(activity);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.leftMargin = 10;
                lp.rightMargin = 10;
                indicatorLayout.addView(loadingPoint, lp);
                indicatorViews.add(loadingPoint);

                AdvInfo banner = new AdvInfo();
                advList.add(banner);

                pagerAdapter.notifyDataSetChanged();
            }

        } else {
            // No cached response yet, such as before the first successful request; this
            // placeholder uses a background rather than an image source.
            ImageView imageView = new ImageView(activity);

            imageView.setBackgroundResource(R.drawable.banner_loading);
            imageViews.add(imageView);

            ImageView loadingPoint = new ImageView(activity);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = 10;
            lp.rightMargin = 10;
            indicatorLayout.addView(loadingPoint, lp);
            indicatorViews.add(loadingPoint);

            AdvInfo banner = new AdvInfo();
            advList.add(banner);

            pagerAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 初始化图片加载控件
     */
    private void initImageLoader() {
        // Sets up the global ImageLoader: disk cache under the app's own cache directory, a 12 MB
        // LRU memory cache, and LIFO order so the newest requests load first.
        File cacheDir = com.nostra13.universalimageloader.utils.StorageUtils.getOwnCacheDirectory(activity,
                AdvFragment.cacheDir);

        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                activity).defaultDisplayImageOptions(defaultOptions)
                .memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache(12 * 1024 * 1024))
                .memoryCacheSize(12 * 1024 * 1024)
                .diskCacheSize(33554432)
                .diskCacheFileCount(100)
                .diskCache(new com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache(cacheDir))
                .threadPriority(3)
                .tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * 首页广告请求
     */
    private void requestAdvertisements() {

        // Six key/value pairs; chkValue is the upper-case MD5 of the product id, platform, screen
        // width, "17" and signKey joined in that order, with appVersion left out of the digest.
        String[][] params = new String[6][2];
        params[0][0] = "";
        params[0][1] = ServerConfig.productId;
        params[1][0] = "appPlatform";
        params[1][1] = "01";
        params[2][0] = "imageWidth";
        // Screen width in pixels as a decimal string.
        params[2][1] = ((Integer) ScreenInfo.getScreenSize(activity).get("screenWidth")).toString();
        params[3][0] = "appVersion";
        params[3][1] = getAppVersion();
        params[4][0] = "";
        params[4][1] = "17";
        params[5][0] = "chkValue";
        params[5][1] = md5(params[0][1] + params[1][1] + params[2][1] + params[4][1] + ServerConfig.signKey).toUpperCase();

        String reqData = buildJsonParams(params);

        this.showProgress("", false);
        // Request code 62 is what onSuccess routes to handleAdvResponse; the timeout is 20
        // seconds.
        this.sendRequest("queryNewAdsPicture",
                ServerConfig.transEntryUrl,
                reqData,
                "post", null, 62, 20 * 1000, activity);
    }

    @Override
    public void onSuccess(HashMap<String, String> data, int requestCode) {

        // Hides the progress shown by requestAdvertisements before routing by request code.
        this.dismissProgress();
        switch (requestCode) {
            case 62:
                handleAdvResponse(data);
                break;
        }
    }

    /**
     * 处理广告信息接口的response
     */
    private void handleAdvResponse(HashMap<String, String> data) {
        // Returns without changing the banner unless the transStat check passes.
        if (!data.containsKey("transStat")) {
            return;
        }
        if (!"".equals(data.get("transStat"))) {
            return;
        }
        
        JSONArray adsPictureInfoList;

        try {
            adsPictureInfoList = new JSONArray(data
                    .get("adsPictureInfoList"));

            // Only a non-empty list replaces the cache, so an empty reply keeps the last cached
            // banner.
            if (adsPictureInfoList.length() > 0) {
                advList.clear();
                // refreshBanner reads only from advCache, so the new response must be stored
                // before it is called.
                advCache.putString("", data.toString());
                imageViews.clear();
                indicatorViews.clear();

                refreshBanner();
                // Restarts from the first page, so the next auto-scroll tick moves to page 1.
                currentIndex = 0;
                pagerAdapter.notifyDataSetChanged();

            }
        } catch (Exception e) {
            // A parse failure is only logged and leaves the current banner as it is.
            e.printStackTrace();
        }
    }

    /**
     * One page per advList entry; the page's view is the ImageView at the same index in
     * imageViews, and tapping it goes to that entry's AdvInfo.
     */
    class AdvPagerAdapter extends PagerAdapter {
        AdvFragment outer = AdvFragment.this;

        // 页面数量，即广告条数
        @Override
        public int getCount() {
            return advList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same ImageView object serves its index each time, and a view can have only one
            // parent, so it is detached from any earlier one before being added.
            ImageView imageView = imageViews.get(position);
            if (imageView != null && imageView.getParent() != null) {
                ((ViewPager) imageView.getParent()).removeView(imageView);
            }

            ((ViewPager) container).addView(imageView);
            final AdvInfo advInfo = advList.get(position);
            imageView.setOnClickListener(new AdvPagerClickListener(this,
                    advInfo));

            return imageView;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object arg1) {
            return view == arg1;
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            // No adapter state is saved; the pages are rebuilt from the cache instead.
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }

    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        private int lastPosition = 0;

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        // 选中页面后更新指示点
        @Override
        public void onPageSelected(int position) {
            currentIndex = position;
            lastPosition = position;
            for (int i = 0; i < indicatorViews.size(); i++) {
                // With a single page there is nothing to page through, so its dot is hidden.
                if (indicatorViews.size() == 1) {
                    indicatorViews.get(position).setVisibility(View.GONE);
                } else {
                    if (i == position) {
                        indicatorViews.get(position).setBackgroundResource(
                                R.drawable.icon_circle_focus_on);
                    } else {
                        indicatorViews.get(i).setBackgroundResource(
                                R.drawable.icon_circle_focus_off);
                    }
                }
            }
        }
    }

    /**
     * Runs on the scheduler thread and only posts message 20; the page change itself happens in
     * RefreshHandler on the main thread.
     */
    private class AutoScrollTask implements Runnable {

        @Override
        public void run() {
            synchronized (viewPager) {
                handler.sendEmptyMessage(20);
            }
        }
    }

    @SuppressLint("HandlerLeak")
    class RefreshHandler extends Handler {

        private WeakReference<AdvFragment> fragmentRef;

        public RefreshHandler(AdvFragment fragment) {
            fragmentRef = new WeakReference<AdvFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // The weak reference does not keep the fragment alive; the message is ignored once it
            // has been collected.
            AdvFragment fragment = fragmentRef.get();
            if (fragment != null) {

                switch (msg.what) {
                    case 20:
                        // 切换到当前轮播图片
                        if (imageViews.size() > 0) {
                            // Wraps around. Example: with 3 images the index goes 0 → 1 → 2 → 0.
                            currentIndex = (currentIndex + 1) % imageViews.size();
                            viewPager.setCurrentItem(currentIndex);
                        }
                        break;
                    case 0:
                        // 错误信息提示
                        showToast(activity, msg.obj + "", 2 * 1000);
                        break;
                }

            }
        }

    }

    protected void showExpectDialog() {

        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.show();
        // Clearing FLAG_ALT_FOCUSABLE_IM lets views inside the dialog take soft-keyboard input;
        // the content view is set after show(), replacing the dialog's default layout.
        dialog.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setContentView(R.layout.dialog_expect);
        final Timer timer = new Timer();
        timer.schedule(new DismissTimerTask2(this, dialog, timer), 2 * 1000); // 2秒后关闭对话框

    }

    /**
     * All three entrances show the same timed dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_test_entrance1:
                showExpectDialog();
                break;
            case R.id.iv_test_entrance2:
                showExpectDialog();
                break;
            case R.id.iv_test_entrance3:
                showExpectDialog();
                break;
        }
    }
}
