/*
 * Shows either a city list or a community list and returns the tapped entry to the address screen.
 * The "type" extra is read once in onCreate: "C" means cities, and any other value means
 * communities. It decides the title, the adapter mode, which JSON array is parsed and which extras
 * are returned. Both modes send the same request (flag 89). A successful reply appends its entries
 * to items, which backs the adapter, and community mode then keeps only those entries whose city
 * matches the cityCode passed in.
 */
package com.brideria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.brideria.adapter.CityListAdapter;
import com.brideria.config.ServerConfig;
import com.brideria.user.UserSession;
import com.brideria.utils.PaykeeLogger;

/**
 * 城市选择，绑定地址选择
 *
 */
public class ButlerCityVillageSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	private TextView titleView ;
	private ListView listView;
	private BaseAdapter adapter;
	/**
	 * Handed to the adapter when it is created, and later changed only in place with add, clear
	 * and addAll, never replaced by a new list.
	 */
	private List<Map<String, String>> items  = new ArrayList<Map<String,String>>();
	
	//type
	private String selectType;
	
	//strings
	private String cityCode;
	private String cityDesc;
	private String communityCode;
	private String communityDesc;
	private String communityAddr;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras must be read before initViews, because the adapter and the title both depend on
        // selectType.
        readIntentExtras();
        initViews();
        // The request is sent after the adapter exists, so parseList always has an adapter to
        // notify.
        queryCityList();
    }
    private void readIntentExtras(){
    	selectType = getIntent().getStringExtra("type");
    	cityCode = getIntent().getStringExtra("cityCode");
    	communityCode = getIntent().getStringExtra("communityCode");
    }
    private void initViews(){
    	setContentView(R.layout.activity_butler_city_village_select);
    	titleView = (TextView)findViewById(R.id.title);
    	listView = (ListView)findViewById(R.id.listView);
    	adapter = new CityListAdapter(this, items, selectType);
    	listView.setAdapter(adapter);
    	listView.setOnItemClickListener(this);
    	if ("C".equals(selectType)) {
    		titleView.setText("城市选择");
		}else {
			titleView.setText("小区选择");
		}
    }
    
    public void back(View view){
    	finish();
    }
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Marks the tapped row, though the screen finishes right after.
		ImageView detailsImage = (ImageView)view.findViewById(R.id.detailsImage);
		detailsImage.setVisibility(View.VISIBLE);
		
		Intent intent = new Intent();
		// A city pick returns only city code and description; a community pick returns only
		// community code, description and address, never a city.
		if ("C".equals(selectType)) {
    		cityCode = items.get(position).get("city");
        	cityDesc = items.get(position).get("cityDesc");
        	intent.putExtra("cityCode", cityCode);
        	intent.putExtra("cityDesc", cityDesc);
        	intent.putExtra("type", "C");
		}else {
			communityCode = items.get(position).get("community");
			PaykeeLogger.logWarn("onItemClick:"+communityCode);
			communityDesc = items.get(position).get("communityDesc");
			communityAddr = items.get(position).get("communityAddr");
			intent.putExtra("communityCode", communityCode);
			intent.putExtra("communityDesc", communityDesc);
			intent.putExtra("communityAddr", communityAddr);
			intent.putExtra("type", "V");
		}
		// The result code 0 is the value of RESULT_CANCELED; the address screen ignores the code
		// and only checks that data is non-null.
		setResult(0, intent);
		finish();
		
	}
	private void queryCityList(){
		showProgress("加载中，请稍候", true);
		String[][] params = new String[3][2];
		params[0][0] = "merId";
		params[0][1] = ServerConfig.productId;
		params[1][0] = "usrMp";
		params[1][1] = UserSession.getInstance().getUserMobile();
		params[2][0] = "chkValue";
		// The same checksum as the address query: MD5 of merId, usrMp and the key, upper-cased.
		params[2][1] = md5(params[0][1] + params[1][1] + ServerConfig.signKey).toUpperCase();
		String req = buildJsonParams(params);
		PaykeeLogger.getInstance().printDebug("req:"+req);
		sendRequest("queryMerBillList", ServerConfig.transEntryUrl, req, "post", null, 89, 20000);
	}
	@Override
	public void onSuccess(HashMap<String, String> resultMap, int transFlag) {
		super.onSuccess(resultMap, transFlag);
		// Stored for parseList, which reads the field instead of taking a parameter.
		this.resultMap = resultMap;
		dismissProgress();
		PaykeeLogger.logWarn(resultMap.toString());
		switch (transFlag) {
		case 89:
			parseList();
			break;

		default:
			break;
		}
	}
	/**
	 * A parse error keeps the entries added so far and skips filterAndRefreshList, so the adapter is not
	 * notified.
	 */
	private void parseList(){
		if ("S".equals(resultMap.get("transStat"))) {
			try {
				if ("C".equals(selectType)) {
					//获取城市列表
					JSONArray cityList = new JSONArray(resultMap.get("merCityList"));
					for (int i = 0; i < cityList.length(); i++) {
						JSONObject jsonObject = cityList.getJSONObject(i);
						Map<String, String> info = new HashMap<String, String>();
						info.put("city", jsonObject.getString("city"));
						info.put("cityDesc", jsonObject.getString("cityDesc"));
						items.add(info);
					}
				}else {
					//获取小区列表
					JSONArray villageList = new JSONArray(resultMap.get("merCommonityList"));
					for (int i = 0; i < villageList.length(); i++) {
						JSONObject jsonObject = villageList.getJSONObject(i);
						Map<String, String> info = new HashMap<String, String>();
						// Each community keeps its city code, because filterAndRefreshList matches
						// on that key.
						info.put("city", jsonObject.getString("city"));
						info.put("cityDesc", jsonObject.getString("cityDesc"));
						info.put("community", jsonObject.getString("community"));
						info.put("communityDesc", jsonObject.getString("communityDesc"));
						info.put("communityAddr", jsonObject.getString("communityAddr"));
						items.add(info);
					}
				}
				filterAndRefreshList();
			} catch (JSONException e) {
				PaykeeLogger.logException(e);
			}
			
		}else {
			showSingleButtonDialog(activity, resultMap.get("respMsg"), "提示", 0, "确定");
		}
	}
	 public void filterAndRefreshList(){
	    	// Example: with cityCode "A" and communities in cities A, B and A, two entries remain.
	    	// A null cityCode keeps none, and city mode is not filtered at all.
	    	if ("V".equals(selectType)) {
	    		//只保留所选城市的小区
	    		List<Map<String, String>> temp = new ArrayList<Map<String,String>>();
	    		for (int i = 0; i < items.size(); i++) {
					Map<String, String> temp2 = items.get(i);
					if (cityCode != null && cityCode.equals(temp2.get("city"))) {
						temp.add(temp2);
					}
				}
	    		// The list is refilled in place so the adapter's list stays the same object.
	    		items.clear();
	    		items.addAll(temp);
	    	}
	    	adapter.notifyDataSetChanged();
		}
}
