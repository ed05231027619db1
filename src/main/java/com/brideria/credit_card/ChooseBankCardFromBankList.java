/*
 * Shows a list of banks fetched from the server and returns the one the user taps to the calling
 * screen. On creation the layout is set, an empty shared list is bound to the adapter, and
 * queryBankList posts a signed request tagged 1111. onSuccess later matches that tag, rebuilds the
 * list from the JSON array in the reply and tells the adapter to redraw. The adapter reads the
 * activity's bankList field directly, so that list must exist before the adapter is attached, and
 * every change to it must be followed by notifyDataSetChanged. Tapping a row marks it, puts its
 * bankId and bankName into the result Intent and finishes the activity.
 */
package com.brideria.credit_card;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brideria.activity.BaseActivity;
import com.brideria.activity.R;
import com.brideria.config.ServerConfig;
import com.brideria.user.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for both the back button click and list row taps, so both
 * callbacks arrive on this instance.
 */
public class ChooseBankCardFromBankList extends BaseActivity implements
		View.OnClickListener,AdapterView.OnItemClickListener {

	/** 返回键 **/
	private ImageView backButton;
	
	/** bankList **/
	private List<Map<String, String>> bankList;
	private ListView bankListView;
	/**
	 * Keeps only the selected row index; every row it draws is read from the enclosing activity's
	 * bankList.
	 */
	private BankListAdapter adapter;
	
	/** 选择银行以后返回的状态码 **/
	private int resultCode = 7777;
	
	
	
	/**
	 * View setup and the first network request both start from initViews during creation.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();

	}

	private void initViews() {

		// The layout must be set first, because the findViewById calls below look up views inside
		// it.
		setContentView(R.layout.activity_choosebankcard_fromlist);
		
		// 返回页面
		backButton = (ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		
		// bankList
		bankList = new ArrayList<Map<String, String>>();
		bankListView = (ListView) findViewById(R.id.lv_bank_list);
		adapter = new BankListAdapter();
		// bankList is created just above because the adapter's getCount reads bankList.size() as
		// soon as the list view asks for rows, and a null list there would throw.
		bankListView.setAdapter(adapter);
		// 查询bankList
		queryBankList();
		// The list has no rows until onSuccess fills bankList, so getCount is 0 before then and no
		// tap can reach onItemClick.
		bankListView.setOnItemClickListener(this);

	}

	/**
	 * Builds a signed request in the same way as queryBankList, adding the user's mobile number
	 * and an empty card number, and tags it 19. onSuccess has no case for 19, so a reply to it
	 * only closes the progress dialog.
	 */
	private void queryCardBin() {
		((BaseActivity) ChooseBankCardFromBankList.this).showProgress("处理中，请稍候", false);
		// Each row holds a parameter name in column 0 and its value in column 1, which is the
		// shape passed to buildJsonParams.
		String[][] parames = new String[4][2];
		// 商户号
		parames[0][0] = "merId";
		parames[0][1] = ServerConfig.productId;
		// 手机号
		parames[1][0] = "usrMp";
		parames[1][1] = UserSession.getInstance().getMobileNo();
		// 卡号
		parames[2][0] = "cardId";
		parames[2][1] = "";
		// 签名校验
		parames[3][0] = "chkValue";
		// The check string joins the values in parameter order and then signKey. For example,
		// merId "M" and mobile "138" with the empty card number give "M138" followed by the key.
		String temp = "" + parames[0][1] + parames[1][1] + parames[2][1] + ServerConfig.signKey;
		parames[3][1] = ((BaseActivity) ChooseBankCardFromBankList.this).md5(temp).toUpperCase();
		String params = ((BaseActivity) ChooseBankCardFromBankList.this).buildJsonParams(parames);
		((BaseActivity) ChooseBankCardFromBankList.this).sendRequest("queryCardBin", 
				ServerConfig.transEntryUrl, params, "post", null,
				19, 20000);
	}
	
	/**
	 * Fetches the bank list for the configured merchant. The reply comes back through onSuccess
	 * with channel 1111, the only tag that method handles.
	 */
	private void queryBankList() {
		((BaseActivity) ChooseBankCardFromBankList.this).showProgress("处理中，请稍候", false);
		String[][] parames = new String[2][2];
		parames[0][0] = "merId";
		parames[0][1] = ServerConfig.productId;
		parames[1][0] = "chkValue";
		// Only merId is signed here. For example, a productId of "P1" makes chkValue the
		// upper-cased md5 of "P1" followed by signKey.
		String temp = "" + parames[0][1] + ServerConfig.signKey;
		parames[1][1] = ((BaseActivity) ChooseBankCardFromBankList.this).md5(temp).toUpperCase();
		// The 1111 passed to sendRequest below must match the case label in onSuccess, or the
		// reply is ignored.
		String params = ((BaseActivity) ChooseBankCardFromBankList.this).buildJsonParams(parames);
		((BaseActivity) ChooseBankCardFromBankList.this).sendRequest("queryBankList",
				ServerConfig.transEntryUrl, params, "post", null,
				1111, 20000);
	}

	/**
	 * Receives the parsed reply along with the channel number given to sendRequest, and the switch
	 * uses that number to tell which request answered.
	 */
	@Override
	public void onSuccess(HashMap<String, String> responseMap,
			int responsecanel) {
		super.onSuccess(responseMap, responsecanel);
		// The progress dialog is closed for every reply, including replies the switch does not
		// handle.
		this.dismissProgress();

		// A null map skips all handling, so bankList and the screen stay as they were.
		if (responseMap != null) {
			switch (responsecanel) {
			case 1111:

				// Only a transStat of "S" replaces the list; any other status keeps the current
				// rows on screen.
				if ("S".equals(responseMap.get("transStat"))) {

					// 设置列表
					bankList.clear();
					// The list is already cleared at this point, so if parsing fails, only the
					// elements read before the failure remain, or none if the array itself is not
					// valid JSON.
					try {
						// 获得JSONArray
						JSONArray array = new JSONArray(
								responseMap.get("bankList"));
						// 遍历JSONArray
						for (int i = 0; i < array.length(); i++) {
							// 获得元素JSONObject
							JSONObject jsonObject = array.getJSONObject(i);
							// Each element must carry bankName, limitDesc and bankId. getString
							// throws JSONException when one is missing, which ends the loop at
							// that element.
							HashMap<String, String> maps = new HashMap<String, String>();
							maps.put("bankName", jsonObject.getString("bankName"));
							maps.put("limitDesc", jsonObject.getString("limitDesc"));
							maps.put("bankId",jsonObject.getString("bankId"));
							bankList.add(maps);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// This runs even after a parse error, so the list view re-reads the list's
					// size and stops showing rows for cleared entries.
					adapter.notifyDataSetChanged();
					
				}

				break;
			default:
				break;
			}

		}

	}

	@Override
	public void onClick(View v) {
		// Only the back image is registered with this listener in the code shown, so any other id
		// falls to default.
		switch (v.getId()) {
		case R.id.back:
			// Finishing without setResult gives the caller the default canceled result with no
			// bank extras.
			ChooseBankCardFromBankList.this.finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * The position indexes bankList directly, because the adapter's getCount and getItem work on
	 * the same list.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// customer choose
		selectBank(position);
	}
	
	/**
	 * choose which bank customer choose,then return to up page
	 * 选择是哪个银行返回给上一个界面
	 * @param position
	 */
	private void selectBank(int position){
		// Marks the row and redraws, so getView shows its check image before the activity finishes
		// below.
		adapter.setSelectedPosition(position);
		adapter.notifyDataSetChanged();
		
		// return choose bank info
		Intent intent = new Intent();
		// The caller reads the chosen bank from the extras backBankId and backBankName.
		intent.putExtra("backBankId", 
				bankList.get(position).get("bankId"));
		intent.putExtra("backBankName", 
				bankList.get(position).get("bankName"));
		// The result code is the resultCode field (7777), not RESULT_OK, so the caller must
		// compare against 7777.
		ChooseBankCardFromBankList.this.setResult(resultCode, intent);
		ChooseBankCardFromBankList.this.finish();
	}
	
	/**
	 * 银行列表的适配器class
	 *
	 */
	private class BankListAdapter extends BaseAdapter{
		
		/**
		 * -1 matches no row because positions start at 0, so no check mark shows until
		 * setSelectedPosition is called.
		 */
		private int selectedPosition= -1;//选中的位置  
        
        public int getSelectedPosition() {  
            return selectedPosition;  
        }  
  
        public void setSelectedPosition(int position) {  
            selectedPosition = position;  
        }  

		@Override
		public int getCount() {

			// Reads the activity's list on every call, so the count is current after each
			// notifyDataSetChanged.
			return bankList.size();
		}

		@Override
		public Object getItem(int position) {

			return bankList.get(position);
		}

		@Override
		public long getItemId(int position) {

			// The row index is used as the id, so the same bank can get a different id if a reload
			// returns the list in another order.
			return position;
		}

		/**
		 * Reuses a recycled row when the list view passes one in, and otherwise inflates a new
		 * one. Every holder field is then reset for this position, because a recycled row still
		 * shows the previous bank's text, logo and check state.
		 */
		@Override
		public View getView(final int position, View view,ViewGroup parent) {
			View bankListView;
			ViewHolder holder;
			if (view == null) {
				holder = new ViewHolder();
				bankListView = LayoutInflater.from(ChooseBankCardFromBankList.this)
						.inflate(R.layout.activity_banklist_item, null);
				
				holder.bankNameText = (TextView) bankListView
						.findViewById(R.id.bank_name_item);
				holder.limitDescText = (TextView) bankListView
						.findViewById(R.id.tv_describe);
				holder.checkImage = (ImageView) bankListView
						.findViewById(R.id.imageview_choose);
				holder.logoImage = (ImageView) bankListView
						.findViewById(R.id.iv_icon);
				
				// The holder is stored on the row, so a later pass over this recycled row can skip
				// the findViewById lookups.
				bankListView.setTag(holder);
				
			} else {
				
				holder = (ViewHolder) view.getTag();
				bankListView = view;
			}
			
			// set bankName
			holder.bankNameText.setText(
					bankList.get(position).get("bankName"));
			// set limitDesc
			holder.limitDescText.setText(
					bankList.get(position).get("limitDesc"));
			
			
			// set logo
			
			String bankId = bankList.get(position).get("bankId");
			
			// Picks a bundled logo by exact bankId match. Each branch makes the logo visible
			// again, because a recycled row may have been hidden by the final else.
			if(bankId.equals("01020000"))
			{
				holder.logoImage.setImageResource(R.drawable.logo01020000bank);
				holder.logoImage.setVisibility(View.VISIBLE);
			}
			else if(bankId.equals("01030000"))
			{
				holder.logoImage.setImageResource(R.drawable.logo01030000bank);
				holder.logoImage.setVisibility(View.VISIBLE);
			}
			else if(bankId.equals("01040000"))
			{
				holder.logoImage.setImageResource(R.drawable.logo01040000bank);
				holder.logoImage.setVisibility(View.VISIBLE);
			}
			else if(bankId.equals("01050000"))
			{
				holder.logoImage.setImageResource(R.drawable.logo01050000bank);
				holder.logoImage.setVisibility(View.VISIBLE);
			}
			else if(bankId.equals("03010000"))
			{
				holder.logoImage.setImageResource(R.drawable.logo03010000bank);
				holder.logoImage.setVisibility(View.VISIBLE);
			}
			else if(bankId.equals("03020000"))
			{
				holder.logoImage.setImageResource(R.drawable.logo03020000bank);
				holder.logoImage.setVisibility(View.VISIBLE);
			}
			else if(bankId.equals("03030000"))
			{
				holder.logoImage.setImageResource(R.drawable.logo03030000bank);
				holder.logoImage.setVisibility(View.VISIBLE);
			}
			else if(bankId.equals("03040000"))
			{
				holder.logoImage.setImageResource(R.drawable.logo03040000bank);
				holder.logoImage.setVisibility(View.VISIBLE);
			}
			else if(bankId.equals("03080000"))
			{
				holder.logoImage.setImageResource(R.drawable.logo03080000bank);
				holder.logoImage.setVisibility(View.VISIBLE);
			}
			else if(bankId.equals("03090000"))
			{
				holder.logoImage.setImageResource(R.drawable.logo03090000bank);
				holder.logoImage.setVisibility(View.VISIBLE);
			}
			else if(bankId.equals("03100000"))
			{
				holder.logoImage.setImageResource(R.drawable.logo03100000bank);
				holder.logoImage.setVisibility(View.VISIBLE);
			}
			else if(bankId.equals("03130011"))
			{
				holder.logoImage.setImageResource(R.drawable.logo03130011bank);
				holder.logoImage.setVisibility(View.VISIBLE);
			}
			else if(bankId.equals("03134402"))
			{
				holder.logoImage.setImageResource(R.drawable.logo03134402bank);
				holder.logoImage.setVisibility(View.VISIBLE);
			}
			else if(bankId.equals("04020031"))
			{
				holder.logoImage.setImageResource(R.drawable.logo04020031bank);
				holder.logoImage.setVisibility(View.VISIBLE);
			}
			else if(bankId.equals("04030000"))
			{
				holder.logoImage.setImageResource(R.drawable.logo04030000bank);
				holder.logoImage.setVisibility(View.VISIBLE);
			}
			else if(bankId.equals("03050000"))
			{
				holder.logoImage.setImageResource(R.drawable.logo03050000bank);
				holder.logoImage.setVisibility(View.VISIBLE);
			}
			else if(bankId.equals("03130031"))
			{
				holder.logoImage.setImageResource(R.drawable.logo03130031bank);
				holder.logoImage.setVisibility(View.VISIBLE);
			}
			else if(bankId.equals("03060000"))
			{
				holder.logoImage.setImageResource(R.drawable.logo03060000bank);
				holder.logoImage.setVisibility(View.VISIBLE);
			}
			else if(bankId.equals("03130032"))
			{
				holder.logoImage.setImageResource(R.drawable.logo03130032bank);
				holder.logoImage.setVisibility(View.VISIBLE);
			}
			else if(bankId.equals("03133201"))
			{
				holder.logoImage.setImageResource(R.drawable.logo03133201bank);
				holder.logoImage.setVisibility(View.VISIBLE);
			}
			else if(bankId.equals("03133302"))
			{
				holder.logoImage.setImageResource(R.drawable.logo03133302bank);
				holder.logoImage.setVisibility(View.VISIBLE);
			}		
			else if(bankId.equals("03133301"))
			{
				holder.logoImage.setImageResource(R.drawable.logo03133301bank);
				holder.logoImage.setVisibility(View.VISIBLE);
			}		
			else if(bankId.equals("03160000"))
			{
				holder.logoImage.setImageResource(R.drawable.logo03160000bank);
				holder.logoImage.setVisibility(View.VISIBLE);
			}	
			else if(bankId.equals("03180000"))
			{
				holder.logoImage.setImageResource(R.drawable.logo03180000bank);
				holder.logoImage.setVisibility(View.VISIBLE);
			}	
			else if(bankId.equals("07813501"))
			{
				holder.logoImage.setImageResource(R.drawable.logo07813501bank);
				holder.logoImage.setVisibility(View.VISIBLE);
			}	
			else if(bankId.equals("13133307"))
			{
				holder.logoImage.setImageResource(R.drawable.logo13133307bank);
				holder.logoImage.setVisibility(View.VISIBLE);
			}
			else if(bankId.equals("31316100"))
			{
				holder.logoImage.setImageResource(R.drawable.logo31316100bank);
				holder.logoImage.setVisibility(View.VISIBLE);
			}
			else if(bankId.equals("31326102"))
			{
				holder.logoImage.setImageResource(R.drawable.logo31326102bank);
				holder.logoImage.setVisibility(View.VISIBLE);
			}
			else if(bankId.equals("31345200"))
			{
				holder.logoImage.setImageResource(R.drawable.logo31345200bank);
				holder.logoImage.setVisibility(View.VISIBLE);
			}
			else if(bankId.equals("31379103"))
			{
				holder.logoImage.setImageResource(R.drawable.logo31379103bank);
				holder.logoImage.setVisibility(View.VISIBLE);
			}
			else if(bankId.equals("03070000"))
			{
				// From here on the drawable names do not follow the logo-plus-bankId pattern, so
				// each new bank needs its own branch and resource.
				holder.logoImage.setImageResource(R.drawable.shenzhenicon);
				holder.logoImage.setVisibility(View.VISIBLE);
			}
			else if(bankId.equals("03131502"))
			{
				holder.logoImage.setImageResource(R.drawable.baohangicon);
				holder.logoImage.setVisibility(View.VISIBLE);
			}
			else if(bankId.equals("03134401"))
			{
				holder.logoImage.setImageResource(R.drawable.guangzhouicon);
				holder.logoImage.setVisibility(View.VISIBLE);
			}
			else if(bankId.equals("03134404"))
			{
				holder.logoImage.setImageResource(R.drawable.dongguanicon);
				holder.logoImage.setVisibility(View.VISIBLE);
			}
			else if(bankId.equals("04024402"))
			{
				holder.logoImage.setImageResource(R.drawable.szncicon);
				holder.logoImage.setVisibility(View.VISIBLE);
			}
			else if(bankId.equals("02010000"))
			{
				holder.logoImage.setImageResource(R.drawable.guojiakaifaicon);
				holder.logoImage.setVisibility(View.VISIBLE);
			}
			else if(bankId.equals("02020000"))
			{
				holder.logoImage.setImageResource(R.drawable.jinchukou);
				holder.logoImage.setVisibility(View.VISIBLE);
			}
			else if(bankId.equals("02030000"))
			{
				holder.logoImage.setImageResource(R.drawable.zgnyfzicon);
				holder.logoImage.setVisibility(View.VISIBLE);
			}
			else
			{
				// Unknown ids hide the logo with INVISIBLE, which keeps the image's layout space
				// in the row.
				holder.logoImage.setVisibility(View.INVISIBLE);
			}
			
			
			// choose bank or not 是否选中此银行卡
			if (position == selectedPosition) {
				// Both states are set, because a recycled row may still carry the check of the
				// previously selected position.
				holder.checkImage.setVisibility(View.VISIBLE);
			}else {
				holder.checkImage.setVisibility(View.INVISIBLE);
			}
			
			return bankListView;
		}
		
		/**
		 * Caches the four child views of one row. It is attached to the row with setTag and read
		 * back when the row is reused.
		 */
		class ViewHolder {

			TextView bankNameText;
			TextView limitDescText;
			ImageView logoImage;
			ImageView checkImage;
		}
	}


}
