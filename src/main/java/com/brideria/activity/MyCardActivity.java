/*
 * Lists the user's bound cards, queried by mobile number, in a ListView with an extra last row for
 * adding a card. onCreate sends the signed queryBindCard request with id 23 once. onSuccess keeps
 * a successful reply in queryResult and calls showBankCards, which parses queryBindCardResults
 * into bankCards and notifies CardListAdapter. The adapter reads bankCards directly and always
 * reports one more row than it holds, so positions below bankCards.size() are cards and the last
 * position is the add-card row. onItemClick uses the same split: card rows open
 * LimitsExplainActivity, and the last row opens AddBankCardActivity.
 */
package com.brideria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brideria.config.ServerConfig;
import com.brideria.credit_card.AddBankCardActivity;
import com.brideria.model.BankCardInfo;
import com.brideria.user.UserSession;
import com.brideria.utils.PaykeeLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCardActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener{
    /**
     * Rows shown by CardListAdapter; showBankCards clears and refills this list in place, and both
     * the adapter and onItemClick index into it by list position.
     */
    private List<BankCardInfo> bankCards;
    /**
     * The last reply whose transStat was "S"; only showBankCards reads it.
     */
    private Map<String, String> queryResult;
    private CardListAdapter adapter;

    private ListView cardListView;
    private ImageView backButton;

    /**
     * Holds the array most recently parsed by showBankCards; it is replaced on each call and is
     * empty when parsing fails.
     */
    JSONArray cardResults = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mycard);

        bankCards = new ArrayList<BankCardInfo>();

        backButton = (ImageView) findViewById(R.id.myCardImageViewBack);
        cardListView = (ListView) findViewById(R.id.myCardListView);

        // Sent only here, and onResume adds nothing beyond the base class, so the list is loaded
        // once per creation of this screen.
        queryBindCard();

        backButton.setOnClickListener(this);
        adapter = new CardListAdapter();
        cardListView.setAdapter(adapter);
        cardListView.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void queryBindCard() {
        showProgress("\u6b63\u5728\u67e5\u8be2\u6570\u636e..", false);
        String[][] testParams = new String[5][2];
        testParams[0][0] = "merId";
        testParams[0][1] = ServerConfig.productId;
        testParams[1][0] = "usrMp";
        testParams[1][1] = UserSession.getInstance().getUserMobile();
        testParams[2][0] = "isAcctBalPay";
        testParams[2][1] = "N";
        testParams[3][0] = "cardType";
        testParams[3][1] = "";
        testParams[4][0] = "chkValue";
        // The signature order differs from the array order: merId, usrMp, then cardType (empty, so
        // it adds nothing) before isAcctBalPay, then signKey, upper-cased. With the flag "N", the
        // hashed text is the merId, then the mobile, then "N", then signKey.
        testParams[4][1] = md5(testParams[0][1] + testParams[1][1]
                + testParams[3][1] + testParams[2][1] + ServerConfig.signKey)
                .toUpperCase();

        String reqData = buildJsonParams(testParams);
        PaykeeLogger.getInstance().printDebug("req:" + reqData);
        // Response id 23 must match the case in onSuccess, or the reply is not handled.
        sendRequest("queryBindCard", ServerConfig.transEntryUrl, reqData,
                "post", null, 23, 20000);

    }

    @Override
    public void onSuccess(HashMap<String, String> data, int responseId) {
        super.onSuccess(data, responseId);
        dismissProgress();

        // A null reply only dismisses the progress dialog shown by queryBindCard.
        if (data == null) {
            return;
        }

        switch (responseId) {
            case 23:
                // A failed status shows respMsg in a dialog and leaves both the previous list and
                // queryResult untouched.
                if ("S".equals(data.get("transStat"))) {
                    queryResult = data;
                    showBankCards();
                } else {
                    showSingleButtonDialog(this, data.get("respMsg"), "\u63d0\u793a", 0, "\u786e\u5b9a");
                }
            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.myCardImageViewBack:
                // The back icon is the only view registered with this click handler; it closes the
                // screen.
                finish();
                break;
        }
    }

    private void showBankCards() {
        // Cleared first, so a reply with no cards leaves only the add-card row.
        bankCards.clear();
        try {
            cardResults = new JSONArray(queryResult.get("queryBindCardResults"));
        } catch (Exception e) {
            e.printStackTrace();
            cardResults = new JSONArray();
        }

        for (int i = 0; i < cardResults.length(); i++) {
            JSONObject j = cardResults.optJSONObject(i);

            // optString yields an empty string for an absent key, so missing fields become empty
            // strings, and an empty bankId matches no logo.
            String bankId = j.optString("bankId");
            String payId = j.optString("payId");
            String payMethod = j.optString("payMethod");

            // Each card gets the session's user name and an empty third argument; nothing else
            // from the reply is kept.
            BankCardInfo cardInfo = new BankCardInfo(payMethod,
                    UserSession.getInstance().getUserName(), "", payId, bankId);

            bankCards.add(cardInfo);
        }
        // Notified after the rebuild, so getView reads the new bankCards and the new count.
        adapter.notifyDataSetChanged();
    }

    private class CardListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // One extra row beyond the cards for the add-card entry; with zero cards the list
            // still shows that row.
            return bankCards.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // Rows are resolved by position against bankCards in getView and onItemClick, so no
            // item object or id is provided here.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = null;
            // Positions 0 to size-1 are cards; position size is the add-card row.
            if (position < bankCards.size()) {
                // bank card list
                rowView = View
                        .inflate(MyCardActivity.this, R.layout.activity_mycard_item, null);
                ImageView bankImageView = (ImageView) rowView
                        .findViewById(R.id.myCardImageViewBankItem);
                TextView bankNameTextView = (TextView) rowView
                        .findViewById(R.id.myCardTextViewBankNameItem);
                TextView bankUserInfoTextView = (TextView) rowView
                        .findViewById(R.id.myCardTextViewUserInfoItem);
                // set bank logo
                String bankIdStr = bankCards.get(position).getBankId();

                // Maps the bank id to its logo by exact string match, and each match makes the
                // image visible. Showing a logo for a new bank id needs both a branch here and a
                // matching drawable.
                if (bankIdStr.equals("01020000")) {
                    bankImageView.setImageResource(R.drawable.logo01020000bank);
                    bankImageView.setVisibility(View.VISIBLE);
                } else if (bankIdStr.equals("01030000")) {
                    bankImageView.setImageResource(R.drawable.logo01030000bank);
                    bankImageView.setVisibility(View.VISIBLE);
                } else if (bankIdStr.equals("01040000")) {
                    bankImageView.setImageResource(R.drawable.logo01040000bank);
                    bankImageView.setVisibility(View.VISIBLE);
                } else if (bankIdStr.equals("01050000")) {
                    bankImageView.setImageResource(R.drawable.logo01050000bank);
                    bankImageView.setVisibility(View.VISIBLE);
                } else if (bankIdStr.equals("03010000")) {
                    bankImageView.setImageResource(R.drawable.logo03010000bank);
                    bankImageView.setVisibility(View.VISIBLE);
                } else if (bankIdStr.equals("03020000")) {
                    bankImageView.setImageResource(R.drawable.logo03020000bank);
                    bankImageView.setVisibility(View.VISIBLE);
                } else if (bankIdStr.equals("03030000")) {
                    bankImageView.setImageResource(R.drawable.logo03030000bank);
                    bankImageView.setVisibility(View.VISIBLE);
                } else if (bankIdStr.equals("03040000")) {
                    bankImageView.setImageResource(R.drawable.logo03040000bank);
                    bankImageView.setVisibility(View.VISIBLE);
                } else if (bankIdStr.equals("03080000")) {
                    bankImageView.setImageResource(R.drawable.logo03080000bank);
                    bankImageView.setVisibility(View.VISIBLE);
                } else if (bankIdStr.equals("03090000")) {
                    bankImageView.setImageResource(R.drawable.logo03090000bank);
                    bankImageView.setVisibility(View.VISIBLE);
                } else if (bankIdStr.equals("03100000")) {
                    bankImageView.setImageResource(R.drawable.logo03100000bank);
                    bankImageView.setVisibility(View.VISIBLE);
                } else if (bankIdStr.equals("03130011")) {
                    bankImageView.setImageResource(R.drawable.logo03130011bank);
                    bankImageView.setVisibility(View.VISIBLE);
                } else if (bankIdStr.equals("03134402")) {
                    bankImageView.setImageResource(R.drawable.logo03134402bank);
                    bankImageView.setVisibility(View.VISIBLE);
                }  else if (bankIdStr.equals("04020031")) {
                    bankImageView.setImageResource(R.drawable.logo04020031bank);
                    bankImageView.setVisibility(View.VISIBLE);
                }else if (bankIdStr.equals("04030000")) {
                    bankImageView.setImageResource(R.drawable.logo04030000bank);
                    bankImageView.setVisibility(View.VISIBLE);
                }else if (bankIdStr.equals("03050000")) {
                    bankImageView.setImageResource(R.drawable.logo03050000bank);
                    bankImageView.setVisibility(View.VISIBLE);
                }else if (bankIdStr.equals("03130031")) {
                    bankImageView.setImageResource(R.drawable.logo03130031bank);
                    bankImageView.setVisibility(View.VISIBLE);
                }else if (bankIdStr.equals("03060000")) {
                    bankImageView.setImageResource(R.drawable.logo03060000bank);
                    bankImageView.setVisibility(View.VISIBLE);
                }else if (bankIdStr.equals("03130032")) {
                    bankImageView.setImageResource(R.drawable.logo03130032bank);
                    bankImageView.setVisibility(View.VISIBLE);
                }else if (bankIdStr.equals("03133201")) {
                    bankImageView.setImageResource(R.drawable.logo03133201bank);
                    bankImageView.setVisibility(View.VISIBLE);
                }else if (bankIdStr.equals("03133302")) {
                    bankImageView.setImageResource(R.drawable.logo03133302bank);
                    bankImageView.setVisibility(View.VISIBLE);
                }else if (bankIdStr.equals("03133301")) {
                    bankImageView.setImageResource(R.drawable.logo03133301bank);
                    bankImageView.setVisibility(View.VISIBLE);
                }else if (bankIdStr.equals("03160000")) {
                    bankImageView.setImageResource(R.drawable.logo03160000bank);
                    bankImageView.setVisibility(View.VISIBLE);
                }else if (bankIdStr.equals("03180000")) {
                    bankImageView.setImageResource(R.drawable.logo03180000bank);
                    bankImageView.setVisibility(View.VISIBLE);
                }else if (bankIdStr.equals("07813501")) {
                    bankImageView.setImageResource(R.drawable.logo07813501bank);
                    bankImageView.setVisibility(View.VISIBLE);
                }else if (bankIdStr.equals("13133307")) {
                    bankImageView.setImageResource(R.drawable.logo13133307bank);
                    bankImageView.setVisibility(View.VISIBLE);
                }else if (bankIdStr.equals("31316100")) {
                    bankImageView.setImageResource(R.drawable.logo31316100bank);
                    bankImageView.setVisibility(View.VISIBLE);
                }else if (bankIdStr.equals("31326102")) {
                    bankImageView.setImageResource(R.drawable.logo31326102bank);
                    bankImageView.setVisibility(View.VISIBLE);
                }else if (bankIdStr.equals("31345200")) {
                    bankImageView.setImageResource(R.drawable.logo31345200bank);
                    bankImageView.setVisibility(View.VISIBLE);
                }else if (bankIdStr.equals("31379103")) {
                    bankImageView.setImageResource(R.drawable.logo31379103bank);
                    bankImageView.setVisibility(View.VISIBLE);
                }else if (bankIdStr.equals("03070000")){//深圳
                    bankImageView.setImageResource(R.drawable.shenzhenicon);
                    bankImageView.setVisibility(View.VISIBLE);
                }else if (bankIdStr.equals("03131502")){//保行
                    bankImageView.setImageResource(R.drawable.baohangicon);
                    bankImageView.setVisibility(View.VISIBLE);
                }else if (bankIdStr.equals("03134401")){//广州
                    bankImageView.setImageResource(R.drawable.guangzhouicon);
                    bankImageView.setVisibility(View.VISIBLE);
                }else if (bankIdStr.equals("03134404")){//东莞
                    bankImageView.setImageResource(R.drawable.dongguanicon);
                    bankImageView.setVisibility(View.VISIBLE);
                }else if (bankIdStr.equals("04024402")){
                    bankImageView.setImageResource(R.drawable.szncicon);
                    bankImageView.setVisibility(View.VISIBLE);
                }else if (bankIdStr.equals("02010000")){
                    bankImageView.setImageResource(R.drawable.guojiakaifaicon);
                    bankImageView.setVisibility(View.VISIBLE);
                }else if (bankIdStr.equals("02020000")){
                    bankImageView.setImageResource(R.drawable.jinchukou);
                    bankImageView.setVisibility(View.VISIBLE);
                }else if (bankIdStr.equals("02030000")){
                    bankImageView.setImageResource(R.drawable.zgnyfzicon);
                    bankImageView.setVisibility(View.VISIBLE);
                }else {
                    // An id with no branch hides the logo with INVISIBLE rather than GONE, which
                    // keeps its space in the row.
                    bankImageView.setVisibility(View.INVISIBLE);
                }

                // set user info
                String bankUserInfo = bankCards.get(position).getBankName();
                // Expects the bank name as text followed by a bracketed tail, e.g. "Bank(1234)".
                // The part before "(" becomes the name. The characters after "(" up to, but not
                // including, the last one, here "1234", follow a fixed prefix in the second text
                // view.
                bankNameTextView.setText(bankUserInfo.subSequence(0,
                        bankUserInfo.indexOf("(")));
                bankUserInfoTextView.setText("\u5c3e\u53f7"
                        + bankUserInfo.subSequence(
                        bankUserInfo.indexOf("(") + 1,
                        bankUserInfo.length() - 1));
            } else {
                // add bank card
                rowView = View.inflate(MyCardActivity.this,
                        R.layout.activity_mycard_addcard_item, null);
            }
            return rowView;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Same split as the adapter: positions within bankCards are cards, and the one after them
        // is the add-card row.
        if (position < bankCards.size()) {
            // bank card info
            Intent intent = new Intent(MyCardActivity.this,
                    LimitsExplainActivity.class);
            // The card's id, name, user name and pay id are passed to LimitsExplainActivity as
            // extras.
            intent.putExtra("bankId", bankCards.get(position).getBankId());
            intent.putExtra("bankName", bankCards.get(position).getBankName());
            intent.putExtra("userName", bankCards.get(position).getUserName());
            intent.putExtra("payId", bankCards.get(position).getPayId());
            startActivity(intent);
        } else {
            // checkPrerequisites is inherited; when it returns true, the add-card screen is not
            // opened.
            if (checkPrerequisites (true, true)){
                return;
            }
            // add bank card
            Intent intent = new Intent(MyCardActivity.this,
                    AddBankCardActivity.class);
            // isSimpleAdd is set to true for AddBankCardActivity. With FLAG_ACTIVITY_CLEAR_TOP, an
            // instance already in the task is reused and the activities above it are finished
            // instead of another being stacked.
            intent.putExtra("isSimpleAdd", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }
}
