/*
 * Lists the bank cards bound to the UserSession user and links to the add-card screen. Every
 * onResume calls queryBindBankCardList, which posts a signed request with id 174, and onSuccess
 * routes that id to handleQueryResult. handleQueryResult refills cardList in place and notifies
 * BankCardAdapter. The adapter was given that same list object in initViews, so the field must be
 * mutated, not reassigned.
 */
package com.brideria.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.brideria.adapter.BankCardAdapter;
import com.brideria.bean.MyBankCardListBean;
import com.brideria.config.ServerConfig;
import com.brideria.user.UserSession;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 我的银行卡列表页面
 */
public class MyBankCardActivity extends BaseActivity implements View.OnClickListener{
	
    private Context context;
    SuperRecyclerView recyclerView;
    private BankCardAdapter adapter;
    private  Boolean isLoading = false;
    private int page = 1;
    /**
     * Backing list handed to BankCardAdapter in initViews; handleQueryResult clears and refills
     * this same object so the adapter sees the new rows.
     */
    ArrayList<MyBankCardListBean> cardList=new ArrayList<MyBankCardListBean>();

	@Override
	protected void onCreate (Bundle savedInstanceState)
	{
		super.onCreate (savedInstanceState);
		setContentView(R.layout.activity_my_bank_card);
		initViews();
	}
	
	/** 初始化事件*/
	private void initViews (){
		//关闭
		findViewById(R.id.myCardImageViewBack).setOnClickListener(new MyBankCardBackListener(this));
		recyclerView = (SuperRecyclerView) findViewById(R.id.recyclerView);
		adapter=new BankCardAdapter(this,cardList,new MyBankCardItemClickListener(this));
		recyclerView.setAdapter(adapter);
		final MyBankCardLayoutManager layoutManager = new MyBankCardLayoutManager(this,this,LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
		findViewById(R.id.iv_addbankcard).setOnClickListener(this);
	}

	/**
	 * 重写恢复数据
	 */
	@Override
	protected void onResume (){
		// Querying here rather than in onCreate loads the list on first display and again whenever
		// a screen opened from here, such as the add-card screen, returns.
		super.onResume ();
		//刷新银行卡列表
		queryBindBankCardList ();
	}

	/**查询已绑定的银行卡列表*/
	private void queryBindBankCardList (){
        showProgress("\u52a0\u8f7d\u4e2d\uff0c\u8bf7\u7a0d\u5019", false);
        String[][] testParams = new String[3][2];
        testParams[0][0] = "merId";
        testParams[0][1] = ServerConfig.productId;
        testParams[1][0] = "userId";
        testParams[1][1] = UserSession.getInstance().getUserId();
        testParams[2][0] = "chkValue";
        // The digest covers merId, then userId, then signKey, and is upper-cased; signKey itself
        // is not sent as a parameter.
        testParams[2][1] = md5(testParams[0][1] + testParams[1][1]+ ServerConfig.signKey).toUpperCase();
        String reqData = buildJsonParams(testParams);
        sendRequest("queryBindBankCardList", ServerConfig.transEntryUrl,
                reqData, "post", null,
                174, 20000);
	}

	@Override
	public void onSuccess(HashMap<String, String> data,int responseId){
		dismissProgress();
		switch (responseId){
			case 174:
				handleQueryResult(data);
				break;
			default:
				break;
		}
	}

	private void handleQueryResult(HashMap<String, String> data){
		dismissProgress();
		// A reply missing either transStat or respMsg gets a generic error dialog, and the list is
		// left as it was.
		if(!data.containsKey("transStat")|| !data.containsKey("respMsg")){
			showSingleButtonDialog(this, "\u7f51\u7edc\u6216\u7cfb\u7edf\u9519\u8bef", "\u63d0\u793a", 0, "\u786e\u5b9a");
			return;
		}
		if ("S".equals(data.get("transStat"))) {
			cardList.clear();
			ArrayList<MyBankCardListBean> cardListNew=new ArrayList<MyBankCardListBean>();
			try {
				String bindBankcardList = data.get("bindBankcardList");
				if (!TextUtils.isEmpty(bindBankcardList)) {
					JSONArray jsonArray = new JSONArray(bindBankcardList);
					Gson gson = new Gson();
					// The string is parsed with JSONArray first, so malformed text raises
					// JSONException, which is caught below and leaves the list empty. Gson then
					// maps the array to MyBankCardListBean items using the type from
					// MyBankCardTypeToken. A missing or empty bindBankcardList also leaves the
					// list empty.
					cardListNew = gson.fromJson(jsonArray.toString(), new MyBankCardTypeToken(this).getType());
					cardList.addAll(cardListNew);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Notified even after a parse failure, so the adapter drops the rows cleared above.
			adapter.notifyDataSetChanged();
		} else {
			//错误提示
			showSingleButtonDialog(this, data.get("respMsg"), "\u63d0\u793a", 0, "\u786e\u5b9a");
		}
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_addbankcard:
                Intent intent = new Intent();
                intent.putExtra("formtype", "1");
                intent.setClass(MyBankCardActivity.this,AddBankCardActivityNew.class);
                startActivity(intent);
                break;
        }

    }

	@Override
    protected void resetRequestState() {
        super.resetRequestState();
        dismissProgress();
    }

}
