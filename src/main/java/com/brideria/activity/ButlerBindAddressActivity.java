/*
 * Lets the user bind or confirm the home address linked to their mobile number. Creating the
 * screen sends a query (flag 108), and a successful reply fills the city, community, floor, room
 * and houseId. Tapping city or community opens ButlerCityVillageSelectActivity, and its pick comes
 * back through onActivityResult. confirm posts a bind request (flag 109), and a successful reply
 * opens ButlerServiceActivity. The code fields are shared state, written by the query reply and
 * the picker and read when the picker is opened and when the binding is submitted.
 */
package com.brideria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.brideria.config.ServerConfig;
import com.brideria.user.UserSession;
import com.brideria.utils.PaykeeLogger;

/**
 * 绑定地址
 */
public class ButlerBindAddressActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Its text and submitButton's are changed only by fillHouseInfo, depending on whether floor
     * and room came back empty.
     */
    private TextView titleView;
    private TextView cityView;
	private TextView villageView;
	private EditText floorInput;
	private EditText roomInput;
	private EditText addressInput;
	private Button submitButton;
	
	 //strings
	private String cityCode;
	private String cityDesc;
	private String communityCode;
	private String communityDesc;
	private String communityAddr;
	
	/**
	 * Set only by fillHouseInfo from the query reply; it stays null until then, and submitBinding
	 * sends an empty string in that case.
	 */
	private String houseId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }
    private void initViews(){
        setContentView(R.layout.activity_butler_bind_address);
        titleView = (TextView)findViewById(R.id.title);
        cityView = (TextView)findViewById(R.id.bindaddress_city);
        villageView = (TextView)findViewById(R.id.bindAddress_village);
        floorInput = (EditText)findViewById(R.id.bindaddress_floor);
        roomInput = (EditText)findViewById(R.id.bindaddress_room);
        addressInput = (EditText)findViewById(R.id.bindaddress_addr);
        submitButton = (Button)findViewById(R.id.ok);
        
        // Not focusable, so the user cannot type here; the text comes only from a community pick
        // or the query reply.
        addressInput.setFocusable(false);
        cityView.setOnClickListener(this);
        villageView.setOnClickListener(this);
        // The query runs after every view is bound, because its reply writes straight into those
        // views.
        queryOwnerAddr();
    }
    public void back(View view){
    	finish();
    }
    public void confirm(View view){
    	submitBinding();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
    	super.onActivityResult(requestCode, resultCode, data);
    	// The picker's back() finishes without setResult, so leaving it that way delivers null
    	// data and nothing changes here.
    	if (data == null){
			return;
		}
    	// A new city invalidates the chosen community, so its code, label and address are cleared. Any type
    	// other than "C" is handled as a community pick.
    	if ("C".equals(data.getStringExtra("type"))) {
    		cityCode = data.getStringExtra("cityCode");
    		cityDesc = data.getStringExtra("cityDesc");
        	cityView.setText(cityDesc);
        	villageView.setText("");
        	communityCode = "";
        	communityDesc = "";
        	communityAddr = "";
        	addressInput.setText("");
		}else {
			// A community pick leaves the city fields as they are.
			communityCode = data.getStringExtra("communityCode");
			PaykeeLogger.logWarn("onActivityResult:"+communityCode);
			communityDesc = data.getStringExtra("communityDesc");
			communityAddr = data.getStringExtra("communityAddr");
			villageView.setText(communityDesc);
			addressInput.setText(communityAddr);
		}
    }
    private void queryOwnerAddr(){
		showProgress("加载中，请稍候", true);
		String[][] params = new String[3][2];
		params[0][0] = "merId";
		params[0][1] =  ServerConfig.productId;
		params[1][0] = "usrMp";
		params[1][1] = UserSession.getInstance().getUserMobile();
		params[2][0] = "chkValue";
		// The checksum is the MD5 of merId, then usrMp, then the sign key, joined with no
		// separators and upper-cased.
		params[2][1] = md5(params[0][1] + params[1][1] + ServerConfig.signKey).toUpperCase();
		String req = buildJsonParams(params);
		// Flag 108 routes the reply to onQueryResult in onSuccess.
		sendRequest("queryOwnerAddr",ServerConfig.transEntryUrl, req, "post", null, 108, 20000);
	}
    private void submitBinding(){
    	showProgress("加载中，请稍候",true);
    	String[][] params = new String[8][2];
    	params[0][0] = "merId";
		params[0][1] = ServerConfig.productId;
		params[1][0] = "usrMp";
		params[1][1] = UserSession.getInstance().getUserMobile();
		params[2][0] = "city";
		params[2][1] = cityCode;
		params[3][0] = "community";
		params[3][1] = communityCode; 
		params[4][0] = "budNo";
		params[4][1] = floorInput.getText().toString();
		params[5][0] = "resNo";
		params[5][1] = roomInput.getText().toString();
		params[6][0] = "houseId";
		// An empty string is used instead of null so that neither the request nor the checksum
		// below carries the text "null".
		if (TextUtils.isEmpty(houseId)) {
			params[6][1] = "";
		} else {
			params[6][1] = houseId;
		}
		params[7][0] = "chkValue";
		// Only merId, usrMp, city, community and houseId are signed, in that order, followed by
		// the key; floor and room are sent unsigned.
		params[7][1] = md5(
				params[0][1] + params[1][1] + params[2][1] + params[3][1] + params[6][1] + ServerConfig.signKey)
				.toUpperCase();
		String req = buildJsonParams(params);
		PaykeeLogger.logWarn(req);
		// Flag 109 routes the reply to onBindResult.
		sendRequest("bindOwnerAddr", ServerConfig.transEntryUrl, req, "post", null, 109, 20000);
    }

	@Override
	public void onSuccess(HashMap<String, String> resultMap, int transFlag) {
		super.onSuccess(resultMap, transFlag);
		// The map is stored before dispatching, because onQueryResult, onBindResult and
		// fillHouseInfo read the field rather than take a parameter.
		this.resultMap = resultMap;
		// The progress dialog is dismissed for every flag, including ones not handled below.
		dismissProgress();
		PaykeeLogger.logWarn(resultMap.toString());
		switch (transFlag) {
		case 108:
			onQueryResult();
			break;
		case 109:
			onBindResult();
			break;
		default:
			break;
		}
	}
	private void onBindResult(){
		if ("S".equals(resultMap.get("transStat"))) {
			Intent intent2 = new Intent(this, ButlerServiceActivity.class);
			// An existing service screen is brought
			// forward and the screens above it, this one included, are finished.
			intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent2);
		}else {
			// On failure the server's respMsg is shown in a single-button dialog, and the screen
			// stays open.
			showSingleButtonDialog(activity, resultMap.get("respMsg"), "提示", 0, "确定");
		}
	}
	private void onQueryResult(){
		if ("S".equals(resultMap.get("transStat"))) {
			fillHouseInfo();
		}else {
			showSingleButtonDialog(activity, resultMap.get("respMsg"), "提示", 0, "确定");
		}
	}
	public void fillHouseInfo(){
		try {
			// With no houseInfo in the reply, every field and view keeps its current value.
			if (resultMap.get("houseInfo") != null) {
				// Keys are read in order, and getString throws on a missing key, so the values set
				// before that key stay applied while the rest are skipped.
				JSONObject houseInfo = new JSONObject(resultMap.get("houseInfo"));
				cityCode = houseInfo.getString("city");
				cityDesc =  houseInfo.getString("cityDesc");
				communityCode = houseInfo.getString("community");
				communityDesc =  houseInfo.getString("communityDesc");
				
				cityView.setText(cityDesc);
				villageView.setText(communityDesc);
				addressInput.setText(houseInfo.getString("comAddr"));
				floorInput.setText(houseInfo.getString("budNo"));
				roomInput.setText(houseInfo.getString("resNo"));
				houseId = houseInfo.getString("houseId");
				// Only when both floor and room are empty does the screen switch to the bind title
				// and submit label. Otherwise the title reads as confirm, and the button keeps its
				// layout text.
				if (TextUtils.isEmpty(houseInfo.getString("budNo")) && TextUtils.isEmpty(houseInfo.getString("resNo"))) {
					titleView.setText("绑定地址");
					submitButton.setText("提交");
				}else {
					titleView.setText("确认地址");
				}
			} 
		} catch (JSONException e) {
			PaykeeLogger.logException(e);
		}
    	
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bindaddress_city:
			Intent intent = new Intent(this,ButlerCityVillageSelectActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The picker uses cityCode to filter communities, so picking a community before any
			// city is set gives an empty list.
			intent.putExtra("cityCode", cityCode);
			intent.putExtra("communityCode", communityCode);
			// "C" asks for the city list and "V" for the community list; the picker echoes the
			// type back so onActivityResult knows which fields to update.
			intent.putExtra("type", "C");
			startActivityForResult(intent, 1);
			break;
		case R.id.bindAddress_village:
			Intent intent1 = new Intent(this,ButlerCityVillageSelectActivity.class);
			intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent1.putExtra("cityCode", cityCode);
			intent1.putExtra("communityCode", communityCode);
			intent1.putExtra("type", "V");
			startActivityForResult(intent1, 1);
			break;

		default:
			break;
		}
	}
	
}
