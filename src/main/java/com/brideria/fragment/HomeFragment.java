/*
 * Shows the home screen: on every resume it posts a signed queryHomePage request in the
 * background, then fills the monthly and weekly amount labels, a RecyclerView list and an
 * auto-rotating ViewPager banner from the parsed reply. The banner rests on three parallel lists
 * (advInfos, bannerViews, bannerDots) that handleHomePageResult rebuilds together and that the
 * pager adapter, the page listener and the rotation task read by index. A single-thread scheduler
 * advances currentPage every three seconds and hands the page change to UiHandler on the main
 * thread; onDestroyView shuts that scheduler down. The withdraw button sends an enchashmentInit
 * request whose reply, tagged 174, arrives in onSuccess and either opens the withdraw screen or
 * asks the user to bind a card first.
 */
package com.brideria.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.google.gson.Gson;
import com.brideria.activity.AddBankCardActivityNew;
import com.brideria.activity.LoginActivity;
import com.brideria.activity.MainActivity;
import com.brideria.activity.MessageActivity;
import com.brideria.activity.MyCustomActivity;
import com.brideria.activity.MyTeamActivity;
import com.brideria.activity.MyWithdrawActivity;
import com.brideria.activity.R;
import com.brideria.adapter.InsuranceAdapter;
import com.brideria.bean.AdvBean;
import com.brideria.bean.AdvInfo;
import com.brideria.bean.HomeListBean;
import com.brideria.bean.MyBankCardListBean;
import com.brideria.config.JsonParser;
import com.brideria.config.ServerConfig;
import com.brideria.user.UserSession;
import com.brideria.utils.Application;
import com.brideria.utils.AmountFormatter;
import com.brideria.utils.PaykeeApp;
import com.brideria.utils.PrefsHelper;
import com.brideria.utils.ScreenInfo;
import com.brideria.utils.HttpUtils;
import com.brideria.view.ModalDialog;
import com.brideria.view.RoundProgressBarWidthNumber;
import com.brideria.view.listener.DrawableItemDecoration;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Implements OnClickListener so every clickable header view wired in initViews is routed through
 * the single onClick switch on view id.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener{

	private ImageView messageIcon;
	private LinearLayout dotContainer;
	private ViewPager bannerPager;
	private RecyclerView homeListView;

	/**
	 * Relative folder name passed to StorageUtils.getOwnCacheDirectory in initImageLoader for the
	 * image disk cache; being static, it is shared by every instance.
	 */
	public static String cacheDir = "imageloader/Cache";

	private PrefsHelper loginUserCache;
	private PrefsHelper advCache;
	private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
	private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;


	private BannerAdapter bannerAdapter;
	private InsuranceAdapter homeListAdapter;

	private UiHandler uiHandler;

	private ScheduledExecutorService scheduler;
	private Boolean loadingFlag = true;
	Context context;
	SwipeRefreshLayout refreshLayout;
	/**
	 * Cleared and refilled from each successful enchashmentInit reply, then passed whole to the
	 * withdraw screen as the bankcardlist extra.
	 */
	ArrayList<MyBankCardListBean> bankCards = new ArrayList<MyBankCardListBean>();
	// 加载标识
	private boolean isLoading = false;

	// 展示用的轮询图片
	private List<ImageView> bannerViews = new ArrayList<ImageView>();

	// 展示用的圆点
	private List<View> bannerDots;

	// 当前图片id
	private int currentPage = 0;

	// 广告内容
	private List<AdvInfo> advInfos = new ArrayList<AdvInfo>();

	private static HomeFragment instance = null;
	private List<HashMap<String, String>> records = new ArrayList<HashMap<String, String>>();
	private List<Map<String, String>> mapRecords = new ArrayList<Map<String, String>>();
	private String cachedText;
	private String extraText = "";

	ModalDialog progressOverlay;

	private RoundProgressBarWidthNumber finacingProgress;
	private TextView monthTransView, monthGrossView, weekCommissionView,
			productNameView, minAmountView, yieldView, timeLimitView;
	/**
	 * Lazily creates one shared instance; onDestroy clears it only when the destroyed fragment is
	 * that same instance, so the next call after that builds a fresh fragment.
	 */
	public static HomeFragment getInstance() {
		if (instance == null)
			instance = new HomeFragment();
		return instance;
	}


	private double amount = 0.00;
	private boolean hasLoaded = false;

	private String latestText = "";
	private String previousText = "";

	private String pendingValue;

	private String pendingTitle;
	private String pendingLabel;
	private int pendingCount;
	private List<HomeListBean> homeItems = new ArrayList<HomeListBean>();
	/**
	 * Runs the home-page query off the main thread; onResume starts a new task on the serial
	 * executor each time, so overlapping resumes queue one after another rather than running in
	 * parallel.
	 */
	class HomeDataTask extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(Void... params) {
			// Each row is a key/value pair that buildJsonParams turns into the reqData JSON; the
			// last row is a signature computed from the values of the first three rows.
			String[][] data = new String[4][2];
			data[0][0] = "merId";
			data[0][1] = ServerConfig.productId;
			data[1][0] = "userId";
			data[1][1] = UserSession.getInstance().getUserId();
			data[2][0] = "bannerWidth";
			data[2][1] = ScreenInfo.getScreenSize(context).get("screenWidth")
					.toString();
			data[3][0] = "chkValue";
			// The check value is the uppercased MD5 of merId, userId and bannerWidth concatenated
			// in that order with the sign key appended, so the row values and this concatenation
			// must stay in step.
			data[3][1] = md5(
					data[0][1] + data[1][1] + data[2][1] + ServerConfig.signKey)
					.toUpperCase();
			String reqData = buildJsonParams(data);
			Map<String, String> reqParams = new HashMap<String, String>();
			reqParams.put("cmdId", "queryHomePage");
			reqParams.put("reqData", reqData);
			// A missing or empty token is sent as an empty string, so the form carries a token
			// field on every request.
			if (!TextUtils.isEmpty(UserSession.getInstance().getToken())) {
				reqParams.put("token", UserSession.getInstance().getToken());
			}else {
				reqParams.put("token", "");
			}
			// Blocks this background thread until the POST returns; the raw body string becomes
			// the argument of onPostExecute.
			String respData = HttpUtils.postForm(ServerConfig.transEntryUrl,
					reqParams);
			return respData;
		}
		@Override
		protected void onPostExecute(String respData) {
			super.onPostExecute(respData);
			// Both the progress overlay opened in onResume and the pull-to-refresh spinner are
			// cleared before any branch, so neither stays on screen after a failure.
			dismissProgress();
			refreshLayout.setRefreshing(false);
			// Null, empty, an empty JSON object, or a body containing a timeout or connect
			// exception name are all reported with the same network or system error toast.
			if ((respData == null) || (respData.equals("")) || (respData.equals("{}")) || (respData.contains("TimeoutException")) || (respData.contains("ConnectException"))) {
				showToast(context, "网络或系统错误", 200);
			}
			else {
				if (!TextUtils.isEmpty(respData)) {
					// The reply is flattened into a string map and passed to handleQueryResponse,
					// which decides by transStat.
					HashMap<String, String> result = JsonParser.parseToMap(respData);
					handleQueryResponse(result);
				} else {
					showToast(context, "连接超时", 200);
				}
			}
		}
	}

	/**
	 * Binds every header view and the list, routes clicks to onClick and sets up pull-to-refresh;
	 * it must run before initData, which uses bannerPager and dotContainer.
	 */
	private void initViews(View view) {
		messageIcon = (ImageView) view
				.findViewById(R.id.fragment_home_message);
		messageIcon.setOnClickListener(this);
		dotContainer = (LinearLayout) view
				.findViewById(R.id.jinducircelLinear);
		bannerPager = (ViewPager) view.findViewById(R.id.vp);
		//首页赚赏金
		ImageView invite_friend_iv = (ImageView) view.findViewById(R.id.imageview_invite_friend);
		invite_friend_iv.setOnClickListener(this);
		//首页产品推荐
		ImageView product_add_iv = (ImageView) view.findViewById(R.id.imageview_product_introduce);
		product_add_iv.setOnClickListener(this);
		View product_add_iv1 = view.findViewById(R.id.imageview_product_introduce1);
		product_add_iv1.setOnClickListener(this);
		finacingProgress = (RoundProgressBarWidthNumber) view
				.findViewById(R.id.wallet_finacinglistitem_progress);
		monthTransView = (TextView) view.findViewById(R.id.tv_monthmoney);
		monthGrossView = (TextView) view.findViewById(R.id.tv_mymonthmoney);
		weekCommissionView = (TextView) view.findViewById(R.id.tv_wenkmoney);
		View enchashment = view.findViewById(R.id.tv_quxian);
		enchashment.setOnClickListener(this);
		yieldView = (TextView) view
				.findViewById(R.id.wallet_finacinglistitem_yield);
		timeLimitView = (TextView) view
				.findViewById(R.id.wallet_finacinglistitem_timelimit);
		minAmountView = (TextView) view
				.findViewById(R.id.wallet_finacinglistitem_mimnAmt);
		productNameView = (TextView) view
				.findViewById(R.id.wallet_finacinglistitem_proname);
		View mycommission_iv = view.findViewById(R.id.iv_mycommision);
		mycommission_iv.setOnClickListener(this);
		homeListView = (RecyclerView) view.findViewById(R.id.rv_insurance);
		// The adapter is given homeItems itself, so handleQueryResponse refills that same list and
		// calls notifyDataSetChanged instead of building a new adapter.
		homeListAdapter = new InsuranceAdapter(context, homeItems, new NoOpItemClickListener(this));
		// Nested scrolling is turned off so the list moves with the surrounding page instead of
		// scrolling on its own.
		homeListView.setNestedScrollingEnabled(false);
		homeListView.setHasFixedSize(false);
		homeListView.setAdapter(homeListAdapter);
		HomeLayoutManager layoutManager= new HomeLayoutManager(this, context, LinearLayout.VERTICAL, false);
		homeListView.setLayoutManager(layoutManager);
		homeListView.addItemDecoration(new DrawableItemDecoration(context, R.drawable.itemdivider));
		refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
		refreshLayout.setOnRefreshListener(new HomeRefreshListener(this));
		refreshLayout.setColorSchemeResources(R.color.nav_bg);
	}
	// 业务相关方法
	private int calculatePercent(String totalAmt, String returnedAmt) {
		int percent = 0;
		try {
			double totalValue = Double.parseDouble(totalAmt);
			double returnedValue = Double.parseDouble(returnedAmt);
			percent = (int) (((returnedValue - totalValue) * 100) / returnedValue);
		} catch (Exception e) {
		}
		return percent;
	}

	/**
	 * Returns {width, height} of the default display in pixels, read through the host activity, so
	 * it needs the fragment to be attached.
	 */
	protected int[] getScreenSize() {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenHeight = dm.heightPixels;
		int screenWidth = dm.widthPixels;
		return new int[] { screenWidth, screenHeight };
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The Handler is built here on the main thread, so its messages are delivered on the main
		// looper even when posted from the scheduler thread.
		context = getActivity();
		uiHandler = new UiHandler(this);
	}

	/**
	 * Configures the global image loader, builds the display options for banner images, attaches
	 * the banner adapter and page listener, then starts the rotation timer.
	 */
	private void initData() {
		loginUserCache = new PrefsHelper(context, "login_user_id");
		advCache = new PrefsHelper(context, "adv_data");
		initImageLoader();
		// bannerDots is created only here, so handleHomePageResult and BannerPageListener depend
		// on initData having run first.
		bannerDots = new ArrayList<View>();
		imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.banner_loading)
				.showImageForEmptyUri(R.drawable.banner_loading)
				.showImageOnFail(R.drawable.banner_loading)
				.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY).build();
		bannerAdapter = new BannerAdapter();
		bannerPager.setAdapter(bannerAdapter);
		bannerPager.setOnPageChangeListener(new BannerPageListener());
		startBannerRotation();
	}
	/**
	 * Initialises the library-wide ImageLoader singleton with a 12 MB LRU memory cache and an
	 * unlimited disk cache under cacheDir; tasks are processed last-in-first-out, so the most
	 * recently requested image is loaded first.
	 */
	private void initImageLoader() {
		File cacheDir = com.nostra13.universalimageloader.utils.StorageUtils.getOwnCacheDirectory(context, HomeFragment.cacheDir);

		com.nostra13.universalimageloader.core.DisplayImageOptions options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.defaultDisplayImageOptions(options)
				.memoryCache(
						new com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache(12 * 1024 * 1024))
				.memoryCacheSize(12 * 1024 * 1024).diskCacheSize(32 * 1024 * 1024)
				.diskCacheFileCount(100).diskCache(new com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache(cacheDir))
				.threadPriority(3).tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.LIFO).build();
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config);
	}

	@Override
	public void onClick(View v) {
		// The message, team and custom buttons open activities, the two tab buttons switch
		// MainActivity's tabs, and the withdraw button starts the enchashment request.
		switch (v.getId()) {
		case R.id.fragment_home_message:
			Intent intent = new Intent();
			intent.setClass(context, MessageActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_quxian:
			startEnchashment();
			break;
		case R.id.iv_mycommision:
			MainActivity acti = (MainActivity) getActivity();
			// Switches to the bill tab through a static field on MainActivity rather than through
			// the activity instance.
			MainActivity.billTab.setChecked(true);
			break;
		case R.id.imageview_product_introduce:
			startActivity(new Intent(context, MyTeamActivity.class));
			break;
		case R.id.imageview_invite_friend:
			startActivity(new Intent(context, MyCustomActivity.class));
			break;
		case R.id.imageview_product_introduce1:
			MainActivity acti1 = (MainActivity) getActivity();
			MainActivity.productTab.setChecked(true);
			break;			
		case R.id.wallet_finacinglistitem_Button:
			String signUpUrl = ServerConfig.friendSignUpUrl + UserSession.getInstance().getInviteCode() + "&merId=999012";
			break;
		default:
			break;
		}
	}

	/**
	 * Signs merId + userId + sign key the same way as the home query and sends enchashmentInit
	 * through the base class; the reply comes back to onSuccess with command id 174.
	 */
	private void startEnchashment() {
		String[][] data = new String[3][2];
		data[0][0] = "merId";
		data[0][1] = ServerConfig.productId;
		data[1][0] = "userId";
		data[1][1] = UserSession.getInstance().getUserId();
		data[2][0] = "chkValue";
		data[2][1] = md5(data[0][1] + data[1][1] + ServerConfig.signKey).toUpperCase();
		String reqData = buildJsonParams(data);
		sendRequest("enchashmentInit", ServerConfig.transEntryUrl,
				reqData, "post", null, 174, 20000,
				context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}

	/**
	 * Every view creation rebinds the views and reruns initData, which re-initialises the image
	 * loader and builds a new banner adapter.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		View view = inflater.inflate(R.layout.fragment_home, container, false);
		initViews(view);
		initData();
		return view;
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		// Stops the rotation thread together with the view; nulling the field lets
		// startBannerRotation create a new scheduler the next time the view is built.
		if (scheduler != null) {
			scheduler.shutdownNow();
			scheduler = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (instance == this)
			instance = null;
	}

	@Override
	public void onSuccess(HashMap<String, String> result,int commandId) {
		if(commandId == 174){
			handleBankCardResult(result);
		}	
	}
	//银行卡列表接口
	private void handleBankCardResult(HashMap<String, String> result) {
		// Both transStat and respMsg must be present; S counts as success, and any other status
		// shows respMsg in an alert.
		dismissProgress();
		if (result.containsKey("transStat") && result.containsKey("respMsg")) {
			if ("S".equals(result.get("transStat"))) {
				Intent intent;
				ArrayList<MyBankCardListBean> temp = new ArrayList<MyBankCardListBean>();
				bankCards.clear();
				try {
					String recordStr = result.get("bindBankcardList");
					if (!TextUtils.isEmpty(recordStr)) {
						JSONArray records = new JSONArray(recordStr);
						// Gson reads the card array through a TypeToken subclass; bankCards was
						// cleared just before, so cards from an earlier reply never carry over.
						ArrayList<MyBankCardListBean> items = new Gson().fromJson(records.toString(), new BankCardListTypeToken(this).getType());
						bankCards.addAll(items);
					}

					if (bankCards.size() > 0) {
						intent = new Intent();
						intent.putExtra("balance", Double.valueOf(result.get("balance")));
						intent.putExtra("bankcardlist", bankCards);
						intent.setClass(getActivity(), MyWithdrawActivity.class);
						startActivity(intent);
					} else {
						// 10010 tags this dialog; notifyFailure handles the same code by opening
						// the add-card screen.
						showConfirmDialog(getActivity(), "充值前您需先绑定银行卡！", "提示",
								10010, "取消", "去设置", false);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				showAlertDialog(getActivity(), result.get("respMsg"), "提示", 0, "确定");
			}
		} else {
			showAlertDialog(getActivity(), "网络或系统错误", "提示", 0, "确定");
		}
	}
	/**
	 * T hands respMsg to the app-wide redirectToLogin, S fills the amount labels, the list and the
	 * banner, and any other status shows respMsg in an alert.
	 */
	private void handleQueryResponse(HashMap<String, String> result) {
		dismissProgress();
		if (result.containsKey("transStat") && result.containsKey("respMsg")) {
			if("T".equals(result.get("transStat"))) {
				PaykeeApp.getInstance().redirectToLogin(result.get("respMsg"));
			} 
			else if ("S".equals(result.get("transStat"))) {
				try{
					// Each amount is parsed to a double and formatted with grouping and two
					// decimals; a missing or non-numeric field throws and skips the rest of this
					// try, so the later labels and the list are left as they were.
					monthTransView.setText(""+AmountFormatter.formatGroupedTwoDecimals(Double
									.valueOf(result.get("monthTransAmt"))));
					monthGrossView.setText(""+AmountFormatter.formatGroupedTwoDecimals(Double
									.valueOf(result.get("monthGrossAmt"))));
					weekCommissionView.setText(""+AmountFormatter.formatGroupedTwoDecimals(Double
							.valueOf(result.get("weekCommission"))));
					//投保记录
					homeItems.clear();
					List<HomeListBean> weekComList = new ArrayList<HomeListBean>();
					String weekCommisionListStr = result.get("weekCommissionList");
					if (!TextUtils.isEmpty(weekCommisionListStr)) {
						JSONArray records = new JSONArray(weekCommisionListStr);
						ArrayList<HomeListBean> items = new Gson().fromJson(records.toString(), new HomeListTypeToken(this).getType());
						homeItems.addAll(items);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			
				// Runs even when the try above failed, so the banner still refreshes; the list
				// then shows whatever homeItems holds, which is the previous list if parsing
				// stopped before the clear.
				handleHomePageResult(result);
				homeListAdapter.notifyDataSetChanged();
			}else {
				showAlertDialog(getActivity(),
						result.get("respMsg"), "提示", 0, "确定");
			}
		} else {
			showToast(context, "网络或系统错误", 200);
		}	
		
	}

	/**
	 * Does nothing when detached; otherwise marks the session logged out and opens LoginActivity
	 * with CLEAR_TOP and SINGLE_TOP, so an existing login screen is reused and the screens above
	 * it are closed.
	 */
	public void onLoginElsewhere() {
		if (getActivity() != null) {
			Toast.makeText(getActivity(), "您的账号已在别处登录，请重新登录",
					Toast.LENGTH_LONG).show();
			Intent intent = new Intent(Application.context, LoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			UserSession.getInstance().setLoggedIn(false);
			startActivity(intent);
		}
	}

	/**
	 * Rebuilds the three banner lists together so that index i of advInfos, bannerViews and
	 * bannerDots describes the same page.
	 */
	private void handleHomePageResult(HashMap<String, String> result) {
		List<AdvBean> items = new ArrayList<AdvBean>();
		try {
			String booksStr = result.get("bannerList");
			if (!TextUtils.isEmpty(booksStr)) {
				JSONArray notices = new JSONArray(booksStr);
				items =  new Gson().fromJson(notices.toString(), new AdvListTypeToken(this).getType());
			}
			advInfos.clear();
			bannerViews.clear();
			bannerDots.clear();
			dotContainer.removeAllViews();
			// With no banners a single placeholder page is made, and a blank AdvInfo is added so
			// the adapter count becomes one.
			if (items.size() == 0) {
				ImageView imageView = new ImageView(context);
				imageView.setBackgroundResource(R.drawable.banner_loading);
				bannerViews.add(imageView);
				ImageView imageview = new ImageView(context);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.leftMargin = 10;
				params.rightMargin = 10;
				dotContainer.addView(imageview, params);
				bannerDots.add(imageview);
				AdvInfo advInfo = new AdvInfo();
				advInfos.add(advInfo);
				bannerAdapter.notifyDataSetChanged();
			} else {
				try {
					if (items != null && items.size() > 0) {
						for (int i = 0; i < items.size(); i++) {
							AdvBean adv = items.get(i);
							AdvInfo advInfo = new AdvInfo();
							advInfo.setAdv_url(adv.getIcon());
							advInfo.setClick_url(adv.getUrl());
							advInfo.setTitle(adv.getMemo());
							advInfos.add(advInfo);
						}
						// Each image loads asynchronously into its own ImageView; the display
						// options show the loading drawable until it arrives, and also on failure
						// or an empty URI.
						for(int y = 0; y < advInfos.size(); y++){
							ImageView iv = new ImageView(context);
							imageLoader.displayImage(
									advInfos.get(y).getAdv_url(),
									iv, imageOptions);
							iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
							bannerViews.add(iv);
							ImageView imageview = new ImageView(context);
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							params.leftMargin = 10;
							params.rightMargin = 10;
							dotContainer.addView(imageview, params);
							bannerDots.add(imageview);
						}
						bannerAdapter.notifyDataSetChanged();
					}
					else{
						ImageView imageView = new ImageView(context);
						imageView.setImageResource(R.drawable.banner_loading);
						bannerViews.add(imageView);
						ImageView imageview = new ImageView(context);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						params.leftMargin = 10;
						params.rightMargin = 10;
						dotContainer.addView(imageview, params);
						bannerDots.add(imageview);
						AdvInfo advInfo = new AdvInfo();
						advInfos.add(advInfo);
						bannerAdapter.notifyDataSetChanged();
					}
				}catch(Exception e){
					ImageView imageView = new ImageView(context);
					imageView.setImageResource(R.drawable.banner_loading);
					bannerViews.add(imageView);
					ImageView imageview = new ImageView(context);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					params.leftMargin = 10;
					params.rightMargin = 10;
					dotContainer.addView(imageview, params);
					bannerDots.add(imageview);
					AdvInfo advInfo = new AdvInfo();
					advInfos.add(advInfo);
					bannerAdapter.notifyDataSetChanged();
				}
				// A single dot is hidden; otherwise dot 0 is marked focused and the rest
				// unfocused, matching currentPage being reset to 0 below.
				for (int i = 0; i < bannerDots.size(); i++) {
					if (bannerDots.size() == 1) {
						bannerDots.get(0).setVisibility(View.GONE);
					} else {
						if (i == 0)
							bannerDots
									.get(0)
									.setBackgroundResource(
											R.drawable.icon_circle_focus_on);
						else
							bannerDots
									.get(i)
									.setBackgroundResource(
											R.drawable.icon_circle_focus_off);
					}
				}
			}
			// Restarts rotation from the first page; with 3 banners the next tick computes (0 + 1)
			// % 3 = 1, and with one page (0 + 1) % 1 = 0, so it stays put.
			currentPage = 0;
			bannerAdapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Pages over bannerViews by index; it never creates views, it only attaches the ones prebuilt
	 * in handleHomePageResult.
	 */
	class BannerAdapter extends android.support.v4.view.PagerAdapter {
		HomeFragment outer = HomeFragment.this;

		private BannerAdapter() {
		}

		@Override
		public int getItemPosition(Object object) {
			// -2 is PagerAdapter.POSITION_NONE, so every notifyDataSetChanged drops and
			// re-instantiates all pages, which lets the rebuilt view lists take effect.
			return -2;
		}

		@Override
		public int getCount() {
			return advInfos.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView view = bannerViews.get(position);
			// A prebuilt view may still be attached from an earlier instantiation; it is detached
			// first because a View can have only one parent.
			if (view != null && view.getParent() != null) {
				ViewPager vp = (ViewPager) view.getParent();
				vp.removeView(view);
			}
			((ViewPager) container).addView(view);
			AdvInfo advInfo = advInfos.get(position);
			// A new click listener bound to this page's AdvInfo is set each time the page is
			// attached.
			view.setOnClickListener(new AdvClickListener(this, advInfo));
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	@Override
	public void notifyFailure(int actionCode) {
		super.notifyFailure(actionCode);
		switch (actionCode) {
		case 10010: {
			startActivity(new Intent(getActivity(), AddBankCardActivityNew.class));
		}
			break;
		}
	}

	@Override
	public void onResume() {
		// Reloads the whole home page on every resume; the task's onPostExecute dismisses this
		// progress overlay.
		super.onResume();
		showProgress("正在获取数据，请稍候", true);
		new HomeDataTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
	}

	@Override
	protected void onRequestDone() {
		super.onRequestDone();
		dismissProgress();
	}

	/**
	 * Shows a dialog with the dialog_expect layout and schedules DismissDialogTask on a
	 * java.util.Timer to run two seconds later.
	 */
	protected void showExpectDialog() {
		final AlertDialog expectDialog = new AlertDialog.Builder(context)
				.create(); // 创建对话框
		expectDialog.show();
		expectDialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM); // 解决不能弹出键盘问题
		expectDialog.getWindow().setContentView(R.layout.dialog_expect);
		Timer timer = new Timer();
		timer.schedule(new DismissDialogTask(this,expectDialog,timer), 2000);
	}

	/**
	 * Creates the scheduler only once per view; the first tick fires three seconds after start and
	 * then one every three seconds.
	 */
	private void startBannerRotation() {
		if (scheduler == null) {
			scheduler = Executors.newSingleThreadScheduledExecutor();
			scheduler.scheduleAtFixedRate(new BannerRotateTask(), 3, 3,
					TimeUnit.SECONDS);
		}
	}

	/** 滚动任务 */
	private class BannerRotateTask implements Runnable {

		@Override
		public void run() {
			// The tick runs on the scheduler thread, so it only computes the next index and posts
			// message 20; setCurrentItem happens on the main thread in UiHandler.
			synchronized (bannerPager) {
				// 轮播图尚未加载时跳过
				if (bannerViews.size() == 0) {
					return;
				}
				// Wraps back to 0 after the last page, e.g. with 3 banners the pages go 0, 1, 2,
				// 0.
				currentPage = (currentPage + 1) % bannerViews.size();
				uiHandler.sendEmptyMessage(20);
			}
		}
	}

	@SuppressLint("HandlerLeak")
	class UiHandler extends Handler {
		private WeakReference<HomeFragment> fragmentRef;

		// 关注一个fragment
		public UiHandler(HomeFragment fragment) {
			this.fragmentRef = new WeakReference<HomeFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			HomeFragment fragment = fragmentRef.get();
			if (fragment == null) {
				return;
			}
			// what 20 moves the pager to currentPage; what 0 shows msg.obj as a toast.
			switch (msg.what) {
			case 20:
				bannerPager.setCurrentItem(currentPage);
				break;
			case 0:
				showToast(context, "" + msg.obj, 2000);
				break;
			}
		}
		
		
	}

	/** 处理banner页面 */
	private class BannerPageListener implements ViewPager.OnPageChangeListener {

		private int selectedPage = 0;

		@Override
		public void onPageSelected(int index) {
			// Manual swipes update currentPage as well, so the next automatic tick continues from
			// the page the user picked.
			currentPage = index;
			selectedPage = index;

			for (int i = 0; i < bannerDots.size(); i++) {
				// With one dot it is hidden; index can then only be 0, the sole valid position.
				if (bannerDots.size() == 1) {
					bannerDots.get(index).setVisibility(View.GONE);
				} else {
					if (i == index) {
						bannerDots
								.get(index)
								.setBackgroundResource(
										R.drawable.icon_circle_focus_on);
					} else {
						bannerDots
								.get(i)
								.setBackgroundResource(
										R.drawable.icon_circle_focus_off);
					}
				}
			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
	}


}
