/*
 * Shows the paged fee bills for one house. The house id and address parts come from the launching
 * Intent's extras. queryFeeBillPage sends a signed request tagged 53 for the current pageNum, and
 * onSuccess appends the parsed bills to feeBillList for DetailAdapter. The activity is its own
 * RefreshListener: pull-to-refresh and onActivityResult with code 100 reset pageNum to 1 and
 * reload, while onScroll2 and onScrollStateChanged2 together ask for the next page when the user
 * drags at the bottom row.
 */
package com.brideria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brideria.config.ServerConfig;
import com.brideria.user.UserSession;
import com.brideria.view.RefreshListView;
import com.brideria.view.RefreshListView.RefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//房产账单明细。
public class MyPropertyDetailsActivity extends BaseActivity implements
		OnClickListener, RefreshListener {
	private ImageView backImage;
	private RefreshListView feeListView;
	private TextView addressLine1, addressLine2;

	/**
	 * Page to ask for next; starts at 1, rises after each successful reply and is reset to 1 for a
	 * full reload.
	 */
	private int pageNum = 1;
	/**
	 * Written by onScroll2 on every scroll and read by onScrollStateChanged2 to tell whether the
	 * bottom row is in view.
	 */
	private int lastVisibleIndex;
	String houseId;
	List<Map<String,String>> feeBillList;
	JSONArray feeBillJson;
	private DetailAdapter detailAdapter;
	Intent feeIntent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_property_detail);
		
		feeIntent = getIntent();
		// houseId is sent as a request field on every page query.
		houseId = feeIntent.getStringExtra("houseId");
		detailAdapter = new DetailAdapter();
		initViews();

	}

	private void initViews() {
		backImage = (ImageView) findViewById(R.id.myPropertyDetailImageViewBack);
		addressLine1 = (TextView) findViewById(R.id.myPropertyTextViewAddress1);
		addressLine2 = (TextView) findViewById(R.id.myPropertyTextViewAddress2);
		feeListView = (RefreshListView) findViewById(R.id.myPropertyDetailListView);
		// The first address line shows comAddr; the second joins comName and houseAddr with no
		// separator.
		addressLine1.setText(feeIntent.getStringExtra("comAddr"));
		addressLine2
				.setText(feeIntent.getStringExtra("comName")
						+ feeIntent.getStringExtra("houseAddr"));
		backImage.setOnClickListener(this);
		feeBillList = new ArrayList<Map<String, String>>();

		queryFeeBillPage();
		
		feeListView.setAdapter(detailAdapter);
		feeListView.setonRefreshListener(this);
		
		feeListView.setOnItemClickListener(new MyPropertyDetailsItemClickListener(this));
	}

	private void queryFeeBillPage() {
		showProgress("查询中，请稍候", false);
		String[][] args=new String[5][2];
		args[0][0]="merId";
		args[0][1]=ServerConfig.productId;
		args[1][0]="usrMp";
		args[1][1]=UserSession.getInstance().getMobile();
		args[2][0]="pageNum";
		args[2][1]=""+pageNum;
		args[3][0]="houseId";
		args[3][1]=houseId;
		args[4][0]="chkValue";
		// The signature covers merId, usrMp and pageNum with signKey; houseId is sent in the
		// request but is not part of the signed string.
		args[4][1]=md5(args[0][1]+args[1][1]+args[2][1]+ServerConfig.signKey).toUpperCase();
		String params = buildJsonParams(args);
		sendRequest("queryFeeBillPage",ServerConfig.transEntryUrl, params,
				"post", null, 53, 20 * 1000);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of 100 reloads from the first page; any other code leaves the list as it
		// is.
		if(resultCode==100){
			pageNum=1;
			queryFeeBillPage();
		}
		
	}
	
	@Override
	public void onSuccess(HashMap<String, String> result, int type) {
		super.onSuccess(result, type);
		dismissProgress();
		feeListView.finishRefresh();
		if(result!=null){
			if(type==53){
				if("S".equals(result.get("transStat"))){
					// The list is cleared only while pageNum is still 1, that is on the first load
					// or after a reset, and before the increment below.
					if(pageNum==1){
						feeBillList.clear();
					}
					pageNum++;
					try {
						feeBillJson=new JSONArray(result.get("queryFeeBillPageResults"));
						// After the increment, pageNum == 2 marks the first page, so an empty
						// first page shows no toast. If pageNum was 3 before and the reply is
						// empty, it becomes 4 and "加载完毕" appears.
						if(pageNum!=2&&feeBillJson.length()==0){
							showToast(this, "加载完毕", 0);
						}
						for (int i = 0; i < feeBillJson.length(); i++) {
							JSONObject object = feeBillJson.optJSONObject(i);
							String billAmt=object.optString("billAmt");
							String billScope=object.optString("billScope");
							String feeTypeDesc=object.optString("feeTypeDesc");
							String feeType=object.optString("feeType");
							String billStat=object.optString("billStat");
							String billId=object.optString("billId");
							String merName=object.optString("merName");
							String merAddr=object.optString("merAddr");
							String ownerName=object.optString("ownerName");
							String billAmtDesc=object.optString("billAmtDesc");
							Map<String, String> map=new HashMap<String, String>();
							map.put("billAmt", billAmt);
							map.put("billScope", billScope);
							map.put("feeTypeDesc", feeTypeDesc);
							map.put("feeType", feeType);
							map.put("billStat", billStat);
							map.put("billId", billId);
							map.put("merName", merName);
							map.put("merAddr", merAddr);
							map.put("ownerName", ownerName);
							map.put("billAmtDesc", billAmtDesc);
							feeBillList.add(map);
						}
						detailAdapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
						// Only JSONException is caught here; it undoes the increment so the same
						// page is asked for again.
						pageNum--;
						detailAdapter.notifyDataSetChanged();
					}
				}else{
					showSingleButtonDialog(this, result.get("respMsg"), "提示", 0, "确定");
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myPropertyDetailImageViewBack:
			this.finish();
			break;

		}

	}
	
	private class DetailAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return feeBillList.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call; convertView is not reused.
			View v = View.inflate(MyPropertyDetailsActivity.this, R.layout.activity_myproperty_detail_item, null);
			TextView dateView=(TextView)v.findViewById(R.id.myPropertyDetailItemTextViewDate);
			TextView feeView=(TextView)v.findViewById(R.id.myPropertyDetailItemTextViewFee);
			TextView numView=(TextView)v.findViewById(R.id.myPropertyDetailItemTextViewNum);
			LinearLayout typeLayout=(LinearLayout) v.findViewById(R.id.myPropertyDetailLinearLayoutType);
			TextView typeView=(TextView)v.findViewById(R.id.myPropertyDetailTextViewType);

			dateView.setText(feeBillList.get(position).get("billScope"));
			feeView.setText(feeBillList.get(position).get("feeTypeDesc"));
			numView.setText(feeBillList.get(position).get("billAmtDesc"));
			String billStat=feeBillList.get(position).get("billStat");
			String str2;
			// billStat "S" or "O" shows as 已支付 on tag2; "C" shows as 已关闭 and any other value,
			// empty included, shows as 未支付, and both of these use tag1.
			if("S".equals(billStat)||"O".equals(billStat)){
				str2="已支付";
			}else if("C".equals(billStat)){
				str2="已关闭";
			}else{
				str2="未支付";
			}
			typeView.setText(str2);
			if("未支付".equals(str2)||"已关闭".equals(str2)){
				typeLayout.setBackgroundResource(R.drawable.tag1);
			}else{
				typeLayout.setBackgroundResource(R.drawable.tag2);
			}
			return v;
		}
		
	}


	@Override
	public void onRefresh(int loadType) {
		// Pull-to-refresh starts again from page 1; onSuccess then clears the old rows before
		// adding the new ones.
		pageNum=1;
		queryFeeBillPage();
	}

	@Override
	public void onScrollStateChanged2(AbsListView view, int scrollState,
			int totalItemCount) {
		// With 10 bills, ti is 11; a touch-scroll state (1, AbsListView.SCROLL_STATE_TOUCH_SCROLL)
		// while lastVisibleIndex is also 11 asks for the next page.
		int ti = detailAdapter.getCount() + 1;
		if (scrollState == 1
				&& lastVisibleIndex == ti) {
			queryFeeBillPage();
		}

	}

	@Override
	public void onScroll2(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount, int fromIndex) {
		// Index just past the last visible row, e.g. first visible 5 with 6 rows visible gives 11.
		lastVisibleIndex = firstVisibleItem + visibleItemCount;
	}
	
	@Override
	protected void resetRequestState() {
		// Closes the progress dialog and stops the list's refresh state; unlike the invite screen,
		// no empty view is shown.
		super.resetRequestState();
		dismissProgress();;
		feeListView.finishRefresh();
	}
}
