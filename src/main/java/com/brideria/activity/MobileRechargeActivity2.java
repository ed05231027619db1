/*
 * Runs the phone-recharge flow: the user enters a number, picks a denomination from a grid,
 * chooses or confirms a payment card, and enters a pay password. Each server step is a signed
 * request sent with its own request id (33 denominations, 34 pay check, 23 bound cards, 11
 * recharge). onSuccess stores the reply in resultMap and sends it to the handler for that id, and
 * each handler reads the reply from that field. The selected product, amount and pay fields carry
 * the user's choices from one step to the next. pageMode decides whether a grid or list tap picks
 * a denomination or a payment method.
 */
package com.brideria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brideria.adapter.AmountGridAdapter;
import com.brideria.config.JsonParser;
import com.brideria.config.ServerConfig;
import com.brideria.credit_card.AddBankCardActivity;
import com.brideria.user.UserSession;
import com.brideria.utils.PaykeeApp;
import com.brideria.utils.AmountFormatter;
import com.brideria.utils.PhoneNumberValidator;
import com.brideria.view.ClearEditText;
import com.brideria.view.MyGridView;
import com.brideria.view.PhoneTextWatcher;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机充值
 * 
 */
public class MobileRechargeActivity2 extends BaseActivity implements View.OnClickListener,
    AdapterView.OnItemClickListener {

  /**
   * Rows built from the productInfos array, each holding pdtId, pdtMethod, value and amt;
   * onItemClick indexes this list directly by the tapped position.
   */
  private List<HashMap<String, String>> products = new ArrayList<HashMap<String, String>>();

  /**
   * Bound-card choices for the change-payment dialog; handleBindCardResponse always appends an
   * "add new card" row last, and onItemClick recognises that row only by its position being size -
   * 1.
   */
  private List<HashMap<String, String>> payMethods = new ArrayList<HashMap<String, String>>();

  /**
   * 1 while the payment-method dialog is open, so taps index payMethods; 0 means taps index
   * products.
   */
  private int pageMode;

  private ImageView checkImage;

  /**
   * Gates queryPhoneRecharge, validateAndQueryPay and updateCheckbox; nothing in this class's
   * methods assigns it.
   */
  boolean phoneValid;

  private TextView protocolView;

  private MyGridView productGrid;

  private AmountGridAdapter productAdapter;

  private ImageView backButton;

  private ClearEditText phoneInput;

  /**
   * Read from the launching intent; when true, leaving this page reopens MainActivity with
   * CLEAR_TOP, and the flag is forwarded to the result page.
   */
  private boolean fromRegister;

  String selectedProductId;

  String selectedAmount;

  /**
   * Holds a bank id, or "wallet" / "tb" when the server gives no bank id; passed as the first
   * argument of the password dialog.
   */
  private String selectedBankId = "";

  private String selectedPayId;

  private String selectedPayMethod;

  TextView locationText;

  protected String transPassword;

  /**
   * Starts checked, so the agreement only blocks paying once the user unticks it.
   */
  private boolean protocolChecked = true;

  private BigDecimal amount;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    PaykeeApp.getInstance().addActivity(this);
    setContentView(R.layout.activity_mobile_recharge2);
    initViews();
  }

  private void initViews() {
    fromRegister = getIntent().getBooleanExtra("fromRegister", false);
    checkImage = (ImageView) findViewById(R.id.mobilerecharge_Check);
    checkImage.setOnClickListener(this);
    protocolView = (TextView) findViewById(R.id.mobilerecharge_Protocol);
    protocolView.setOnClickListener(this);
    productGrid = (MyGridView) findViewById(R.id.mygridview);
    // The adapter is given the products list itself, and later handlers refill that list and then
    // call notifyDataSetChanged.
    productAdapter = new AmountGridAdapter(this, products);
    productGrid.setAdapter(productAdapter);
    productGrid.setOnItemClickListener(this);
    locationText = (TextView) findViewById(R.id.mobilerecharge_cardName);
    phoneInput = (ClearEditText) findViewById(R.id.mobilerecharge__mobileinput);
    backButton = (ImageView) findViewById(R.id.mobilerecharge_navback);
    backButton.setOnClickListener(this);
    // Both watchers are attached before setText on the next line, so the prefilled session number
    // also runs through them.
    phoneInput.addTextChangedListener(new PhoneTextWatcher(phoneInput));
    phoneInput.addTextChangedListener(new MobileRecharge2PhoneWatcher(this));
    phoneInput.setText(formatPhone(UserSession.getInstance().getMobile()));
  }

  /**
   * Splits a number longer than ten characters into 3-4-4 groups: "13812345678" becomes "138
   * 12345678", then a space goes in at index 8, giving "138 1234 5678". Null or shorter input is
   * returned unchanged.
   */
  private String formatPhone(String target) {
    if (target != null) {
      if (target.length() > 10) {
        target = new StringBuffer(target).insert(3, " ").toString();
        target = new StringBuffer(target).insert(8, " ").toString();
      }
    }
    return target;
  }

  /**
   * Accepts exactly eleven digits whose first is 1 and second is 3-9, e.g. "13912345678" matches
   * but "12912345678" and "1391234567" do not.
   */
  final boolean isPhoneNumber(final String str) {
    return Pattern.compile("^((1[3-9]))\\d{9}$").matcher(str).matches();

  }

  protected void queryPhoneRecharge() {
    // Only an invalid number changes the flow: it shows a toast and returns before any request is
    // sent.
    if (phoneValid) {
      if (phoneInput != null
          && phoneInput.getText().toString().replaceAll(" ", "").startsWith("")) {
      }
    } else {
      showToast(activity, "请输入11位手机号码", 2000);
      return;
    }
    // Each row is a name/value pair; chkValue is the upper-case MD5 of the other values,
    // concatenated in row order, followed by signKey.
    String[][] params = new String[4][2];
    params[0][0] = "merId";
    params[0][1] = ServerConfig.productId;
    params[1][0] = "usrMp";
    params[1][1] = UserSession.getInstance().getMobile();
    params[2][0] = "phoneNum";
    // The spaces that formatPhone inserts are stripped, so the server receives plain digits.
    params[2][1] = phoneInput.getText().toString().replaceAll(" ", "");
    params[3][0] = "chkValue";
    params[3][1] = md5(params[0][1] + params[1][1] + params[2][1] + ServerConfig.signKey)
        .toUpperCase();
    String jsonParam = buildJsonParams(params);
    showProgress("正在查询面额优惠，请稍候", false);
    // Request id 33 routes the reply to handleProductsResponse.
    sendRequest("queryPhoneRecharge", ServerConfig.transEntryUrl, jsonParam, "post", null, 33,
        20000);
  }

  private void queryPayMethods() {
    String[][] params = new String[4][2];
    params[0][0] = "merId";
    params[0][1] = ServerConfig.productId;
    params[1][0] = "usrMp";
    params[1][1] = UserSession.getInstance().getMobile();
    params[2][0] = "transAmt";
    // The amount is sent with two decimals even though selectedAmount keeps the raw amt string of
    // the chosen product.
    params[2][1] = AmountFormatter.formatTwoDecimals(selectedAmount);
    params[3][0] = "chkValue";
    params[3][1] = md5(params[0][1] + params[1][1] + params[2][1] + ServerConfig.signKey)
        .toUpperCase();
    String jsonParam = buildJsonParams(params);
    showProgress("正在发送请求，请稍候", false);
    sendRequest("queryPayMethod", ServerConfig.transEntryUrl, jsonParam, "post", null, 34,
        20000);
  }

  /**
   * 查询银行卡
   */
  private void queryBindCards() {
    // 生成上送参数
    String[][] params = new String[5][2];
    params[0][0] = "merId";
    params[0][1] = ServerConfig.productId;
    params[1][0] = "usrMp";
    params[1][1] = UserSession.getInstance().getMobile();
    params[2][0] = "cardType"; // 银行卡类型
    params[2][1] = "D";
    params[3][0] = "isAcctBalPay";
    params[3][1] = "Y";
    params[4][0] = "chkValue";
    // The signature covers the fixed card type "D" and balance flag "Y" as well, so changing
    // either value also changes the chkValue.
    params[4][1] = md5(params[0][1] + params[1][1] + params[2][1] + params[3][1]
        + ServerConfig.signKey).toUpperCase();
    String jsonParam = buildJsonParams(params);
    showProgress("正在获取数据，请稍候", false);
    sendRequest("queryBindCard", ServerConfig.transEntryUrl, jsonParam, "post", null, 23,
        20000);
  }

  /**
   * Sends the final recharge with a fresh order id from generateRequestNo and the product, payment
   * id and password chosen in earlier steps; request id 11 routes the reply to
   * handleRechargeResponse.
   */
  protected void phoneRecharge() {
    String requestNo = generateRequestNo();
    String[][] params = new String[8][2];
    params[0][0] = "merId";
    params[0][1] = ServerConfig.productId;
    params[1][0] = "ordId";
    params[1][1] = requestNo;
    params[2][0] = "usrMp";
    params[2][1] = UserSession.getInstance().getMobile();
    params[3][0] = "phoneNum";
    params[3][1] = phoneInput.getText().toString().replaceAll(" ", "");
    params[4][0] = "pdtId";
    params[4][1] = selectedProductId;
    params[5][0] = "payId";
    params[5][1] = selectedPayId;
    params[6][0] = "transPwd";
    // The password is sent only as an upper-case MD5 of itself plus signKey, and that hash is then
    // included in chkValue.
    params[6][1] = md5(transPassword + ServerConfig.signKey).toUpperCase();
    params[7][0] = "chkValue";
    params[7][1] = md5(params[0][1] + params[1][1] + params[2][1] + params[3][1] + params[4][1]
        + params[5][1] + params[6][1] + ServerConfig.signKey).toUpperCase();
    String jsonParam = buildJsonParams(params);
    showProgress("正在充值，请稍候", false);
    sendRequest("phoneRecharge", ServerConfig.transEntryUrl, jsonParam, "post", null, 11,
        20000);
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.mobilerecharge_navback: {
        PaykeeApp.getInstance().printDebug("sssssssssssssssssssssssssssssssssssssss" +
            "fromRegister:" + fromRegister);
        // Does the same as the hardware back key in onKeyDown.
        if (fromRegister) {
          Intent intent = new Intent(this, MainActivity.class);
          intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
          startActivity(intent);
        }
        finish();
      }
        break;
      case R.id.mobilerecharge_Check: {
        // Flips the agreement state and its icon; updateCheckbox then recolours the denomination
        // grid to match.
        if (protocolChecked) {
          checkImage.setImageResource(R.drawable.creditcard_box_unchecked);
          protocolChecked = false;
        } else {
          checkImage.setImageResource(R.drawable.checkbox_checked);
          protocolChecked = true;
        }
        updateCheckbox();
      }
        break;
      case R.id.mobilerecharge_Protocol: {
        Intent intent = new Intent();
        intent.putExtra("url", ServerConfig.phoneRechargeUrl);
        intent.setClass(this, WebviewActivity.class);
        startActivity(intent);
      }
        break;
      // "Change payment" in the password dialog closes it and loads the bound cards, whose reply
      // opens the payment-method list.
      case R.id.paypassworddialog_exchange: {
        dismissDialog();
        queryBindCards();
      }
        break;
      // Any other clicked view resets pageMode, so the next grid tap again selects a denomination.
      default: {
        pageMode = 0;
        dismissDialog();
      }
        break;
    }
  }

  @Override
  public void onSuccess(HashMap<String, String> response, int request_id) {
    super.onSuccess(response, request_id);
    // Handlers read resultMap, not the parameter, so this assignment must come before the switch.
    resultMap = response;
    dismissProgress();
    switch (request_id) {
      case 11: {
        handleRechargeResponse();
      }
        break;
      case 23: {
        handleBindCardResponse();
      }
        break;
      case 33: {
        handleProductsResponse();
      }
        break;
      case 34: {
        handlePayMethodResponse();
      }
        break;
      default:
        break;
    }
  }

  private void handleBindCardResponse() {
    if (resultMap.containsKey("transStat") && resultMap.containsKey("respMsg")) {
      if ("S".equals(resultMap.get("transStat"))) {
        // Removing the list from itself empties it before the cards are rebuilt.
        payMethods.removeAll(payMethods);
        try {
          // 解析json
          JSONArray jsonArray = new JSONArray(resultMap.get("queryBindCardResults"));
          JSONObject jo = null;
          for (int i = 0; i < jsonArray.length(); i++) {
            jo = jsonArray.getJSONObject(i);
            HashMap<String, String> hMap = new HashMap<String, String>();
            // optString gives "" for a missing key, so a card with no bankId is stored as
            // "wallet".
            hMap.put(
                "bankId",
                (jo.optString("bankId") == null)
                    || (jo.optString("bankId").length() == 0) ? "wallet" : jo.optString("bankId"));
            hMap.put("payId", jo.optString("payId"));
            hMap.put("payMethod", jo.optString("payMethod"));
            payMethods.add(hMap);
          }
        } catch (JSONException e) {
          e.printStackTrace();
          showSingleButtonDialog(activity, "网络或系统错误", "提示", 0, "确定");
          return;
        }
        // Appended after the parsed cards so it is always the last position in the dialog.
        HashMap<String, String> hMap = new HashMap<String, String>();
        hMap.put("payMethod", "添加新卡支付");
        payMethods.add(hMap);
        // Set before the dialog opens, and the dialog gets this activity as its item-click
        // listener, so taps reach the pageMode == 1 branch of onItemClick.
        pageMode = 1;
        showPayMethodDialogTitled(selectedAmount, "更换支付方式", payMethods, this, this);
      } else {
        showSingleButtonDialog(activity, resultMap.get("respMsg"), "提示", 0, "确定");
      }
    } else {
      showSingleButtonDialog(activity, "网络或系统错误", "提示", 0, "确定");
    }
  }

  /**
   * Outcomes S, P and F each open the result page with that state and respMsg and close this page;
   * T keeps the user here with a dialog (id 11) that also offers a forgot-password button; any
   * other state only shows respMsg.
   */
  private void handleRechargeResponse() {
    if (resultMap.containsKey("transStat") && resultMap.containsKey("respMsg")) {
      if ("S".equals(resultMap.get("transStat"))) {
        Intent intent = new Intent();
        intent.putExtra("state", "S");
        intent.putExtra("result", resultMap.get("respMsg"));
        intent.putExtra("fromRegister", fromRegister);
        intent.setClass(this, MobileRechargeResultActivity.class);
        startActivity(intent);
        finish();
      } else if ("T".equals(resultMap.get("transStat"))) {
        showConfirmDialog(activity, resultMap.get("respMsg"), "提示", 11, "确定", "忘记密码", false);
      } else if ("P".equals(resultMap.get("transStat"))) {
        Intent intent = new Intent();
        intent.putExtra("state", "P");
        intent.putExtra("result", resultMap.get("respMsg"));
        intent.putExtra("fromRegister", fromRegister);
        intent.setClass(this, MobileRechargeResultActivity.class);
        startActivity(intent);
        finish();
      } else if ("F".equals(resultMap.get("transStat"))) {
        Intent intent = new Intent();
        intent.putExtra("state", "F");
        intent.putExtra("result", resultMap.get("respMsg"));
        intent.putExtra("fromRegister", fromRegister);
        intent.setClass(this, MobileRechargeResultActivity.class);
        startActivity(intent);
        finish();
      } else {
        showSingleButtonDialog(activity, resultMap.get("respMsg"), "提示", 0, "确定");
      }
    } else {
      showSingleButtonDialog(activity, "网络或系统错误", "提示", 0, "确定");
    }
  }

  private void handlePayMethodResponse() {
    if (resultMap.containsKey("transStat") && resultMap.containsKey("respMsg")) {
      if ("S".equals(resultMap.get("transStat"))) {
        handleBankCardCheck();
      } else {
        showSingleButtonDialog(activity, resultMap.get("respMsg"), "提示", 0, "确定");
      }
    } else {
      showSingleButtonDialog(activity, "网络或系统错误", "提示", 0, "确定");
    }
  }

  /**
   * Runs after a successful pay check. When payFlag is "Y" and queryBindCardResult parses to a
   * map, that default card is used straight away for the password prompt. Otherwise, including any
   * exception while parsing, the add-card dialog with id 12 is shown.
   */
  private void handleBankCardCheck() {
    if ((resultMap != null) && resultMap.containsKey("payFlag")
        && "Y".equals(resultMap.get("payFlag"))) {
      try {
        HashMap<String, String> bankCard = JsonParser.parseToMap(resultMap
            .get("queryBindCardResult"));
        if ((bankCard != null)) {
          String accountBalanceFlag = bankCard.get("acctBalPayFlag");
          String tbFlag = bankCard.get("tbPayFlag");
          selectedBankId = bankCard.get("bankId");
          selectedPayId = bankCard.get("payId");
          selectedPayMethod = bankCard.get("payMethod");
          // With no bank id, "wallet" wins when acctBalPayFlag is "Y", even if tbPayFlag is also
          // "Y", because it is checked first; if neither flag is "Y", the id stays null or empty.
          if ((selectedBankId == null) || (selectedBankId.length() == 0)) {
            if ("Y".equals(accountBalanceFlag)) {
              selectedBankId = "wallet";
            } else if ("Y".equals(tbFlag)) {
              selectedBankId = "tb";
            }
          }
          showPasswordInputDialog(selectedBankId, "请输入支付密码", "￥"
              + AmountFormatter.formatTwoDecimals(selectedAmount), selectedPayMethod, this,
              new MobileRecharge2BoundCardPasswordWatcher(this));
        } else {
          showConfirmDialog(this, "该操作前必须先添加银行卡！", "提示", 12, "取消", "去添加", false);
        }
      } catch (Exception e) {
        showConfirmDialog(this, "该操作前必须先添加银行卡！", "提示", 12, "取消", "去添加", false);
      }
    } else {
      showConfirmDialog(this, "该操作前必须先添加银行卡！", "提示", 12, "取消", "去添加", false);
    }
  }

  /**
   * On success, the label shows "(" + province + carrier + ")" and the grid is refilled. If
   * parsing fails partway, the rows added before the bad element are kept. On failure, the grid is
   * emptied and shown in colour mode "1".
   */
  private void handleProductsResponse() {
    if (resultMap.containsKey("transStat") && resultMap.containsKey("respMsg")) {
      if ("S".equals(resultMap.get("transStat"))) {
        products.clear();
        String carrName = resultMap.get("carrName");
        String provinName = resultMap.get("provinName");
        locationText.setText("(" + provinName + carrName + ")");
        try {
          // 解析json
          JSONArray jsonArray = new JSONArray(resultMap.get("productInfos"));
          JSONObject jo = null;
          for (int i = 0; i < jsonArray.length(); i++) {
            jo = jsonArray.getJSONObject(i);
            HashMap<String, String> hMap = new HashMap<String, String>();
            hMap.put("pdtId", jo.getString("pdtId"));
            hMap.put("pdtMethod", jo.getString("pdtMethod"));
            hMap.put("value", jo.getString("value"));
            hMap.put("amt", jo.getString("amt"));
            products.add(hMap);
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
        // Reset so that taps after a reload select denominations.
        pageMode = 0;
        productAdapter.notifyDataSetChanged();
      } else {
        showSingleButtonDialog(activity, "暂不支持此号码充值", "提示", 0, "确定");
        products.clear();
        productAdapter.setColorMode("1");
        productAdapter.notifyDataSetChanged();
      }
    } else {
      showSingleButtonDialog(activity, "网络或系统错误", "提示", 0, "确定");
    }
  }

  /**
   * Runs each check in order: the number format (with a toast), then phoneValid and the agreement
   * (silent return), then that a denomination is chosen. The pay query is sent only when
   * checkPrerequisites(true, true) returns false.
   */
  private void validateAndQueryPay() {
    if (!PhoneNumberValidator.isValid(phoneInput.getText().toString().replaceAll(" ", ""))) {
      showToast(this, "手机号码格式不正确", 0);
      return;
    }
    if (!(phoneValid && protocolChecked)) {
      return;
    }
    if (selectedProductId == null) {
      showToast(this, "请选择充值面额", 2000);
      return;
    }
    if (!checkPrerequisites(true, true)) {
      queryPayMethods();
    }
  }

  /**
   * Colour mode "2" only when the number is valid and the agreement is ticked; otherwise "1".
   */
  final void updateCheckbox() {
    if (phoneValid && protocolChecked) {
      productAdapter.setColorMode("2");
    } else {
      productAdapter.setColorMode("1");
    }
    productAdapter.notifyDataSetChanged();
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    if (pageMode == 1) {
      // The last row is the "add new card" entry, opened with request code 12.
      if (position == (payMethods.size() - 1)) {
        pageMode = 0;
        dismissDialog();
        Intent intent = new Intent();
        intent.setClass(this, AddBankCardActivity.class);
        startActivityForResult(intent, 12);
      } else {
        selectedPayId = payMethods.get(position).get("payId");
        selectedPayMethod = payMethods.get(position).get("payMethod");
        selectedBankId = payMethods.get(position).get("bankId");
        if (!PhoneNumberValidator.isValid(phoneInput.getText().toString().replaceAll(" ", ""))) {
          showToast(this, "手机号码格式不正确", 0);
          return;
        }
        pageMode = 0;
        // For the wallet row, the balance is taken from the label by dropping its first six
        // characters and its last one, then removing commas. For example, six label characters
        // followed by "1,250.00)" give "1250.00". If that balance is below the amount, pageMode
        // goes back to 1 and the dialog stays open. An unparsable number skips this check.
        if ("wallet".equals(selectedBankId) && (selectedPayMethod != null)
            && selectedPayMethod.length() > 6) {
          String balance = selectedPayMethod.substring(6, selectedPayMethod.length() - 1).replaceAll(
              ",", "");
          try {
            float amount = Float.parseFloat(selectedAmount);
            if (Float.parseFloat(balance) < amount) {
              pageMode = 1;
              return;
            }
          } catch (NumberFormatException e) {
            e.printStackTrace();
          }
        }
        dismissDialog();
        showPasswordInputDialog(selectedBankId, "请输入支付密码", "￥" + selectedAmount, selectedPayMethod, this,
            new MobileRecharge2ChosenCardPasswordWatcher(this));
      }
    } else {
      // Product mode: records the chosen amount and product, highlights the cell, then tries to
      // move straight on to payment.
      selectedAmount = products.get(position).get("amt");
      selectedProductId = products.get(position).get("pdtId");
      productAdapter.setSelectedPosition(position);
      productAdapter.notifyDataSetChanged();
      validateAndQueryPay();
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Always consumes the back key and finishes, reopening MainActivity first when fromRegister is
    // set.
    boolean flag = true;
    if (KeyEvent.KEYCODE_BACK == keyCode) {

      if (fromRegister) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
      }
      finish();
    } else {
      flag = super.onKeyDown(keyCode, event);
    }
    return flag;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }
}
