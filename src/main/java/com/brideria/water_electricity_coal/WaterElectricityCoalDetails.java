/*
 * A picker screen that lists either cities or payment units, chosen by the "title" extra ("city"
 * or "monad"). On start it sends one request, queryLifeSerCity with code 98 or queryLifeSerSdmUnit
 * with code 99. onSuccess routes the reply by that code to a parser, which refills `data` and
 * notifies the adapter. A tapped row's fields go back to the caller as a Bundle under "bundleMap",
 * with result code 200 for a city or 201 for a unit. The row index is also stored in a static
 * field of WaterElectricityCoalPaymentActivity before the screen finishes.
 */
package com.brideria.water_electricity_coal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brideria.activity.BaseActivity;
import com.brideria.activity.R;
import com.brideria.config.ServerConfig;
import com.brideria.user.UserSession;
import com.brideria.utils.PaykeeLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 水电煤选择城市和单位界面
 */
public class WaterElectricityCoalDetails extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{
	private BaseAdapter adapter;
    private ImageView imageView;
    private TextView tvWecTitle;

    /**
     * The parsers clear and refill this same list object, the one handed to the adapter, rather
     * than replacing it.
     */
    private List<Map<String, String>> data = new ArrayList<Map<String, String>>();
    /**
     * In unit mode this holds the city fields passed in, which requestUnitList reads.
     */
    private Map<String, String> map;
    private ListView listView;
    private View icon;
    private String feeType;
    private String titleField;
    private int posFlag = -1 ;
    private boolean isCity = true;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.water_electricity_coal_details);
        //查找ID
        readIntentExtras();
        //初始化网络数据
        initViews();
    }
    /**
     * 查找ID
     */
	private void readIntentExtras() {
		titleField = getIntent().getStringExtra("title");//从页面代表值传递过来的值
		feeType = getIntent().getStringExtra("feeType");//从页面代表值传递过来的值
		PaykeeLogger.getInstance().printDebug(titleField);//测试脚本
		PaykeeLogger.getInstance().printDebug(feeType);//测试脚本
		PaykeeLogger.getInstance().printDebug("" + posFlag);//测试脚本
		// The map must exist before initViews runs, because loadCitiesOrUnits fills it in unit
		// mode.
		map = new HashMap<String, String>();
	}
	/**
	 * 加载数据
	 */
	private void initViews() {
		imageView = (ImageView) findViewById(R.id.ImageViewBack);//返回跳转
		tvWecTitle = (TextView) findViewById(R.id.wecDetailsTitle);
        listView = (ListView) findViewById(R.id.wecDetailsListView);
        imageView.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        //地区标题 选择城市   监听移动单位
        loadCitiesOrUnits(titleField);
        adapter = new WaterElectricityCoalListAdapter(this,data,isCity);
        listView.setAdapter(adapter);
        posFlag = this.getIntent().getIntExtra("position", -1);
    }
	/**
	 * 选择城市
	 * @param titleField
	 */
	   private void loadCitiesOrUnits(String titleField)
		{
	        // A title other than "city" or "monad" takes neither branch: no request is sent and
	        // the list stays empty.
	        if ("city".equals(titleField)) {//水电煤选择城市
	            tvWecTitle.setText("选择城市");
	            isCity = true;
	            queryLifeSerCity();
	            
	        } 
	       
	      //这个返回的值是从下面点击决定的移动拼接数据
	        else if ("monad".equals(titleField)) {//显示缴费单位
	        	tvWecTitle.setText("选择缴费单位");
	            isCity = false;
	            Bundle cityMap = getIntent().getBundleExtra("cityMap");//返回省份 原数据
	            PaykeeLogger.getInstance().printDebug("bundle:" + cityMap);//测试脚本
	            // Without a "cityMap" bundle, no unit request is sent.
	            if (cityMap != null) {
		            for (String key: cityMap.keySet()){//数据 关键值 返回关键值
		                map.put(key, cityMap.getString(key));//点击时拼接数据
		            }
		            PaykeeLogger.getInstance().printDebug("cityMap:" + map);
		            requestUnitList();//移动单位
	            }
	        }
		}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.ImageViewBack:
            finish();
            break;
		default:
			break;
		}
	}
	/**
	 * 查询城市信息
	 */
	private void queryLifeSerCity() {
		// The check value is the uppercased MD5 of merId, usrMp, feeType and signKey joined in
		// that order, so reordering them changes it.
		String params[][] = new String[4][2];
		params[0][0] = "merId";//产品ID
		params[0][1] = ServerConfig.productId;
		
		params[1][0] = "usrMp";//用户名
		params[1][1] = UserSession.getInstance().getUserPhone();
		
		
		params[2][0] = "feeType";//费用类型
		params[2][1] = feeType;
		
		
		params[3][0] = "chkValue";//验证数据
		params[3][1] = md5(params[0][1] + params[1][1] + params[2][1] 
				+ ServerConfig.signKey).toUpperCase();
		String req = buildJsonParams(params);//拼接的数据
		PaykeeLogger.getInstance().printDebug("req:" + req);//测试脚本
		// 98 is the code onSuccess switches on to reach parseCityList.
		sendRequest("queryLifeSerCity", ServerConfig.transEntryUrl, req, //查询城市信息
				"post", null, 98, 20000);
	}
    /**
     *  查询移动单位&生活缴费业务开通接口
     */
	private void requestUnitList() {
		// The check value covers merId, usrMp, feeType, provId, cityId and signKey but not the two
		// names. A missing map key yields null, which Java string concatenation turns into "null".
		String params[][] = new String[8][2];
		params[0][0] = "merId";//产品ID
		params[0][1] = ServerConfig.productId;
		
		params[1][0] = "usrMp";//用户名
		params[1][1] = UserSession.getInstance().getUserPhone();
		
		params[2][0] = "feeType";//费用类型
		params[2][1] = map.get("feeType");
		
		params[3][0] = "provId";//省份id
		params[3][1] = map.get("provId");
		
		params[4][0] = "provName";//省份名称
		params[4][1] = map.get("provName");
		
		params[5][0] = "cityId";//城市id
		params[5][1] = map.get("cityId");
		
		params[6][0] = "cityName";//城市名称
		params[6][1] = map.get("cityName");
		
		params[7][0] = "chkValue";//校验码
		params[7][1] = md5(params[0][1] + params[1][1] + params[2][1]
				+ params[3][1] + params[5][1] + ServerConfig.signKey).toUpperCase();
		String req = buildJsonParams(params);//拼接的数据
		PaykeeLogger.getInstance().printDebug("req:" + req);//测试脚本
		// 99 routes the reply to parseUnitList in onSuccess.
		sendRequest("queryLifeSerSdmUnit", ServerConfig.transEntryUrl, //移动单位
				req, "post", null, 99, 20000);
	}
	/**
	 * 从服务器发送请求得到返回的Map数据
	 */
	@Override
	public void onSuccess(HashMap<String, String> result, int what) {
		super.onSuccess(result, what);
		// Stored before the switch because both parsers read `resultMap`, not the parameter.
		resultMap = result;
		dismissProgress();
		switch (what) {
		case 98:
			parseCityList();//查询城市信息
			break;
		case 99:
			parseUnitList();//查询移动单位&生活缴费业务开通接口
			break;
		default:
			break;
		}
	}
	/**
	 * 解析the returned City List
	 */
	private void parseCityList() {
		// "S" in transStat counts as success; any other value shows respMsg in a one-button
		// dialog.
		if ("S".equals(resultMap.get("transStat"))) {
			try {
				// The list is cleared before parsing, so a JSONException partway through leaves
				// only the rows parsed so far. optString yields an empty string for a missing key.
				data.clear();
				isCity = true;
				
				JSONArray ja = new JSONArray( resultMap.get("sdmCityInfos"));
				for (int i = 0; i < ja.length(); i++) {
					JSONObject jobj = ja.getJSONObject(i);
					String provId = jobj.optString("provId");//省份id
					String provName = jobj.optString("provName");//省份名称
					String cityId = jobj.optString("cityId");//城市id
					String cityName = jobj.optString("cityName");//城市名
					String feeType = jobj.optString("feeType");//费用类型
					String channelId = jobj.optString("channelId");//通道id
					
					Map<String, String> map = new HashMap<String, String>();
					map.put("provId", provId);
					map.put("provName", provName);
					map.put("cityId", cityId);
					map.put("cityName", cityName);
					map.put("feeType", feeType);
					map.put("channelId", channelId);
					data.add(map);
					// The adapter is notified once per parsed row.
					adapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else {
			 showSingleButtonDialog(activity, resultMap.get("respMsg"),//提示信息
					 "提示", 0, "确定");
		}
	}
	/**
	 * 解析缴费单位列表
	 */
	private void parseUnitList() {
		Map<String, String> map1;
		if ("S".equals(resultMap.get("transStat"))) {
			try {
				data.clear();
				isCity = false;
				// Same as the city parse, plus unitId and unitName, so each row carries eight
				// keys.
				JSONArray ja = new JSONArray(resultMap.get("unitInfos"));
				for (int i = 0; i < ja.length(); i++) {
					JSONObject jobj = ja.getJSONObject(i);
					String provId = jobj.optString("provId");
					String provName = jobj.optString("provName");
					String cityId = jobj.optString("cityId");
					String cityName = jobj.optString("cityName");
					String feeType = jobj.optString("feeType");
					String channelId = jobj.optString("channelId");
					String unitId = jobj.optString("unitId");
					String unitName = jobj.optString("unitName");
					map1 = new HashMap<String, String>();
					map1.put("provId", provId);
					map1.put("provName", provName);
					map1.put("cityId", cityId);
					map1.put("cityName", cityName);
					map1.put("feeType", feeType);
					map1.put("channelId", channelId);
					map1.put("unitId", unitId);
					map1.put("unitName", unitName);
					data.add(map1);
					PaykeeLogger.getInstance().printDebug("map111:" + map1);
					adapter.notifyDataSetChanged();
                }
				 PaykeeLogger.getInstance().printDebug("dataww:" + data);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else {
			showSingleButtonDialog(activity, resultMap.get("respMsg"), 
					"提示",0, "确定");
		}
	}
	@Override
	public void onItemClick(AdapterView<?> v, View itemView, int position, long id) {
        // position indexes `data` directly, the list the adapter shows.
        Map<String, String> map = data.get(position);
        // The tick on the tapped row is shown just before the screen closes.
        icon = itemView.findViewById(R.id.detailsImage);
        icon.setVisibility(View.VISIBLE);
        Intent intent = new Intent();
        Bundle bl = new Bundle();
        // Every key of the row is copied into the Bundle: six for a city, eight for a unit.
        for (String key: map.keySet()) {//关键值拼接返回到自己的地方
        	bl.putString(key, map.get(key));//save 选择单位 数据
        }
        PaykeeLogger.getInstance().printDebug("bundle:" + bl);
        intent.putExtra("bundleMap", bl);
        intent.putExtra("position", position);
        // A city pick returns code 200 and a unit pick 201. With any other title no result is set,
        // but the screen still finishes.
        if ("city".equals(titleField)) {
        	WaterElectricityCoalPaymentActivity.selectedCityIndex = position;
        	setResult(200, intent);
        }
        if ("monad".equals(titleField)) {
        	WaterElectricityCoalPaymentActivity.selectedUnitIndex = position;
        	setResult(201, intent);	
        }
        finish();
	}


}
