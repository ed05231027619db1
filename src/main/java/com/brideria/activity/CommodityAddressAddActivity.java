/*
 * Form to add or edit a delivery address: receiver name, phone, a province and city picked on two
 * wheels in a bottom dialog, and street detail. Text watchers and the location dialog set four
 * validity flags, and updateAddButton makes the add button clickable only when all four are true.
 * When the intent extra isEdit is true, queryAddress fetches the record named by usrAddrSeq
 * (message id 62) and fillAddressFromResponse copies it into the form. Saving sends addUsrAddr
 * (63) or modifyUsrAddr (64). Success dialogs use id 1, and notifySuccess finishes the activity
 * for that id.
 */
package com.brideria.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brideria.config.ServerConfig;
import com.brideria.region.AddressRepository;
import com.brideria.region.City;
import com.brideria.region.Province;
import com.brideria.user.UserSession;
import com.brideria.utils.PhoneNumberValidator;
import com.brideria.wheel.ArrayWheelAdapter;
import com.brideria.widget.WheelChangeListener;
import com.brideria.widget.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommodityAddressAddActivity extends BaseActivity implements View.OnClickListener, WheelChangeListener {

	private ImageView backButton;
	private TextView titleText;
	private EditText nameEdit, phoneEdit, addressDetailEdit;
	private TextView locationText;
	private RelativeLayout locationLayout;
	//选择位置后Dialog
	WheelView provinceWheel, cityWheel;
	private List<Province> provinces;// 省信息
	private List<String> provinceNames;// 省名称集合
	private List<City> cities;// 城市信息
	private List<String> cityNames;//城市名称集合
	/**
	 * The current province and city picks. Wheel moves write these at once, even before the dialog
	 * is confirmed, which is why cancel restores them from savedLocation.
	 */
	private String provinceName = "", provinceCode = "", cityName = "", cityCode = "";
	/**
	 * Snapshot in the order province name, province code, city name, city code.
	 */
	private String[] savedLocation;//打开选择框前的省市信息，取消时恢复
	/**
	 * One flag per input. updateAddButton requires all three of these plus locationValid.
	 */
	boolean phoneValid=false,addressValid=false,nameValid=false;//检查输入内容的合法性，决定按钮是否可以点击
	private boolean locationValid=false;
	private Button addButton;
	private boolean isEdit = false;   //页面功能 false为新增 true为编辑
	/**
	 * Set only in edit mode; it identifies the record for queryAddress and modifyUsrAddr.
	 */
	private String addressSeq = ""; // /编辑是判断是哪个收货地址的编号
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commodity_address_add);
		initViews();
		// Read after initViews, because the title view must exist, and before initData, which uses
		// isEdit to decide whether to query.
		isEdit = getIntent().getBooleanExtra("isEdit", false);
		if (isEdit) {
			addressSeq = getIntent().getStringExtra("usrAddrSeq");
			titleText.setText("修改收货地址");
		}

		initData();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {

		backButton = (ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.TextViewTop);
		nameEdit = (EditText) findViewById(R.id.editTextName);
		phoneEdit = (EditText) findViewById(R.id.editTextTelphone);
		addressDetailEdit = (EditText) findViewById(R.id.editTextAddressDetail);
		locationText = (TextView) findViewById(R.id.textViewLocation);
		locationLayout = (RelativeLayout) findViewById(R.id.locationRelativeLayout);
		locationLayout.setOnClickListener(this);
		addButton = (Button) findViewById(R.id.addressAddButton);
		addButton.setOnClickListener(this);

		// The click listener stays attached, but the button stays inert until updateAddButton
		// makes it clickable.
		addButton.setClickable(false);

		nameEdit.addTextChangedListener(new NoOpTextWatcher(){
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String mobile = s.toString().trim();
				if (mobile.equals("")) {
					nameValid = false;
				} else {
					nameValid = true;
				}
				updateAddButton();
			}
		});

		phoneEdit.addTextChangedListener(new NoOpTextWatcher(){
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String mobile = s.toString().trim();
				// The condition assigns the validator result to phoneValid; the else branch only
				// sets it to false again.
				if (phoneValid = PhoneNumberValidator.isValid(mobile)) {
				} else {
					phoneValid = false;
				}
				updateAddButton();
			}
		});
		//地址已输入
		addressDetailEdit.addTextChangedListener(new NoOpTextWatcher(){
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String addressStr = s.toString().trim();
				if (addressStr.equals("")) {
					addressValid = false;
				} else {
					addressValid = true;
				}
				updateAddButton();
			}
		});
	}
	/**
	 * 判断各可输入项是否有效，进行添加按钮的状态控制
	 */
	protected void updateAddButton() {
		//全部有效，按钮可点击
		if (nameValid&&phoneValid && locationValid && addressValid) {
			addButton.setClickable(true);
			addButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_btcolor_cornor));
			//否则，按钮不可点击
		} else {
			addButton.setClickable(false);
			addButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_btcolor_enable_cornor));
		}
	}
	private void initData() {
		// 获取省市信息
		provinces = new AddressRepository(this).getProvinces();
		provinceNames = new ArrayList<String>();
		cityNames = new ArrayList<String>();
		provinceNames.clear();
		//载入省列表
		for (Province p : provinces) {
			provinceNames.add(p.getName());
		}

		// 如果是编辑页面，把地址信息查询出来
		if (isEdit) {
			queryAddress();
		}

	}

	private void queryAddress() {
		// Four rows, with the last one holding chkValue. The signature covers merId, the user's
		// mobile and addressSeq, then signKey.
		String[][] certification = new String[4][2];
		certification[0][0] = "merId";
		certification[0][1] = ServerConfig.productId;
		certification[1][0] = "usrMp";
		certification[1][1] = UserSession.getInstance().getMobile();
		certification[2][0] = "usrAddrSeq";
		certification[2][1] = addressSeq;
		certification[certification.length - 1][0] = "chkValue";
		certification[certification.length - 1][1] = md5(
				certification[0][1] + certification[1][1]
						+ certification[2][1]
						+ ServerConfig.signKey).toUpperCase();
		String jsonData = buildJsonParams(certification);
		// The progress indicator is dismissed in onSuccess when the response arrives.
		showProgress("正在获取数据，请稍候", false);
		sendRequest("queryUsrAddr", ServerConfig.transEntryUrl, jsonData,
				"post", null, 62, 20*1000);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.back: //左上角退出
				finish();
				break;
			case R.id.locationRelativeLayout: //点击选择位置
				// The snapshot must come before loadCities, which immediately overwrites all four
				// pick fields from the wheels.
				savedLocation = new String[]{provinceName, provinceCode, cityName, cityCode};
				showLocationDialog();
				// Runs after showLocationDialog because it reads provinceWheel and fills
				// cityWheel, and both are created there.
				loadCities();
				break;
			case R.id.addressAddButton://点击添加收货地址
				// The phone is checked again at click time, on the untrimmed text, before choosing
				// between modify and add.
				if (!PhoneNumberValidator.isValid(phoneEdit.getText().toString())) {
					showToast(this, "请输入正确的手机号码", 0);
				} else {
					if (isEdit) {
						modifyUsrAddr(addressSeq);
					} else {
						saveNewAddress();
					}
				}
				break;
			case R.id.textViewCancle://点击取消选择省市地区信息
				dialog.dismiss();
				// Restores the picks made before the dialog opened. locationText and locationValid
				// were not changed by the wheels, so they need no reset.
				if (savedLocation != null) {
					provinceName = savedLocation[0];
					provinceCode = savedLocation[1];
					cityName = savedLocation[2];
					cityCode = savedLocation[3];
				}
				break;
			case R.id.textViewSure://点击确认选择省市地区信息
				dialog.dismiss();
				// Only confirming marks the location valid, and it may enable the button.
				locationText.setText(provinceName + " " + cityName);
				locationValid = true;
				updateAddButton();
				break;
			default:
				break;
		}

	}

	/**
	 * 修改收货地址
	 */
	private void modifyUsrAddr(String addrSeq) {
		// Ten rows, with chkValue in the last. The signature joins rows 0,1,2,3,4,6 and 8, then
		// signKey, so usrAddr and receiverName are not covered.
		String[][] certification = new String[10][2];
		certification[0][0] = "merId";
		certification[0][1] = ServerConfig.productId;
		certification[1][0] = "usrMp";
		certification[1][1] = UserSession.getInstance().getMobile();
		certification[2][0] = "usrAddrSeq";
		certification[2][1] = addrSeq;
		certification[3][0] = "usrProv";
		certification[3][1] = provinceCode;
		certification[4][0] = "usrArea";
		certification[4][1] = cityCode;
		certification[5][0] = "usrAddr";
		certification[5][1] = addressDetailEdit.getText().toString();
		certification[6][0] = "isDefaultAddr";
		// Edit sends an empty isDefaultAddr, while add sends "Y".
		certification[6][1] = "";
		certification[7][0] = "receiverName";
		certification[7][1] = nameEdit.getText().toString();
		certification[8][0] = "receiverMp";
		certification[8][1] = phoneEdit.getText().toString();
		certification[certification.length - 1][0] = "chkValue";
		certification[certification.length - 1][1] = md5(
				certification[0][1] + certification[1][1]
						+ certification[2][1] + certification[3][1]
						+ certification[4][1] + certification[6][1]
						+ certification[8][1] + ServerConfig.signKey)
				.toUpperCase();
		String jsonData = buildJsonParams(certification);
		// No progress indicator is shown for this request, but onSuccess calls dismissProgress
		// anyway.
		sendRequest("modifyUsrAddr", ServerConfig.transEntryUrl, jsonData,
				"post", null, 64, 20*1000);
	}

	/**
	 * 添加新地址
	 */
	private void saveNewAddress() {
		showProgress("保存中，请稍候", false); // 开始加载页面进度
		String[][] certification = new String[10][2];
		certification[0][0] = "merId";
		certification[0][1] = ServerConfig.productId;
		certification[1][0] = "usrMp";
		certification[1][1] = UserSession.getInstance().getMobile();
		certification[2][0] = "custId";
		// custId is sent empty and is still part of the signature.
		certification[2][1] = "";
		certification[3][0] = "usrProv";
		certification[3][1] = provinceCode;
		certification[4][0] = "usrArea";
		certification[4][1] = cityCode;
		certification[5][0] = "usrAddr";
		certification[5][1] = addressDetailEdit.getText().toString();
		certification[6][0] = "isDefaultAddr";
		certification[6][1] = "Y";
		certification[7][0] = "receiverName";
		certification[7][1] = nameEdit.getText().toString();
		certification[8][0] = "receiverMp";
		certification[8][1] = phoneEdit.getText().toString();
		certification[certification.length - 1][0] = "chkValue";
		// The signature uses the same row order as in modifyUsrAddr: rows 0,1,2,3,4,6 and 8 plus
		// signKey.
		certification[certification.length - 1][1] = md5(
				certification[0][1] + certification[1][1]
						+ certification[2][1] + certification[3][1]
						+ certification[4][1] + certification[6][1]
						+ certification[8][1] + ServerConfig.signKey)
				.toUpperCase();
		String jsonData = buildJsonParams(certification);
		sendRequest("addUsrAddr", ServerConfig.transEntryUrl, jsonData, "post",
				null, 63, 20*1000);
	}

	@Override
	public void onSuccess(HashMap<String, String> result, int messageId) {
		super.onSuccess(result, messageId);
		dismissProgress();
		// The response is kept in resultMap so that fillAddressFromResponse can read it without a
		// parameter.
		resultMap = result;
		// Each id is checked together with a non-null result. A null result or an unknown id ends
		// in the generic toast.
		if (messageId == 63
				&& result != null) {
			if ("S".equals(result.get("transStat"))) {
				showSingleButtonDialog(this, "地址添加成功", "提示", 1, "确定");
			} else {
				showToast(this, result.get("respMsg"), 0);
			}
		} else if (messageId == 62
				&& result != null) {
			fillAddressFromResponse();
		} else if (messageId == 64
				&& result != null) {
			if ("S".equals(result.get("transStat"))) {
				showSingleButtonDialog(this, "地址修改成功", "提示", 1, "确定");
			} else {
				showToast(this, result.get("respMsg"), 0);
			}
		} else {
			showToast(this, "系统或网络异常", 0);
		}
	}

	/**
	 * 解析查寻成功后返回的信息
	 */
	private void fillAddressFromResponse() {
		if ("S".equals(resultMap.get("transStat"))) {
			try {
				JSONArray jsonArray;
				jsonArray = new JSONArray(resultMap.get("usrAddrInfoList"));
				// Only the first address in the array is used; an empty array leaves the form as
				// it was.
				if (jsonArray != null && jsonArray.length() > 0) {
					JSONObject jsonObject = jsonArray.getJSONObject(0);
					String usrProv = jsonObject.optString("usrProv");// 省编号
					String usrProvDesc = jsonObject.optString("usrProvDesc");// 省名称
					String usrArea = jsonObject.optString("usrArea");// 市编号
					String usrAreaDesc = jsonObject.optString("usrAreaDesc");// 市名称
					String usrAddr = jsonObject.optString("usrAddr");
					String receiverName = jsonObject.optString("receiverName");
					String receiverMp = jsonObject.optString("receiverMp");
					// setText fires the text watchers, but locationValid is still false at that
					// point, so they cannot enable the button.
					nameEdit.setText(receiverName);
					addressDetailEdit.setText(usrAddr);
					phoneEdit.setText(receiverMp);
					locationText.setText(usrProvDesc + " " +usrAreaDesc);
					cityCode = usrArea;
					cityName = usrAreaDesc;
					provinceCode = usrProv;
					provinceName = usrProvDesc;

					// The flags are forced true and the button enabled directly, so a loaded
					// record counts as complete even if the stored phone fails
					// PhoneNumberValidator.
					nameValid = true;
					phoneValid = true;
					locationValid = true;
					addressValid = true;

					addButton.setClickable(true);
					addButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_btcolor_cornor));

				}
			} catch (JSONException e) {
				e.printStackTrace();
				showToast(this, "系统或网络异常", 0);
			}
		} else {
			showToast(this, resultMap.get("respMsg"), 0);
		}
	}

	@Override
	public void notifySuccess(int messageId) {
		super.notifySuccess(messageId);
		// Id 1 comes from the success dialogs in onSuccess, so a completed add or modify closes
		// this screen.
		if (messageId == 1) {
			finish();
		}
	}

	private void showLocationDialog() {
		View view = View.inflate(this, R.layout.commodity_address_add_dialog_item,null);
		dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		// Clearing this flag lets the dialog window interact with the input method.
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.getWindow().setContentView(view);
		dialog.setCancelable(true);

		Window window = dialog.getWindow();
		WindowManager.LayoutParams attrs = window.getAttributes();
		// The dialog is anchored to the bottom and spans the full width.
		attrs.gravity = Gravity.BOTTOM;
		attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(attrs);

		provinceWheel = (WheelView) view.findViewById(R.id.wheelViewProvince);
		cityWheel = (WheelView) view.findViewById(R.id.wheelViewCity);

		// Both wheels report to onWheelChanged, which tells them apart by view id.
		provinceWheel.addChangingListener(this);
		cityWheel.addChangingListener(this);
		provinceWheel.setVisibleItems(7);
		cityWheel.setVisibleItems(7);

		// Only the province wheel gets an adapter here. The city wheel is filled by loadCities,
		// which onClick calls right after.
		provinceWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, provinceNames));

		//dialog的确定、取消按钮
		TextView textSure = (TextView) view.findViewById(R.id.textViewSure);
		TextView textCancle = (TextView) view.findViewById(R.id.textViewCancle);
		textSure.setOnClickListener(this);
		textCancle.setOnClickListener(this);
	}

	@Override
	public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
		switch (wheel.getId()) {
			case R.id.wheelViewProvince:
				loadCities();
				break;
			case R.id.wheelViewCity:
				// cities and cityNames share indices, because loadCities builds cityNames from
				// cities in order.
				int cityIdx = cityWheel.getCurrentItem();
				cityCode = cities.get(cityIdx).getCode();
				cityName = cities.get(cityIdx).getName();
				break;
			default:
				break;
		}
	}

	/**
	 * 根据省名称加载城市名称
	 */
	private void loadCities() {
		// The wheel index picks the name from provinceNames and the code from provinces; this
		// relies on initData building them in the same order.
		int prvIdx = provinceWheel.getCurrentItem();
		provinceName = provinceNames.get(prvIdx);
		provinceCode = provinces.get(prvIdx).getCode();
		cities = new AddressRepository(this)
				.getCities(provinces.get(prvIdx).getCode());
		// cityNames is reused and cleared, then rebuilt for the newly selected province.
		cityNames.clear();
		for (City c : cities) {
			cityNames.add(c.getName());
		}
		cityWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, cityNames));
		// A province change resets the pick to the first city. If getCities returns an empty list,
		// this line throws IndexOutOfBoundsException.
		cityCode = cities.get(0).getCode();// 默认选中第一项
		cityName = cities.get(0).getName();
	}

	/**
	 * Empty TextWatcher methods, so the anonymous watchers in initViews only need to override
	 * onTextChanged.
	 */
	class NoOpTextWatcher implements TextWatcher {
		public void afterTextChanged(Editable s) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	}
}
