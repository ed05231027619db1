/*
 * Shows a paged list of the users invited by the signed-in mobile number, with their total count
 * in a header text. onCreate wires the views and adapter, then calls queryInviteList, which builds
 * a signed request for the current pageNum; the reply comes back through onSuccess with type 74.
 * onSuccess advances pageNum, appends parsed rows to inviteList and refreshes InviteAdapter, which
 * reads inviteList directly. inviteList and pageNum are the shared state, so each later page
 * request relies on onSuccess having advanced pageNum.
 */
package com.brideria.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brideria.config.ServerConfig;
import com.brideria.user.UserSession;
import com.brideria.utils.PaykeeLogger;
import com.brideria.view.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

//我的邀请。
public class MyInviteActivity extends BaseActivity implements OnClickListener {
	private ImageView backImage;
	private RefreshListView inviteListView;
	private TextView totalPeopleView;
	private RelativeLayout emptyView;

	/**
	 * Adapter rows, one map per invited user with the keys name, telphone, openDate, openTime and
	 * isBuyGfFlag; onSuccess is the only method that fills or clears it.
	 */
	private ArrayList<HashMap<String, String>> inviteList;
	/**
	 * Page to ask for next, starting at 1; onSuccess raises it after each successful reply and
	 * lowers it again when parsing fails.
	 */
	int pageNum = 1;
	private String totalPeople;
	InviteAdapter inviteAdapter;
	protected int lastVisibleIndex;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_invite);
		backImage=(ImageView)findViewById(R.id.myinviteImageViewBack);
		inviteListView = (RefreshListView) findViewById(R.id.myInviteRefreshListView);
		totalPeopleView=(TextView)findViewById(R.id.myInviteTextViewNum);
		emptyView = (RelativeLayout) findViewById(R.id.myTreasureLinearLayoutBottm);
		

		inviteAdapter = new InviteAdapter();
		inviteList = new ArrayList<HashMap<String,String>>();
		backImage.setOnClickListener(this);
		
		inviteListView.setAdapter(inviteAdapter);
		
		inviteListView.setonRefreshListener(refreshListener);
		
		TextView mTitle = (TextView) findViewById(R.id.title);
		// A "title" extra from the launching Intent replaces the default heading; without it the
		// screen uses its own title text.
		if (this.getIntent() != null && this.getIntent().getStringExtra("title") != null) {
			mTitle.setText(this.getIntent().getStringExtra("title"));
		}
		else {
			mTitle.setText("我的邀请");
		}
		queryInviteList();
		
	}
	
	final void queryInviteList() { 
		showProgress("加载中，请稍候", false);	
		// Each row is a key/value pair handed to buildJsonParams; chkValue is the uppercase MD5 of
		// merId, usrMp and pageNum joined with signKey, so those three values must be set before
		// it.
		String[][] args=new String[4][2];
		args[0][0]="merId";
		args[0][1]=ServerConfig.productId;
		args[1][0]="usrMp";
		args[1][1]=UserSession.getInstance().getMobile();
		args[2][0]="pageNum";
		args[2][1]=""+pageNum;
		args[3][0]="chkValue";
		args[3][1]=md5(args[0][1]+args[1][1]+args[2][1]+ServerConfig.signKey).toUpperCase();
		String params = buildJsonParams(args);
		PaykeeLogger.getInstance().printDebug("req:" + params);
		// 74 is the type that onSuccess compares against to recognise this reply.
		sendRequest("queryInviteList",ServerConfig.transEntryUrl, params,
				"post", null, 74, 20 * 1000);
	}
	
	@Override
	public void onSuccess(HashMap<String, String> result, int type) {
		super.onSuccess(result, type);
		dismissProgress();
		inviteListView.finishRefresh();
		if(result!=null){
			if("S".equals(result.get("transStat"))){
				// Raised before parsing so that pageNum == 2 below means the first page has just
				// arrived: request page 1, pageNum becomes 2, and the old rows are cleared and
				// replaced rather than appended to.
				pageNum++;
				if (type == 74) {
					if(pageNum==2){
						inviteList.clear();
					}
					totalPeople=result.get("totalPeople");
					totalPeopleView.setText(totalPeople);
					
					try {
						JSONArray array = new JSONArray(result.get("usrInfoList"));
						// A zero-length page means there are no more invitees; the rows loaded
						// earlier stay in the list.
						if(array.length()==0){
							showToast(activity, "加载完毕！", 0);
						}
						for (int i = 0; i < array.length(); i++) {
							HashMap<String, String> user = new HashMap<String, String>();
							JSONObject jsonObject = array.getJSONObject(i);
							user.put("name", jsonObject.optString("usrName"));
							user.put("telphone", jsonObject.optString("usrMp"));
							user.put("openDate", jsonObject.optString("openDate"));
							user.put("openTime", jsonObject.optString("openTime"));
							user.put("isBuyGfFlag", jsonObject.optString("isBuyGfFlag"));
							inviteList.add(user);
						}
						inviteAdapter.notifyDataSetChanged();
						// The empty view depends on the whole accumulated list, not just this
						// page, so an empty later page still leaves the list showing.
						if(inviteList.size()==0){
							inviteListView.setVisibility(View.GONE);
							emptyView.setVisibility(View.VISIBLE);
						}else {
							inviteListView.setVisibility(View.VISIBLE);
							emptyView.setVisibility(View.GONE);
						}
							
					} catch (Exception e) {
						e.printStackTrace();
						// Undoes the earlier increment so the next request asks for the same page
						// again.
						pageNum--;
						inviteAdapter.notifyDataSetChanged();
						showToast(activity, "系统或网络异常", 0);
					}
					
					
				}
			}else{
				showToast(activity, result.get("respMsg"), 0);
			}
		}else{
			// A null result shows the empty view but leaves inviteList and pageNum untouched.
			emptyView.setVisibility(View.VISIBLE);
			
			showToast(activity, "系统或网络异常", 0);
		}
	}

	@Override
	protected void resetRequestState() {
		super.resetRequestState();
		dismissProgress();
		emptyView.setVisibility(View.VISIBLE);
		inviteListView.finishRefresh();
	}
	
	/**
	 * Field initializers run when the activity object is constructed, before onCreate, so this
	 * listener already exists when onCreate registers it.
	 */
	RefreshListView.RefreshListener refreshListener = new MyInviteScrollListener(
			this);

	class InviteAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return inviteList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			ViewHolder viewHolder = null;
			// A new holder is made only for a fresh row; recycled rows get their TextViews back
			// from the tag instead of looking them up again.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(activity,
						R.layout.activity_my_invite_item, null);
				convertView.setTag(viewHolder);
				
				viewHolder.telphoneView=(TextView)convertView.findViewById(R.id.myInviteDetailTextViewTelphone);
				viewHolder.timeView=(TextView)convertView.findViewById(R.id.myInviteDetailTextViewTime);
				viewHolder.nameView=(TextView)convertView.findViewById(R.id.myInviteDetailTextViewName);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			HashMap<String, String> map=inviteList.get(position);
			String telphone=map.get("telphone");
			String name=map.get("name");
			String openDate=map.get("openDate");
			String openTime=map.get("openTime");
			//手机号中间五位打码
			if(telphone!=null&&telphone.length()==11){
				telphone=telphone.substring(0, 3)+"*****"+telphone.substring(8, 11);
			}
			// An 8-character date in YYYYMMDD form becomes YYYY-MM-DD, and a 6-character time in
			// HHMMSS form becomes HH:MM:SS; values of other lengths are shown unchanged.
			if(openDate!=null&&openDate.length()==8){
				openDate=openDate.substring(0, 4)+"-"+openDate.substring(4, 6)+
						"-"+openDate.substring(6, 8);
			}
			if(openTime!=null&&openTime.length()==6){
				openTime=openTime.substring(0, 2)+":"+openTime.substring(2, 4)+":"+openTime.substring(4, 6);
			}
			
			// A blank name is replaced by the "未实名" label in bt_color; a real name is drawn in
			// dark grey.
			if(name!=null&&name.length()>0){
				viewHolder.nameView.setTextColor(Color.parseColor("#333333"));
			}else{
				name="未实名";
				viewHolder.nameView.setTextColor(getResources().getColor(R.color.bt_color));
			}
			viewHolder.timeView.setText(openDate+" "+openTime);
			viewHolder.nameView.setText(name);
			viewHolder.telphoneView.setText(telphone);
			
			return convertView;
		}

		public class ViewHolder {
			public TextView telphoneView,timeView,nameView;
		}

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myinviteImageViewBack:
			this.finish();
			break;

		}

	}
}
