/*
 * Shows the signed-in user's saved delivery addresses and hands the chosen one back to the screen
 * that opened it. Each onResume sends an address query (request code 62). onSuccess routes each
 * reply by its request code: 62 refills addressList and refreshes the adapter, 65 (delete) queries
 * again on success, and 64 (set default) shows a dialog whose confirmation queries again.
 * addressList is shared between parseAddressList and AddressAdapter, which binds each row and
 * attaches per-row listeners. Tapping a row finishes with RESULT_OK and that row's usrAddrSeq; the
 * back button and back key finish with RESULT_CANCELED and an empty usrAddrSeq.
 */
package com.brideria.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brideria.config.ServerConfig;
import com.brideria.user.UserSession;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommodityAddressListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
	
	private ListView listView;
	private ImageView backButton;
	private TextView addButton; //新增按钮
	/**
	 * Each map holds the keys usrProv, usrArea, isDefault, usrAddrSeq, phone, name and address,
	 * and list index equals list-view position. parseAddressList clears and refills this same
	 * instance without replacing it, so the adapter always reads the current rows.
	 */
	ArrayList<HashMap<String,String>> addressList; //调用查询接口返回的list，加上默认地址字段
	
	private AddressAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commodity_address);
		initViews();
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		
		addButton = (TextView) findViewById(R.id.commodityAdd);
		addButton.setOnClickListener(this);
		
		// The list must exist before the adapter is attached, because getCount reads its size as
		// soon as the list view asks for it.
		addressList = new ArrayList<HashMap<String,String>>();
		adapter = new AddressAdapter();
		
		listView = (ListView) findViewById(R.id.commodityListView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	
	}

	//第一步： 查询用户地址列表
	private void queryUsrAddr() {
	
		String[][] pairs = new String[4][2];
		pairs[0][0] = "merId";
		pairs[0][1] = ServerConfig.productId;

		pairs[1][0] = "usrMp";
		pairs[1][1] = UserSession.getInstance().getMobile();
		
		pairs[2][0] = "usrAddrSeq";
		pairs[2][1] = "";

		pairs[3][0] = "chkValue";
		// The signed text is merId, mobile and usrAddrSeq joined in field order and followed by
		// signKey. The sequence is empty here, so it adds nothing to that text.
		pairs[3][1] = sign(pairs[0][1] + pairs[1][1] + pairs[2][1] + ServerConfig.signKey)
				.toUpperCase();
		String params = buildJsonParams(pairs);
		
		showProgress("\u6b63\u5728\u83b7\u53d6\u6570\u636e\uff0c\u8bf7\u7a0d\u5019", false);
		sendRequest("queryUsrAddr", ServerConfig.transEntryUrl, params, "post",
				null, 62, 20000);
	}
	
	// 处理查询成功后的跳转
	@Override
	public void onSuccess(HashMap<String, String> result, int requestCode) {
		super.onSuccess(result, requestCode);
		dismissProgress();
		// The handlers below read the inherited resultMap field rather than taking the reply as a
		// parameter, so it must be assigned before dispatching.
		resultMap = result;
		// A null reply or any request code other than 62, 64 or 65 falls through to the error
		// toast.
		if (resultMap != null && requestCode == 62) { // 查询用户地址信息
			dismissProgress();
			parseAddressList();
		} else if(resultMap != null && requestCode == 65){
			dismissProgress();
			onDeleteResult();
		} else if(resultMap != null && requestCode == 64){
			dismissProgress();
			onSetDefaultResult();
		} else {
			showToast(this, "\u7cfb\u7edf\u6216\u7f51\u7edc\u5f02\u5e38", Toast.LENGTH_SHORT);
		}
	}
	
	private void onSetDefaultResult() {
		// transStat "S" marks success. Any other value shows the server's respMsg and leaves the
		// list unchanged.
		if("S".equals(resultMap.get("transStat"))){
			showSingleButtonDialog(this, resultMap.get("respMsg"), "\u63d0\u793a", 3, "\u786e\u5b9a");
		} else {
			showToast(this, resultMap.get("respMsg"), Toast.LENGTH_SHORT);
		}
	}
	
	@Override
	public void notifySuccess(int requestCode){
		super.notifySuccess(requestCode);
		// 3 matches the dialog id passed in onSetDefaultResult, so only that dialog triggers a
		// reload.
		if(requestCode == 3){
			queryUsrAddr();
		}
	}

	private void onDeleteResult() {
		// On success the list is not edited locally; it is rebuilt from a fresh query, which keeps
		// it in step with the server.
		if("S".equals(resultMap.get("transStat"))){
			 queryUsrAddr();
		}else{
			showToast(this, resultMap.get("respMsg"), Toast.LENGTH_SHORT);			
		}
	}

	/**
	 * Rebuilds every row from the JSON array in usrAddrInfoList. The display address joins the
	 * province description, area description and street with single spaces, so "P", "A" and "12
	 * Road" become "P A 12 Road". On a non-success reply the existing rows are kept.
	 */
	private void parseAddressList(){
		if("S".equals(resultMap.get("transStat"))){
			String usrProv;
			String usrArea;
			String usrAddr;
			String isDefaultAddr;
			String receiverName;
			String receiverMp;
			String usrAddrSeq;
			String usrProvDesc;
			String usrAreaDesc;
			
			addressList.clear();
			try {
				// Text that is not a JSON array throws JSONException, which is caught below; rows
				// parsed before a failing element stay in the list.
				JSONArray array = new JSONArray(resultMap.get("usrAddrInfoList"));
				if(array!=null && array.length()>0){
					for(int i=0; i<array.length(); i++){
						JSONObject ob = array.getJSONObject(i);
						usrProv = ob.optString("usrProv");
						usrProvDesc = ob.optString("usrProvDesc");
						usrArea = ob.optString("usrArea");
						usrAreaDesc = ob.optString("usrAreaDesc");
						usrAddr = ob.optString("usrAddr");
						isDefaultAddr = ob.optString("isDefaultAddr");
						receiverName = ob.optString("receiverName");
						receiverMp = ob.optString("receiverMp");
						usrAddrSeq = ob.optString("usrAddrSeq");
						
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("usrProv", usrProv);
						map.put("usrArea", usrArea);
						// The server field isDefaultAddr is stored under the key isDefault, and
						// getView compares that key with "Y".
						map.put("isDefault", isDefaultAddr);
						map.put("usrAddrSeq", usrAddrSeq);
						map.put("phone", receiverMp);
						map.put("name", receiverName);
						map.put("address", usrProvDesc + " " + usrAreaDesc + " " +usrAddr);
						addressList.add(map);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// This runs even after a JSON error, so the list view shows whatever rows were parsed,
			// or none.
			adapter.notifyDataSetChanged();
		} else {
			showToast(this, resultMap.get("respMsg"), Toast.LENGTH_SHORT);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Because the query runs on every resume, an address added on CommodityAddressAddActivity
		// appears here when the user comes back.
		queryUsrAddr();
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
		{
			// The launching intent is reused as the result, so any extras it carried go back with
			// it.
			Intent data = getIntent();
			data.putExtra("usrAddrSeq", "");
			setResult(RESULT_CANCELED, data);
			finish();
			break;
		}
		case R.id.commodityAdd:{//新增
			Intent intent = new Intent(this, CommodityAddressAddActivity.class);
			// The add screen is started without expecting a result; the list refreshes through
			// onResume when it closes.
			startActivity(intent);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Sends only the sequence and isDefaultAddr "Y", with the other address fields empty. The
	 * signature covers the fields in slots 0, 1, 2, 3, 4, 6 and 8 plus signKey. With the empty
	 * fields this reduces to merId + mobile + seq + "Y" + signKey.
	 */
	void modifyUsrAddr(String usrAddrSeq){
		// 第二步： 将一个地址设置为默认地址
		String[][] pairs = new String[10][2];
		pairs[0][0] = "merId";
		pairs[0][1] = ServerConfig.productId;

		pairs[1][0] = "usrMp";
		pairs[1][1] = UserSession.getInstance().getMobile();

		pairs[2][0] = "usrAddrSeq";
		pairs[2][1] = usrAddrSeq;

		pairs[3][0] = "usrProv";
		pairs[3][1] = "";

		pairs[4][0] = "usrArea";
		pairs[4][1] = "";

		pairs[5][0] = "usrAddr";
		pairs[5][1] = "";
		
		pairs[6][0] = "isDefaultAddr";
		pairs[6][1] = "Y";

		pairs[7][0] = "receiverName";
		pairs[7][1] = "";

		pairs[8][0] = "receiverMp";
		pairs[8][1] = "";

		pairs[9][0] = "chkValue";
		pairs[9][1] = sign(pairs[0][1] + pairs[1][1] + pairs[2][1] + pairs[3][1] + pairs[4][1]
				+ pairs[6][1] + pairs[8][1] + ServerConfig.signKey).toUpperCase();
		String params = buildJsonParams(pairs);

		// Reply code 64 is routed to onSetDefaultResult.
		sendRequest("modifyUsrAddr", ServerConfig.transEntryUrl, params, "post",
				null, 64, 20000);
	}
	
	// 删除一个地址
	final void deleteUsrAddr(String usrAddrSeq) {
		// The signature uses merId, mobile and seq plus signKey. The reply arrives as code 65 and
		// goes to onDeleteResult.
		String[][] pairs = new String[4][2];
		pairs[0][0] = "merId";
		pairs[0][1] = ServerConfig.productId;

		pairs[1][0] = "usrMp";
		pairs[1][1] = UserSession.getInstance().getMobile();

		pairs[2][0] = "usrAddrSeq";
		pairs[2][1] = usrAddrSeq;

		pairs[3][0] = "chkValue";
		pairs[3][1] = sign(pairs[0][1] + pairs[1][1] + pairs[2][1] + ServerConfig.signKey).toUpperCase();
		String params = buildJsonParams(pairs);

		sendRequest("deleteUsrAddr", ServerConfig.transEntryUrl, params, "post", null, 65, 20000);
	}
	
	//ViewHolder类保存上面缓存的控件
	public class AddressViewHolder { 
		private TextView nameView;
		private TextView phoneView;
		private TextView addressView;
		private TextView defaultView;
		private TextView editView;
		private TextView deleteView;
	}
	
	/**
	 * listView中的数据适配器
	 * 
	 */
	class AddressAdapter extends BaseAdapter {
		/**
		 * Each row listener is given the adapter, and this field lets it reach the enclosing
		 * activity.
		 */
		final CommodityAddressListActivity activity = CommodityAddressListActivity.this;
		
		private AddressAdapter() {}

		public int getCount() {
			return addressList.size();
		}

		/**
		 * Rows are read from addressList by position directly; these two methods return constants.
		 */
		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Recycled rows keep their holder in the view tag. Every field is reset on each call
		 * because a recycled row still shows the previous row's text, icon and listeners.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			AddressViewHolder holder = null;// 定义一个显示列表项的对象
			// 如果需要显示的列表项不存在，则创建一个新的，否则利用现有的
			if (convertView == null) { 
				holder = new AddressViewHolder();
				convertView = View.inflate(CommodityAddressListActivity.this, R.layout.activity_commodity_address_item, null);
				holder.nameView = ((TextView) convertView.findViewById(R.id.commodityName));
				holder.phoneView = ((TextView) convertView.findViewById(R.id.commodityTelphone));
				holder.addressView = ((TextView) convertView.findViewById(R.id.commodityAddress));
				holder.defaultView = ((TextView) convertView.findViewById(R.id.isDefault));
				holder.editView = ((TextView) convertView.findViewById(R.id.edit));
				holder.deleteView = ((TextView) convertView.findViewById(R.id.delete));
				convertView.setTag(holder);
			} else {
				holder = (AddressViewHolder)convertView.getTag();
			}
			
			holder.nameView.setText(addressList.get(position).get("name"));
			holder.phoneView.setText(addressList.get(position).get("phone"));
			holder.addressView.setText(addressList.get(position).get("address"));
			if("Y".equals(addressList.get(position).get("isDefault"))){
				holder.defaultView.setText("\u9ed8\u8ba4\u5730\u5740");
				holder.defaultView.setTextColor(Color.parseColor("#333333"));
				Drawable drawable= getResources().getDrawable(R.drawable.shop_choose_selected);
			    // setCompoundDrawables draws a drawable at the bounds it already has, so the
			    // bounds are set to its minimum size first.
			    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				holder.defaultView.setCompoundDrawables(drawable, null, null, null);
			} else {
				holder.defaultView.setText("\u8bbe\u4e3a\u9ed8\u8ba4");
				holder.defaultView.setTextColor(Color.parseColor("#888888"));
				Drawable drawable= getResources().getDrawable(R.drawable.shop_choose_dis);
			    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				holder.defaultView.setCompoundDrawables(drawable, null, null, null);
			}
			
			// New listeners are made on each bind so that a recycled row acts on its current
			// position rather than the one it was first built for.
			holder.defaultView.setOnClickListener(new CommodityAddressDefaultListener(this, position));
			holder.editView.setOnClickListener(new CommodityAddressEditListener(this, position));
			holder.deleteView.setOnClickListener(new CommodityAddressDeleteListener(this, position));
			return convertView;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles the back key the same way as the back button, so the caller always gets an empty
		// usrAddrSeq on cancel.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Intent data = getIntent();
			data.putExtra("usrAddrSeq", "");
			setResult(RESULT_CANCELED, data);
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes addressList directly, which relies on the list view having no header
		// rows.
		String usrAddrSeq = addressList.get(position).get("usrAddrSeq");
		Intent data = getIntent();
		data.putExtra("usrAddrSeq", usrAddrSeq);
		setResult(RESULT_OK,data);
		finish();
	}
}
