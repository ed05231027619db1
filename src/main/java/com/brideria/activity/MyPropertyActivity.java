/*
 * Lists the houses registered to the signed-in mobile number. onCreate calls queryOwnerHouse,
 * which sends one signed request tagged 52. onSuccess parses queryOwnerHouseResults into
 * propertyList and refreshes PropertyAdapter, or hides the list behind a "暂无数据！" message when the
 * array is empty. Row taps go to MyPropertyItemClickListener. There is no paging: the query runs
 * once per onCreate and rows are only ever appended.
 */
package com.brideria.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brideria.config.ServerConfig;
import com.brideria.user.UserSession;
import com.brideria.utils.PaykeeLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

//我的房产
public class MyPropertyActivity extends BaseActivity implements OnClickListener {
	private ImageView backImage;
	private ListView propertyListView;
	private PropertyAdapter propertyAdapter;
	/**
	 * One map per house with the keys comAddr, comName, houseAddr and houseId; houseId is never
	 * displayed, and MyPropertyDetailsActivity reads Intent extras under these same four key
	 * names.
	 */
	List<Map<String, String>> propertyList;
	private JSONArray propertyJson;
	private LinearLayout bottomLayout;
	private Button addButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myproperty);
		
		propertyListView = (ListView) findViewById(R.id.myPropertyListView);
		backImage = (ImageView) findViewById(R.id.myPropertyImageViewBack);
		bottomLayout = (LinearLayout) findViewById(R.id.myPropertyLinearLayoutBottom);
		addButton = (Button) findViewById(R.id.myPropertyButtonAdd);
		addButton.setOnClickListener(this);
		propertyList = new ArrayList<Map<String, String>>();
		queryOwnerHouse();
		backImage.setOnClickListener(this);
		
		propertyAdapter=new PropertyAdapter();
		propertyListView.setAdapter(propertyAdapter);
		propertyListView.setOnItemClickListener(new MyPropertyItemClickListener(this));
	}
	
	private void queryOwnerHouse() {
		showProgress("查询中，请稍候", false);
		String[][] args=new String[3][2];
		args[0][0]="merId";
		args[0][1]=ServerConfig.productId;
		args[1][0]="usrMp";
		args[1][1]=UserSession.getInstance().getMobile();
		args[2][0]="chkValue";
		// chkValue is the uppercase MD5 of merId and usrMp joined with signKey; unlike the paged
		// queries, no page number is signed.
		args[2][1]=md5(args[0][1]+args[1][1]+ServerConfig.signKey).toUpperCase();
		String params = buildJsonParams(args);
		PaykeeLogger.getInstance().printDebug("req:" + params);
		sendRequest("queryOwnerHouse",ServerConfig.transEntryUrl, params,
				"post", null, 52, 20 * 1000);
	}

	@Override
	public void onSuccess(HashMap<String, String> result, int type) {
		super.onSuccess(result, type);
		
		if(result!=null){
			// The progress dialog is closed only inside this type-52 branch, so a reply of any
			// other type leaves it open.
			if (type == 52) {
				dismissProgress();
				if("S".equals(result.get("transStat"))){
					try {
						propertyJson = new JSONArray(result
								.get("queryOwnerHouseResults"));
						
						// A zero-length array takes the else branch and swaps the list for the
						// empty-state layout.
						if(propertyJson!=null&&propertyJson.length()!=0){
							for (int i = 0; i < propertyJson.length(); i++) {
								JSONObject object = propertyJson.optJSONObject(i);
								String comAddr = object.optString("comAddr");
								String comName = object.optString("comName");
								String houseAddr = object.optString("houseAddr");
								String houseId = object.optString("houseId");
								Map<String, String> map = new HashMap<String, String>();
								map.put("comAddr", comAddr);
								map.put("comName", comName);
								map.put("houseAddr", houseAddr);
								map.put("houseId", houseId);
								propertyList.add(map);
							}
							propertyAdapter.notifyDataSetChanged();
						}else{
							// Empty state: the list is hidden and a red "暂无数据！" TextView is added
							// to the bottom layout, which is made visible.
							bottomLayout.setVisibility(View.VISIBLE);
							propertyListView.setVisibility(View.GONE);
							TextView text =new TextView(this);
							text.setText("暂无数据！");
							text.setTextColor(Color.parseColor("#ff0000"));
							text.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
							bottomLayout.addView(text);
						}
					} catch (Exception e) {
						e.printStackTrace();
						// Any exception while parsing, including one thrown by the JSONArray
						// constructor, ends in a single-button "数据解析失败" dialog, and rows added
						// before the failure stay in the list.
						showSingleButtonDialog(this, "数据解析失败", "提示", 0, "确定");
					}
					

					} else {
						
						// When transStat is not "S", the server's respMsg is shown in a dialog and
						// propertyList is left as it was.
						showSingleButtonDialog(this, result
								.get("respMsg"), "提示", 0, "确定");
				
				}
				
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myPropertyImageViewBack:
			this.finish();
			break;

		}

	}
	
	private class PropertyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return propertyList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row on every call without reusing convertView; the text joins the
			// three address parts with no separator, e.g. "A" + "B" + "C" gives "ABC".
			View v = View.inflate(MyPropertyActivity.this,
					R.layout.activity_myproperty_item, null);
			TextView view = (TextView) v
					.findViewById(R.id.myPropertyTextViewInfoItem);
			view.setText(propertyList.get(position).get("comAddr")
					+ propertyList.get(position).get("comName")
					+ propertyList.get(position).get("houseAddr"));
			return v;
		}

	}
}
