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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.brideria.activity.R;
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
 * 广告页面Fragment
 *
 */
public class AdvFragment extends BaseFragment implements View.OnClickListener {
    private static AdvFragment instance = null;

    /** 缓存目录**/
    public static String cacheDir = "imageloader/Cache";

    private List<View> indicatorViews;
    private AdvPagerAdapter pagerAdapter;

    /** 页面数据缓存**/
    private PrefsHelper advCache;

    FragmentActivity activity;
    private ViewPager viewPager;
    private RefreshHandler handler;
    private ScheduledExecutorService scheduler;
    private String imageVersion;
    private LinearLayout indicatorLayout;
    private DisplayImageOptions imageOptions;
    private ImageLoader imageLoader;
    private List<ImageView> imageViews = new ArrayList<ImageView>();
    private List<AdvInfo> advList = new ArrayList<AdvInfo>();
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        activity = getActivity();
        View v = inflater.inflate(R.layout.fragment_appraisal, container, false);
        bindViews(v);

        //广告栏
        setupBanner();

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        handler = new RefreshHandler(this);

    }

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
        this.requestAdvertisements();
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
        scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.scheduleAtFixedRate(new AutoScrollTask(), 5, 5, TimeUnit.SECONDS);
    }

    private void refreshBanner() {

        indicatorLayout.removeAllViews();
        advList.clear();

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

        String[][] params = new String[6][2];
        params[0][0] = "";
        params[0][1] = ServerConfig.productId;
        params[1][0] = "appPlatform";
        params[1][1] = "01";
        params[2][0] = "imageWidth";
        params[2][1] = ((Integer) ScreenInfo.getScreenSize(activity).get("screenWidth")).toString();
        params[3][0] = "appVersion";
        params[3][1] = getAppVersion();
        params[4][0] = "";
        params[4][1] = "17";
        params[5][0] = "chkValue";
        params[5][1] = digestHex(params[0][1] + params[1][1] + params[2][1] + params[4][1] + ServerConfig.signKey).toUpperCase();

        String reqData = buildJsonParams(params);

        this.showProgress("", false);
        this.sendRequest("queryNewAdsPicture",
                ServerConfig.transEntryUrl,
                reqData,
                "post", null, 62, 20 * 1000, activity);
    }

    @Override
    public void onSuccess(HashMap<String, String> data, int requestCode) {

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

            if (adsPictureInfoList.length() > 0) {
                advList.clear();
                advCache.putString("", data.toString());
                imageViews.clear();
                indicatorViews.clear();

                refreshBanner();
                currentIndex = 0;
                pagerAdapter.notifyDataSetChanged();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class AdvPagerAdapter extends PagerAdapter {
        AdvFragment outer = AdvFragment.this;

        // 页面数量，即广告条数
        @Override
        public int getCount() {
            return advList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = imageViews.get(position);
            if (imageView != null && imageView.getParent() != null) {
                ((ViewPager) imageView.getParent()).removeView(imageView);
            }

            ((ViewPager) container).addView(imageView);
            final AdvInfo advInfo = advList.get(position);
            imageView.setOnClickListener(new AdvClickListener2(this,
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

    private class AutoScrollTask implements Runnable {

        @Override
        public void run() {
            synchronized (viewPager) {
                currentIndex = (currentIndex + 1) % (imageViews.size());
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
            AdvFragment fragment = fragmentRef.get();
            if (fragment != null) {

                switch (msg.what) {
                    case 20:
                        // 切换到当前轮播图片
                        viewPager.setCurrentItem(currentIndex);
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
        dialog.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setContentView(R.layout.dialog_expect);
        final Timer timer = new Timer();
        timer.schedule(new DismissTimerTask2(this, dialog, timer), 2 * 1000); // 2秒后关闭对话框

    }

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
