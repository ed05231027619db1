/*
 * Shows a user's payment log as a paged pull-to-refresh list that can be filtered by bill
 * category. onCreate first requests the category list as task 89. Its handler rebuilds billList
 * with a leading "全部" entry and then requests the first page of the log as task 114, whether or
 * not the category request succeeded. Each log response is appended to payLogList, which the list
 * adapter shares, and onLoaded uses the page size to decide whether another page can be pulled and
 * advances pageNum. A pull-down refresh goes through reloadPayLog, which resets paging and the
 * list before requesting again, and tapping a row opens its detail screen.
 */
package com.brideria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brideria.adapter.ClassifyAdapter;
import com.brideria.adapter.MhButlerSimplePayAdapter;
import com.brideria.config.ServerConfig;
import com.brideria.user.UserSession;
import com.brideria.utils.DateUtils;
import com.brideria.utils.PaykeeLogger;
import com.brideria.view.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//简易记账本
public class MhButlerSimplePaySearchActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		 XListView.XListViewListener {

	private XListView listView; 
	private boolean loading;

	private GridView gridView;
	LinearLayout classifiLayout;		//分类
	ImageView accountImage;

	private ClassifyAdapter classifiAdapter;
	
	/**
	 * Category entries for the grid, each a map with billSeq, billDesc and possibly isSelected
	 * ("Y" or "N"). classifiAdapter holds this same list instance, so it is cleared and refilled
	 * in place rather than replaced.
	 */
	List<Map<String, String>> billList = new ArrayList<Map<String,String>>();
	/**
	 * Rows shown in the list. The same list is handed to every MhButlerSimplePayAdapter, so
	 * appending here and notifying the adapter is enough to show a new page.
	 */
	private List<HashMap<String, String>> payLogList = new ArrayList<HashMap<String,String>>();//支出列表
	private MhButlerSimplePayAdapter billAdapter;
	private RelativeLayout noDataView;	
	/**
	 * 1-based page number sent with the next log request. onLoaded advances it after a full page
	 * and reloadPayLog resets it.
	 */
	private int pageNum=1;
	/**
	 * Category description sent as billDesc. The initial empty string and "全部" both go out as an
	 * empty filter.
	 */
	String billFilter="";//待筛选支出类型
	/**
	 * Holds only the rows of the most recent response; onLoaded reads its length to decide whether
	 * more pages exist.
	 */
	private JSONArray payLogArray;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		
		requestBillList();
	}
	
	private void initViews() {
		setContentView(R.layout.activity_mh_butler_simpagepaysearch);
		
		classifiLayout=(LinearLayout)findViewById(R.id.classifiLayout);
		accountImage=(ImageView)findViewById(R.id.accountBookImageViewTop);		
		gridView=(GridView)findViewById(R.id.gridView);
		// setAlpha takes 0–255, so 80 makes the category panel background roughly a third opaque.
		classifiLayout.getBackground().setAlpha(80);
		
		listView=(XListView)findViewById(R.id.cusinfo_listView);
		
		noDataView=(RelativeLayout)findViewById(R.id.noDataView);
		// Load-more stays off until onLoaded sees a full page.
		listView.setPullLoadEnable(false);
		listView.setOnItemClickListener(this);
		listView.setXListViewListener(this);
		
		classifiAdapter = new ClassifyAdapter(this, billList);
		
		gridView.setAdapter(classifiAdapter);
		gridView.setOnItemClickListener(new MhButlerSimplePaySearchItemClickListener(this));
		
		billAdapter=new MhButlerSimplePayAdapter(this, payLogList);
		listView.setAdapter(billAdapter);
	}

	public void back(View v) {
		finish();
	}
	
	//取消分类选择
	public void onClassifiCancel(View v){
		classifiLayout.setVisibility(View.GONE);
		accountImage.setBackgroundResource(R.drawable.iconaccountoff);
	}
	
	//弹出分类选择界面
	public void toClassifi(View v) {
		// Redraws the grid so its selection marks match billList before the panel is toggled.
		classifiAdapter.notifyDataSetChanged();
		
		// Toggles the panel and swaps the header icon to match the new visibility.
		if(classifiLayout.isShown()){
			classifiLayout.setVisibility(View.GONE);
			accountImage.setBackgroundResource(R.drawable.iconaccountoff);
		}else{
			classifiLayout.setVisibility(View.VISIBLE);
			accountImage.setBackgroundResource(R.drawable.iconaccounton);
		}
	}

	// 点击中间分类
	private AdapterView.OnItemClickListener gridItemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, final View view, int position, final long id) {
			for(int x=0; x<billList.size(); x++){
				billList.get(x).put("isSelected", "N");
			}
			
			billList.get(position).put("isSelected", "Y");			
			billFilter=billList.get(position).get("billDesc");

			reloadPayLog();
			classifiLayout.setVisibility(View.GONE);
			accountImage.setBackgroundResource(R.drawable.iconaccountoff);
		}
	};
	
	/**
	 * Sends the log query for the current pageNum and billFilter as task 114; onSuccess routes the
	 * response to handlePayLog.
	 */
	private void requestPayLog() {
		showProgress("加载中，请稍候", true);

		String[][] vars = new String[6][2];
		vars[0][0] = "merId"; vars[0][1] = ServerConfig.productId;		
		vars[1][0] = "usrMp"; vars[1][1] = UserSession.getInstance().getUsrMp();		
		// The "全部" entry means no filter, so it is sent as an empty billDesc.
		vars[2][0] = "billDesc"; vars[2][1] = ("全部".equals(billFilter))? "":billFilter;		
		vars[3][0] = "ordId"; vars[3][1] = "";
		vars[4][0] = "pageNum"; vars[4][1] = "" + pageNum;
		// The checksum is the upper-case MD5 of merId, usrMp, ordId (always empty here) and
		// pageNum, followed by the sign key. billDesc is not part of it.
		vars[5][0] = "chkValue"; vars[5][1] = md5(vars[0][1] + vars[1][1] + vars[3][1] + vars[4][1]+ ServerConfig.signKey).toUpperCase();
		
		String paramsJson = buildJsonParams(vars);
				
		PaykeeLogger.logWarn(paramsJson);
		sendRequest("queryCommPayLog", ServerConfig.transEntryUrl, paramsJson, "post", null, 114, 20000);
	}
	
	/**
	 * Requests the category list as task 89. Its checksum covers merId and usrMp followed by the
	 * sign key.
	 */
	private void requestBillList() {
		String[][] vars = new String[3][2];
		vars[0][0] = "merId"; vars[0][1] = ServerConfig.productId;
		vars[1][0] = "usrMp"; vars[1][1] = UserSession.getInstance().getUsrMp();
		vars[2][0] = "chkValue"; vars[2][1] = md5(vars[0][1] + vars[1][1] + ServerConfig.signKey).toUpperCase();
		
		String paramsJson = buildJsonParams(vars);
		
		PaykeeLogger.getInstance().write("req:" + paramsJson);
		sendRequest("queryMerBillList", ServerConfig.transEntryUrl, paramsJson, "post", null, 89, 20000);
	}
	
	/**
	 * Handles a task-89 response. On success it rebuilds billList with a pre-selected "全部" entry
	 * first, then the server's categories in order. If parsing fails partway, billList keeps the
	 * entries added so far and the grid is not redrawn.
	 */
	private void handleBillList() {
		if ("S".equals(resultMap.get("transStat"))) {
			try {
				billList.clear();
				
				Map<String, String> bill0 = new HashMap<String, String>();
				bill0.put("billSeq", "");
				bill0.put("billDesc", "全部");
				bill0.put("isSelected", "Y");
				billList.add(bill0);
				
				JSONArray array = new JSONArray(resultMap.get("merBillList"));
				for (int i = 0; i < array.length(); i++) {
					JSONObject object=array.getJSONObject(i);
					
					Map<String, String> bill = new HashMap<String, String>();
					bill.put("billSeq", object.getString("billSeq"));
					bill.put("billDesc", object.getString("billDesc"));
					
					billList.add(bill);
				}
				
				classifiAdapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			showSingleButtonDialog(activity, resultMap.get("respMsg"), "提示", 0, "确定");
		}
		
		// Runs after both branches, so the log still loads when the category list fails.
		requestPayLog();
	}
	
	@Override
	public void onSuccess(HashMap<String, String> hashMap, int taskId) {
		super.onSuccess(hashMap, taskId);
		// Both handlers read the resultMap field, so it must be set before dispatching on taskId.
		resultMap = hashMap;
		dismissProgress();
		PaykeeLogger.logWarn(hashMap.toString());

		switch (taskId) {
		case 89:
			handleBillList();
			break;
		case 114:
			handlePayLog();
			break;
		}
	}
	
	/**
	 * Appends each record of commPayLogList to payLogList as a flat string map, keeping the
	 * server's keys; optString yields an empty string for a missing field. Rows are only ever
	 * appended, so anything that starts over must clear payLogList first, as reloadPayLog does.
	 */
	private void handlePayLog() {
		if ("S".equals(resultMap.get("transStat"))) {
			String transStat="";
			
			try {
				payLogArray = new JSONArray(resultMap.get("commPayLogList"));
				for (int i = 0; i < payLogArray.length(); i++) {
					JSONObject object=payLogArray.getJSONObject(i);
					String transDate=object.optString("transDate");
					String transTime=object.optString("transTime");
					String billDesc=object.optString("transDesc");
					String payAmt=object.optString("transAmt");
					String ownerName=object.optString("ownerName");
					String ownerPhone=object.optString("ownerPhone");
					String payName=object.optString("payName");
					String payUsrMp=object.optString("payUsrMp");
					String communityDesc=object.optString("communityDesc");
					String usrAddr=object.optString("usrAddr");
					String oppside=object.optString("oppside");
					String ordId=object.optString("ordId");
					String remark=object.optString("remark");
					transStat=object.optString("transStat");
					
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("transDate", transDate);
					map.put("transTime", transTime);
					map.put("transDesc", billDesc);
					map.put("transAmt", payAmt);
					map.put("ownerName", ownerName);
					map.put("ownerPhone", ownerPhone);
					map.put("payName", payName);
					map.put("payUsrMp", payUsrMp);
					map.put("communityDesc", communityDesc);
					map.put("usrAddr", usrAddr);
					map.put("oppside", oppside);
					map.put("ordId", ordId);
					map.put("remark", remark);
					map.put("transStat", transStat);
					
					payLogList.add(map);
				}
				
				onLoaded();
				refreshList();		
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			showSingleButtonDialog(activity, resultMap.get("respMsg"), "提示", 0, "确定");
		}
	}
	
	/**
	 * Stops both the pull-down and pull-up indicators and records the current time as the last
	 * refresh time.
	 */
	private void refreshList() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
	}

	/**
	 * Starts again from page 1 with an empty list and load-more disabled, so the next response
	 * replaces what was shown. The emptied list is redrawn at once so old rows are not left on
	 * screen while the request runs.
	 */
	final void reloadPayLog() {
        pageNum=1;
        payLogList.clear();
        billAdapter.notifyDataSetChanged();
        listView.setPullLoadEnable(false);
        requestPayLog();
    }
	
	@Override
	public void onRefresh() {
		reloadPayLog();
	}

	@Override
	public void onLoadMore() {
		if (!loading) {
			requestPayLog();
		}
	}

	@Override
	public void onLoaded() {
		if(pageNum==1){
			billAdapter=new MhButlerSimplePayAdapter(MhButlerSimplePaySearchActivity.this, payLogList);
			listView.setAdapter(billAdapter);
		}else{
			billAdapter.notifyDataSetChanged();
		}
		
		// An empty list replaces the list view with the no-data view.
		if (payLogList.size() == 0) {
			noDataView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			noDataView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
		
		// a full page of 20 entries means more may follow
		if(payLogArray.length()==20){
			listView.setPullLoadEnable(true);
			pageNum++;
		}else{
			listView.setPullLoadEnable(false);
		}
		
		loading = false;
		listView.setmUpReflushing(false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the list's header row, so data rows start at 1 and map to payLogList index
		// position - 1. Taps on positions past the last row and taps during a refresh are ignored.
		if (position == 0 || listView.isRefreshing() || position > payLogList.size())
			return;

		Intent accountInfo = new Intent(this, MhButlerSimplePayDetailActivity.class);
		accountInfo.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		accountInfo.putExtra("data", payLogList.get(position - 1));//需要查询的信息放在一个MAP中传递到下一个活动
		accountInfo.putExtra("type", "0");
		startActivity(accountInfo);
	}
}
