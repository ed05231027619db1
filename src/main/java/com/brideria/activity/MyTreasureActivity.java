/*
 * Shows the signed-in user's product holdings on two tabs, current and finished. onCreate binds
 * the views, sends a request tagged 45 and attaches an adapter over two empty lists. When
 * onSuccess gets a reply whose transStat is "S", it stores the reply map, fills the three totals
 * and calls showProjects, which rebuilds both lists from the stored JSON strings. The showingOn
 * flag is flipped by the tab clicks and decides which list the adapter counts and which row layout
 * it inflates. Until a successful reply arrives, resultMap2 stays null and the list stays empty.
 */
package com.brideria.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.brideria.config.ServerConfig;
import com.brideria.model.ProjectItem;
import com.brideria.user.UserSession;
import com.brideria.utils.PaykeeLogger;

/**
 * 我的理财
 */
public class MyTreasureActivity extends BaseActivity implements View.OnClickListener {
	private ImageView backButton;
	private ListView projectListView;
	private LinearLayout onTabLayout;
	private LinearLayout edTabLayout;
	private TextView onTabText;
	private TextView edTabText;
	private ImageView onTabImage;
	private ImageView edTabImage;
	
	private TextView totalInvestText;
	private TextView totalGainText;
	private TextView totalGainedText;

	/**
	 * Current and finished rows; showProjects clears and refills both on every call, and the
	 * adapter reads them directly.
	 */
	List<ProjectItem> onProjects;
	List<ProjectItem> edProjects;
	
	/**
	 * True selects the current tab. Changing it must be followed by showProjects so the adapter's
	 * count and row layout match the flag again.
	 */
	boolean showingOn = true;
	/**
	 * Last reply whose transStat was "S"; null means no such reply yet.
	 */
	private Map<String, String> resultMap2;
	private ProjectAdapter adapter;
	private RelativeLayout emptyLayout;
	/**
	 * Reparsed from resultMap2 on each showProjects call; only used inside it.
	 */
	JSONArray holdingList = null;
	JSONArray holdedList = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mytreasure);
		projectListView = (ListView) findViewById(R.id.myTreasureListViewProject);
		totalInvestText = (TextView) findViewById(R.id.myTreasureTextViewTotalInvest);
		totalGainText = (TextView) findViewById(R.id.myTreasureTextViewTotalGain);
		totalGainedText = (TextView) findViewById(R.id.myTreasureTextViewTotalGained);
		onTabLayout = (LinearLayout) findViewById(R.id.myTreasureLinearLayoutOn);
		edTabLayout = (LinearLayout) findViewById(R.id.myTreasureLinearLayoutEd);
		onTabText = (TextView)findViewById(R.id.myTreasureTextViewOn);
		edTabText = (TextView)findViewById(R.id.myTreasureTextViewEd);
		onTabImage = (ImageView) findViewById(R.id.myTreasureImageViewOn);
		edTabImage = (ImageView) findViewById(R.id.myTreasureImageViewEd);
		emptyLayout = (RelativeLayout) findViewById(R.id.myTreasureLinearLayoutBottm);
		
		// The reply is handled in onSuccess, whose showProjects call uses the lists and adapter
		// that are assigned below.
		queryMyFinProductPage();
		
		onProjects = new ArrayList<ProjectItem>();
		edProjects = new ArrayList<ProjectItem>();
		  
		  
		adapter = new ProjectAdapter();
		projectListView.setAdapter(adapter);
		projectListView.setOnItemClickListener(new MyTreasureItemClickListener(this));
		backButton = (ImageView) findViewById(R.id.myTreasureImageViewBack);
		
		backButton.setOnClickListener(this);
		onTabLayout.setOnClickListener(this);
		edTabLayout.setOnClickListener(this);
	}
	
	/**
	 * Clears both lists, parses both stored arrays, decides whether the visible tab shows the
	 * placeholder or the list, then refreshes the adapter. Both tabs are rebuilt each time, so a
	 * tab switch re-reads the stored strings.
	 */
	private void showProjects() {
		onProjects.clear();
		edProjects.clear();
		// no response received yet
		if (resultMap2 == null) {
			adapter.notifyDataSetChanged();
			return;
		}
		try {
			holdingList = new JSONArray(resultMap2.get("holdingProdInfoList"));
			holdedList = new JSONArray(resultMap2.get("holdedProdInfoList"));
			// Only the array for the visible tab decides placeholder versus list. For example,
			// with one current and zero finished items, the finished tab shows the placeholder.
			if(showingOn){
				if(holdingList==null || holdingList.length()==0){
					emptyLayout.setVisibility(View.VISIBLE);
                    projectListView.setVisibility(View.GONE);
				}else{
					emptyLayout.setVisibility(View.GONE);
                    projectListView.setVisibility(View.VISIBLE);
				}
			}else{
				if(holdedList==null || holdedList.length()==0){
					emptyLayout.setVisibility(View.VISIBLE);
                    projectListView.setVisibility(View.GONE);
				}else{
					emptyLayout.setVisibility(View.GONE);
                    projectListView.setVisibility(View.VISIBLE);
				}
			}
			ProjectItem project;
			for (int i = 0; i < holdingList.length(); i++) {
				JSONObject jsonObject = holdingList.optJSONObject(i);
				String endDate = jsonObject.optString("endDate");
				String prodCurrenProfit = jsonObject
						.optString("prodCurrenProfit");
				String productAmt = jsonObject.optString("productAmt");
				String productName = jsonObject.optString("productName");
				String productSeq = jsonObject.optString("productSeq");
				String productStat = jsonObject.optString("productStat");
				String shortName = jsonObject.optString("shortName");
				String dynamicProtocolUrl = jsonObject.optString("dynamicProtocolUrl");
				// Current rows join name and short name with a space and pass type 0; finished
				// rows below join them with no space and pass type 1.
				project = new ProjectItem(productName + " " + shortName,
						productStat, productAmt, prodCurrenProfit, endDate,
						productSeq,0,dynamicProtocolUrl);
				onProjects.add(project);
			}
			for (int i = 0; i < holdedList.length(); i++) {
				JSONObject jsonObject = holdedList.optJSONObject(i);
				String realityEndDate = jsonObject.optString("realityEndDate");
				String prodProfit = jsonObject.optString("prodProfit");
				String productAmt = jsonObject.optString("productAmt");
				String productName = jsonObject.optString("productName");
				String productSeq = jsonObject.optString("productSeq");
				String productStat = jsonObject.optString("productStat");
				String shortName = jsonObject.optString("shortName");
				String dynamicProtocolUrl = jsonObject.optString("dynamicProtocolUrl");
				project = new ProjectItem(productName + shortName,
						productStat, productAmt, prodProfit, realityEndDate,
						productSeq,1,dynamicProtocolUrl);
				edProjects.add(project);
			}
			
		} catch (JSONException e) {
			// On malformed JSON, rows parsed before the error stay in the lists, and the refresh
			// below still runs.
			e.printStackTrace();
		}
		// Runs after both success and a parse error, so the view always redraws from the lists as
		// they now stand.
		adapter.notifyDataSetChanged();
	}

	/**
	 * Rows are looked up by position in whichever list showingOn selects. getItem and getItemId
	 * carry no data.
	 */
	private class ProjectAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return showingOn?onProjects.size():edProjects.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup group) {
			// The passed-in view is ignored and a new row is inflated every call, so a recycled
			// row built from the other tab's layout is never reused.
			if(showingOn){
				view = View.inflate(MyTreasureActivity.this,
						R.layout.activity_mytreasure_project_on_item, null);
				TextView projectText = (TextView) view
						.findViewById(R.id.myTreasureTextViewOnProjectItem);
				TextView totalInvestText = (TextView) view
						.findViewById(R.id.myTreasureTextViewOnTotalInvestItem);
				TextView totalGainText = (TextView) view
						.findViewById(R.id.myTreasureTextViewOnGainItem);
				TextView arrivalDate = (TextView) view
						.findViewById(R.id.myTreasureTextViewOnArivalDateItem);
				TextView projectState = (TextView) view
						.findViewById(R.id.myTreasureTextViewOnProjectState);
				
				projectText.setText(onProjects.get(position).getName());
				// Concatenating with "" turns whatever getAmount and getProfit return into text.
				totalInvestText.setText(""+onProjects.get(position).getAmount());
				totalGainText.setText(""+onProjects.get(position).getProfit());
				// Keeps the first 10 characters of a longer end date; for example, a 19-character
				// timestamp shows only its first 10 characters. Shorter strings are shown whole.
				arrivalDate.setText(onProjects.get(position).getEndDate().length()>=10?
						onProjects.get(position).getEndDate().substring(0,10):onProjects.get(position).getEndDate());
				projectState.setText(onProjects.get(position).getStateText());
			}else{
				view = View.inflate(MyTreasureActivity.this,
						R.layout.activity_mytreasure_project_ed_item, null);
				TextView projectText = (TextView) view
						.findViewById(R.id.myTreasureTextViewEdProjectItem);
				TextView totalInvestText = (TextView) view
						.findViewById(R.id.myTreasureTextViewEdTotalInvestItem);
				TextView totalGainText = (TextView) view
						.findViewById(R.id.myTreasureTextViewEdGainItem);
				TextView arrivalDate = (TextView) view
						.findViewById(R.id.myTreasureTextViewEdArivalDateItem);
				TextView projectState = (TextView) view
						.findViewById(R.id.myTreasureTextViewEdProjectState);
				// Writes each finished row's status code to the warning log every time the row is
				// bound.
				PaykeeLogger.logWarn(edProjects.get(position).getStatusCode()+"ffff");
				projectText.setText(edProjects.get(position).getName());
				totalInvestText.setText(""+edProjects.get(position).getAmount());
				totalGainText.setText(""+edProjects.get(position).getProfit());	
				// Any exception while reading or trimming the date is swallowed, so the date field
				// keeps the layout's default text.
				try{
					arrivalDate.setText(edProjects.get(position).getEndDate().length()>=10?
							edProjects.get(position).getEndDate().substring(0,10):edProjects.get(position).getEndDate());
				}catch(Exception e){}
				projectState.setText(edProjects.get(position).getStateText());
			}			
			return view;
		}

	}
	
	/**
	 * Each tab click first sets the flag, then rebuilds the lists and placeholder through
	 * showProjects. After that it recolors the tabs: the chosen tab gets bt_color on its text and
	 * indicator image, and the other tab is reset.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myTreasureImageViewBack:
			finish();
			break;
		case R.id.myTreasureLinearLayoutOn:
			showingOn = true;
			showProjects();
			onTabText.setTextColor(getResources().getColor(R.color.bt_color));
			edTabText.setTextColor(getResources().getColor(R.color.walletfinacingitem_text_color));
			onTabImage.setBackgroundColor(getResources().getColor(R.color.bt_color));
			edTabImage.setBackgroundColor(getResources().getColor(R.color.mh_bulter_bg));
			break;
		case R.id.myTreasureLinearLayoutEd:
			showingOn = false;
			showProjects();
			onTabText.setTextColor(getResources().getColor(R.color.walletfinacingitem_text_color));
			edTabText.setTextColor(getResources().getColor(R.color.bt_color));
			onTabImage.setBackgroundColor(getResources().getColor(R.color.mh_bulter_bg));
			edTabImage.setBackgroundColor(getResources().getColor(R.color.bt_color));
			break;

		default:
			break;
		}
	}

	private void queryMyFinProductPage() {

		// Three key/value pairs. The check value hashes the first two values followed by the
		// signing key, in that order, and upper-cases the result.
		String[][] map = new String[3][2];
		map[0][0] = "merId";
		map[0][1] = ServerConfig.productId;
		map[1][0] = "usrMp";
		map[1][1] = UserSession.getInstance().getUserMobile();
		map[2][0] = "chkValue";
		map[2][1] = md5(map[0][1] + map[1][1] + ServerConfig.signKey).toUpperCase();
		String jsonParams = buildJsonParams(map);
		PaykeeLogger.getInstance().log("req:"+jsonParams);
		// Tag 45 is the flagID that routes this reply to case 45 in onSuccess.
		sendRequest("queryMyFinProductPage", ServerConfig.transEntryUrl, jsonParams, "post", null, 45, 20*1000);

	}	

	
	@Override
	public void onSuccess(HashMap<String, String> resultMap, int flagID) {
		// The base handler runs first, for every reply including a null map.
		super.onSuccess(resultMap, flagID); 
		if(resultMap != null){
			switch (flagID) {
			case 45:
				// Only an "S" status replaces the stored map and totals. Any other status shows a
				// one-button dialog with respMsg, and the previous data stays on screen.
				if("S".equals(resultMap.get("transStat"))){
					resultMap2 = resultMap;
					// The three totals are shown exactly as the server strings arrive, with no
					// formatting.
					totalInvestText.setText(resultMap.get("currenAmt"));
					totalGainText.setText(resultMap.get("currenProfit"));
					totalGainedText.setText(resultMap.get("historyProfit"));
					showProjects();
				}else{
					showSingleButtonDialog(this, resultMap.get("respMsg"), "提示", 0, "确定");
				}
				break;
			default:
				break;
			}
		}
	}

}
