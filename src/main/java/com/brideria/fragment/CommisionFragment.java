/*
 * Shows the user's commission summary: two totals, a monthly bar chart and a list of unaudited
 * amounts. Building the view binds the widgets and starts CommisionLoadTask, which posts a signed
 * queryMyCommission request off the main thread. onPostExecute screens out network failures and
 * hands the parsed reply map to handleQueryResult, which fills the views based on transStat. A
 * static instance is shared through getInstance and cleared in onDestroy. Helper classes in the
 * same package read and write package-private fields such as commmList, recyclerView and
 * layoutManager directly.
 */
package com.brideria.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.library.BarChartView;
import com.example.library.MonthBean;
import com.google.gson.Gson;
import com.brideria.CommisionRecordActivity;
import com.brideria.activity.R;
import com.brideria.adapter.MyCommisionAdapter;
import com.brideria.bean.MyCommisionBean;
import com.brideria.config.JsonParser;
import com.brideria.config.ServerConfig;
import com.brideria.user.UserSession;
import com.brideria.utils.HttpUtils;
import com.brideria.utils.AmountFormatter;
import com.brideria.utils.PaykeeApp;
import com.brideria.view.listener.DrawableItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class CommisionFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,View.OnClickListener{

	/**
	 * Cached object returned by getInstance; it goes back to null only when this same object is
	 * destroyed.
	 */
	private static CommisionFragment instance;

	/**
	 * Creates the fragment on first call and hands back that same object on later calls until it is destroyed.
	 */
	public static CommisionFragment getInstance() {
		if (instance == null) {
			instance = new CommisionFragment();
		}
		return instance;
	}

	// 自定义变量
	private TextView totalMoneyView;
	private TextView monthMoneyView;
	private BarChartView chart;
	private TextView emptyView;
	private int page = 1;
	private MyCommisionAdapter adapter;
	private ArrayList<String> labels;
	private List<MyCommisionBean> unAuditedList;
	// 是否可以加载更多
	private boolean canLoadMore = true;
	// 是否需要刷新
	private boolean needRefresh = true;
    /**
     * Paging flags that CommisionScrollListener reads and writes.
     */
    Boolean isLoadingMore = false;
    Boolean isRequesting = false;
    Boolean isEnd = false;
	private Boolean isFirstLoad = true;
	// 只有只剩余th个表项时 ，开始加载更多
	int prefetchThreshold = 2;
	/**
	 * Updated by CommisionScrollListener on every scroll event.
	 */
	int firstVisibleItem, visibleItemCount, totalItemCount;
	RecyclerView recyclerView;
	/**
	 * Backing list shared with the adapter and the item click listener. It is cleared and refilled
	 * in place, so the adapter's reference stays valid.
	 */
	ArrayList<MyCommisionBean> commmList = new ArrayList<MyCommisionBean>();
	Context context;
	LinearLayoutManager layoutManager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_commision, container,
				false);
		context = getActivity();
		bindViews(root);
		return root;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clear the cache only if it still points at this object, so a newer instance is not
		// dropped.
		if (instance == this) {
			instance = null;
		}
	}

	// 用于绑定UI中的视图组件与变量间的关系
	private void bindViews(View root) {

		chart = (BarChartView) root.findViewById(R.id.barchart);
		recyclerView = (RecyclerView) root.findViewById(R.id.accountBookListView);
		adapter = new MyCommisionAdapter(context, commmList, new CommisionItemClickListener(this));
		recyclerView.setNestedScrollingEnabled(false);
		recyclerView.setHasFixedSize(false);
		recyclerView.setAdapter(adapter);
		layoutManager = new CommisionLayoutManager(this,context, LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView
				.addItemDecoration(new DrawableItemDecoration(
						context, 
						R.drawable.itemdivider));
		recyclerView.addOnScrollListener(new CommisionScrollListener(this));
		totalMoneyView = (TextView) root.findViewById(R.id.tv_totalmoney);
		monthMoneyView = (TextView) root.findViewById(R.id.tv_mymonthmoney);
		emptyView = (TextView) root.findViewById(R.id.walletfinacinglist_listviewnoinfo);

		// The query starts as soon as the views are bound. The serial executor queues it behind
		// other AsyncTasks instead of running it in parallel.
		new CommisionLoadTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
		root.findViewById(R.id.walletfinacinglist_money).setOnClickListener(this);
	}

	@Override
	public void onRefresh() {
		// Only resets paging state; no request is started here.
		page = 1;
		needRefresh = false;
	}

	@Override
	public void onSuccess(HashMap<String, String> data, int cmdId) {
		// Only hides the progress indicator; this fragment's query result arrives through
		// CommisionLoadTask.
		dismissProgress();
	}

	private void handleQueryResult(HashMap<String, String> data) {
		dismissProgress();
		// Both keys must be present; a reply that lacks either one is reported as a network or
		// system error.
		if (data.containsKey("transStat")
				&& data.containsKey("respMsg")) {
			String transStat = data.get("transStat");
			String message = data.get("respMsg");
			// "T" sends the user to login with the server's message, "S" is success, and any other
			// status shows respMsg in an alert.
			if ("T".equals(transStat)) {
				PaykeeApp.getInstance().redirectToLogin(message);
			} else if ("S".equals(transStat)) {
				try {
					Gson gson = new Gson();
					// The amounts arrive as strings; each is parsed to a double and formatted by
					// AmountFormatter.
					totalMoneyView.setText(""
							+ AmountFormatter.formatGroupedTwoDecimals(Double.valueOf(data
									.get("allCommission"))));
					monthMoneyView.setText(""
							+ AmountFormatter.formatGroupedTwoDecimals(Double.valueOf(data
									.get("currentMonthCommission"))));
					// The old parsed list is cleared before parsing again. If the reply has no
					// unAuditeAmtList, commmList keeps its previous rows.
					if (unAuditedList != null) {
						unAuditedList.clear();
					}
					if (!TextUtils.isEmpty(data.get("unAuditeAmtList"))) {
						// Passing the text through JSONArray first makes a malformed array raise
						// JSONException before Gson sees it.
						String unAuditedListJson = new JSONArray(
								data.get("unAuditeAmtList")).toString();
						unAuditedList = gson.fromJson(unAuditedListJson,
								new CommisionListTypeToken(this).getType());
						commmList.clear();
						commmList.addAll(unAuditedList);
					}
					if (!TextUtils
							.isEmpty(data.get("monthCommissionList"))) {
						String monthCommissionListJson = new JSONArray(
								data.get("monthCommissionList"))
								.toString();
						ArrayList<MonthBean> mMonthBeans = gson.fromJson(
								monthCommissionListJson,
								new MonthBeanListTypeToken(this).getType());
						double topGrossAmt = Double.valueOf(data
								.get("topGrossAmt"));
						// The chart changes only when the maximum is positive, and the maximum is
						// cut to an int, so 1234.9 becomes 1234. A zero or negative top value
						// leaves the previous chart in place.
						if (topGrossAmt > 0) {
							chart.setYMaxValue((int) topGrossAmt);
							chart.setBarChartList(mMonthBeans);
						}
					}
					// Runs even when neither list was present, so the adapter redraws commmList as
					// it now stands.
					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				showAlertDialog(context, data.get("respMsg"), "提示",
						0, "确定");
			}
		} else {
			showToast(context, "网络或系统错误", 200);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.walletfinacinglist_money:
			startActivity(new Intent(context, CommisionRecordActivity.class));
			break;
		}
	}

	@Override
	protected void onRequestDone() {
		super.onRequestDone();
		dismissProgress();
	}

	class CommisionLoadTask extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The first run and later runs show different progress messages and pass different
			// second arguments.
			if (isFirstLoad)
	            showProgress("正在获取数据，请稍候", false);
	        else
	            showProgress("加载中，请稍候", true);

			isFirstLoad = false;
		}

		@Override
		protected String doInBackground(Void... arg0) {
			// Three key/value pairs: merId, userId, and chkValue computed from the first two.
			String[][] data = new String[3][2];
			data[0][0] = "merId";
			data[0][1] = ServerConfig.productId;

			data[1][0] = "userId";
			data[1][1] = UserSession.getInstance().getUserId();

			data[2][0] = "chkValue";
			// chkValue is md5 applied to merId + userId + ServerConfig.signKey, then uppercased;
			// changing the order changes the digest.
			String chkVal = data[0][1] + data[1][1] + ServerConfig.signKey;
			data[2][1] = md5(chkVal).toUpperCase();
			String reqData = buildJsonParams(data);
			Map<String, String> params = new HashMap<String, String>();
			params.put("cmdId", "queryMyCommission");
			params.put("reqData", reqData);
			// A missing token is sent as an empty string instead of being left out.
			if(!TextUtils.isEmpty(UserSession.getInstance().getToken())){
				params.put("token", UserSession.getInstance().getToken());
			} else {
				params.put("token", "");
			}

			String result = HttpUtils.postForm(ServerConfig.transEntryUrl,
					params);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dismissProgress();
			// Null, empty, "{}", or text that mentions a timeout or connection exception all count
			// as failure and show the error toast.
			if (result == null || result.equals("") || result.equals("{}")
					|| result.contains("TimeoutException")
					|| result.contains("ConnectException")) {
				showToast(context, "网络或系统错误", 200);
			} else if (!TextUtils.isEmpty(result)) {
				HashMap<String, String> data = JsonParser.parseToMap(result);
				handleQueryResult(data);
			} else {
				showToast(context, "网络或系统错误", 200);
			}
		}

	}
}
