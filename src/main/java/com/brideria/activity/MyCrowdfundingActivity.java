/*
 * Shows the signed-in user's crowdfunding investments: two totals and a list of products that are
 * currently held or were held before. onCreate wires the views and adapter, then sends one signed
 * query. A successful reply (request code 58, transStat "S") fills the totals and is stored in
 * queryResult. showProjects then flattens the reply's two JSON arrays into projectList, which
 * ProjectAdapter renders and onItemClick reads by position. projectList is the only data source
 * shared by the adapter and the click handler, so rows and positions always match.
 */
package com.brideria.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brideria.config.ServerConfig;
import com.brideria.user.UserSession;
import com.brideria.utils.PaykeeLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的众投金融
 */
public class MyCrowdfundingActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Holds the last successful response; showProjects() reads both product arrays from it.
	 */
	private ImageView backImage;
	private TextView totalInvestView, totalGainedView, emptyView;
	private ListView projectListView;

	/**
	 * Display order is every currently-held entry first, then every previously-held entry, and
	 * each map holds the same ten string keys.
	 */
	private List<HashMap<String, String>> projectList;

	/**
	 * Assigned only after a reply whose transStat is "S", so any earlier or failed reply never
	 * reaches showProjects.
	 */
	private HashMap<String, String> queryResult;

	private ProjectAdapter projectAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_crowdfunding2);

		backImage = (ImageView) findViewById(R.id.myCrowdfundingImageViewBack);
		totalInvestView = (TextView) findViewById(R.id.myCrowdfundingTextViewTotalInvest);
		totalGainedView = (TextView) findViewById(R.id.myCrowdfundingTextViewTotalGained);
		projectListView = (ListView) findViewById(R.id.myCrowdfundingListViewProject);
		emptyView = (TextView) findViewById(R.id.myTreasureTextViewBottm);

		projectAdapter = new ProjectAdapter();
		// Must come before setAdapter on the next lines, because ListView asks the adapter for
		// getCount at once and getCount dereferences this list.
		projectList = new ArrayList<HashMap<String, String>>();

		backImage.setOnClickListener(this);
		projectListView.setAdapter(projectAdapter);
		projectListView.setOnItemClickListener(this);

		queryMyGfProductList();
	}

	/**
	 * Sends three fields. chkValue is the upper-case MD5 of merId followed by the mobile number
	 * and then the sign key, so the first two entries must keep indexes 0 and 1. The array length
	 * must match the number of entries written.
	 */
	private void queryMyGfProductList() {
		int length = 3;
		String[][] key = new String[length][2];

		int i = 0;

		key[i][0] = "merId";
		key[i++][1] = ServerConfig.productId;

		key[i][0] = "usrMp";
		key[i++][1] = UserSession.getCurrent().getMobile();

		key[i][0] = "chkValue";
		key[i++][1] = md5(key[0][1] + key[1][1] + ServerConfig.signKey).toUpperCase();

		String json = buildJsonParams(key);
		PaykeeLogger.getInstance().printDebug("req:" + json);

		// Request code 58 is the value onSuccess switches on, so the two must change together.
		sendRequest("queryMyGfProductList", ServerConfig.transEntryUrl, json, "post", null, 58, 20000);
	}

	@Override
	public void onSuccess(HashMap<String, String> result, int requestCode) {
		super.onSuccess(result, requestCode);
		// A null result and any other request code are ignored; the totals and list keep their
		// previous contents.
		if (result != null) {
			switch (requestCode) {
			case 58:
				if ("S".equals(result.get("transStat"))) {
					totalInvestView.setText(result.get("currenAmt"));
					totalGainedView.setText(result.get("historyProfit"));
					// Stored before showProjects because that method reads the arrays from this
					// field rather than taking a parameter.
					queryResult = result;
					showProjects();
				}
				else {
					showConfirmDialog(MyCrowdfundingActivity.this, result.get("respMsg"), "提示", 0, "确定");
				}
				break;
			}
		}
	}

	private void showProjects() {
		// Clearing first means a repeated query replaces the rows instead of appending duplicates.
		projectList.clear();

		try {
			// Both arrays are parsed before any row is built. If either value is not a valid JSON
			// array, the JSONException skips all the remaining steps. The list then stays cleared,
			// but the empty-view state and the adapter are not updated.
			JSONArray holdingArray = new JSONArray(queryResult.get("queryGfHoldingProdResults"));
			JSONArray holdedArray = new JSONArray(queryResult.get("queryGfHoldedProdResults"));

			for (int i = 0; i < holdingArray.length(); i++) {
				String batch, prodCurrenDate, prodCurrenProfit, prodProfit, productAmt, productName, productSeq, productShare, shortName, statDesc;
				JSONObject holdingObj = holdingArray.getJSONObject(i);
				// optString yields "" for a missing key, so every map value is non-null. An absent
				// batch therefore arrives in getView as an empty string.
				batch = holdingObj.optString("batch");
				prodCurrenDate = holdingObj.optString("prodCurrenDate");
				prodCurrenProfit = holdingObj.optString("prodCurrenProfit");
				prodProfit = holdingObj.optString("prodProfit");
				productAmt = holdingObj.optString("productAmt");
				productName = holdingObj.optString("productName");
				productSeq = holdingObj.optString("productSeq");
				productShare = holdingObj.optString("productShare");
				shortName = holdingObj.optString("shortName");
				statDesc = holdingObj.optString("statDesc");

				HashMap<String, String> projectItem = new HashMap<String, String>();
				projectItem.put("batch", batch);
				projectItem.put("prodCurrenDate", prodCurrenDate);
				projectItem.put("prodCurrenProfit", prodCurrenProfit);
				projectItem.put("prodProfit", prodProfit);
				projectItem.put("productAmt", productAmt);
				projectItem.put("productName", productName);
				projectItem.put("productSeq", productSeq);
				projectItem.put("productShare", productShare);
				projectItem.put("shortName", shortName);
				projectItem.put("statDesc", statDesc);
				projectList.add(projectItem);
			}

			// Previously-held products are appended after the held ones, using the same ten
			// fields, so both kinds render through the same row layout.
			for (int i = 0; i < holdedArray.length(); i++) {
				String batch, prodCurrenDate, prodCurrenProfit, prodProfit, productAmt, productName, productSeq, productShare, shortName, statDesc;
				JSONObject holdedObj = holdedArray.getJSONObject(i);
				batch = holdedObj.optString("batch");
				prodCurrenDate = holdedObj.optString("prodCurrenDate");
				prodCurrenProfit = holdedObj.optString("prodCurrenProfit");
				prodProfit = holdedObj.optString("prodProfit");
				productAmt = holdedObj.optString("productAmt");
				productName = holdedObj.optString("productName");
				productSeq = holdedObj.optString("productSeq");
				productShare = holdedObj.optString("productShare");
				shortName = holdedObj.optString("shortName");
				statDesc = holdedObj.optString("statDesc");

				HashMap<String, String> projectItem = new HashMap<String, String>();
				projectItem.put("batch", batch);
				projectItem.put("prodCurrenDate", prodCurrenDate);
				projectItem.put("prodCurrenProfit", prodCurrenProfit);
				projectItem.put("prodProfit", prodProfit);
				projectItem.put("productAmt", productAmt);
				projectItem.put("productName", productName);
				projectItem.put("productSeq", productSeq);
				projectItem.put("productShare", productShare);
				projectItem.put("shortName", shortName);
				projectItem.put("statDesc", statDesc);
				projectList.add(projectItem);
			}

			// The red "暂无数据！" message appears only when both arrays were empty.
			if (projectList.size() == 0) {
				emptyView.setVisibility(View.VISIBLE);
				emptyView.setText("暂无数据！");
				emptyView.setTextColor(Color.parseColor("#ff0000"));
			} else {
				emptyView.setVisibility(View.GONE);
			}

			projectAdapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myCrowdfundingImageViewBack:
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes projectList directly, which relies on the ListView having no header
		// rows.
		String productSeq = projectList.get(position).get("productSeq");
		Intent intent = new Intent(MyCrowdfundingActivity.this, CrowdFundingOrderDetailActivity.class);
		intent.putExtra("productSeq", productSeq);
		// Passes the derived image path along with the product's sequence, name and short name.
		// isShowRecord is always true from this screen.
		intent.putExtra("imagePath", imagePathFor(productSeq));
		intent.putExtra("productName", projectList.get(position).get("productName"));
		intent.putExtra("shortName", projectList.get(position).get("shortName"));
		intent.putExtra("isShowRecord", true);

		startActivity(intent);
	}

	/**
	 * Builds productId + "000" + the first element of getScreenSize(), left-padded to four digits
	 * when it is from 10 to 999. For example, "P12" with 720 gives "P120000720", with 80 gives
	 * "P120000080", and with 1080 gives "P120001080". Values under 10 get only three digits, for
	 * example 5 becomes "005".
	 */
	private String imagePathFor(String productId) {
		int[] screenSize = getScreenSize();
		return productId + "000" + (screenSize[0] < 1000 && (screenSize[0] >= 100) ? "0" + screenSize[0]
				: (screenSize[0] < 100 ? "00" + screenSize[0] : "" + screenSize[0]));
	}

	private class ProjectAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return projectList.size();
		}

		@Override
		public Object getItem(int position) {
			return projectList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Uses the view-holder pattern. The child views are looked up once per inflated row,
			// stored as its tag, and reused when the ListView recycles that row.
			ProjectViewHolder holder = null;
			if (convertView == null) {
				holder = new ProjectViewHolder();
				convertView = View.inflate(MyCrowdfundingActivity.this, R.layout.activity_mycrowdfunding_project_item2,
						null);
				holder.titleText = (TextView) convertView.findViewById(R.id.myCrowdfundingTextViewOnProjectItem);
				holder.titleLayout = (RelativeLayout) convertView.findViewById(R.id.myCrowdfundingRelativeLayoutTop);
				holder.stateText = (TextView) convertView.findViewById(R.id.myCrowdfundingTextViewOnProjectState);

				holder.productNameText = (TextView) convertView
						.findViewById(R.id.myCrowdfundingTextViewProductName);
				holder.holdingText = (TextView) convertView.findViewById(R.id.myCrowdfundingTextViewHolding);
				holder.moneyText = (TextView) convertView.findViewById(R.id.myCrowdfundingTextViewOnMoney);
				holder.totalGainText = (TextView) convertView.findViewById(R.id.myCrowdfundingTextViewTotalGain);
				holder.nextDateText = (TextView) convertView.findViewById(R.id.myCrowdfundingTextViewNextDate);
				holder.nextMoneyText = (TextView) convertView.findViewById(R.id.myCrowdfundingTextViewNextMoney);
				holder.goneLayout = (LinearLayout) convertView.findViewById(R.id.myCrowdfundingLinearLayoutGone);
				holder.moneyTitleText = (TextView) convertView
						.findViewById(R.id.myCrowdfundingTextViewOnMoneyTitle);
				holder.totalGainLayout = (LinearLayout) convertView
						.findViewById(R.id.myCrowdfundingTextViewTotalGainLinear);
				holder.holdingTitleText = (TextView) convertView
						.findViewById(R.id.myCrowdfundingTextViewHoldingTitle);
				convertView.setTag(holder);
			} else {
				holder = (ProjectViewHolder) convertView.getTag();
			}
			String batch = projectList.get(position).get("batch");
			// A blank batch shows only the product name. Otherwise the batch is appended as a
			// period number, so "Fund" with batch "3" becomes "Fund 第3期" in both the title and the
			// name field.
			if (batch == null || "".equals(batch)) {
				holder.titleText.setText(projectList.get(position).get("productName"));
				holder.productNameText.setText(projectList.get(position).get("productName"));
			} else {
				holder.titleText.setText(projectList.get(position).get("productName") + " 第" + batch + "期");
				holder.productNameText.setText(projectList.get(position).get("productName") + " 第" + batch
						+ "期");
			}

			// The "持有中" status selects the held style: an orange tab, holding-amount labels, the
			// next-payout section shown and the total-gain section hidden. Every other status gets
			// the grey style with investment labels and the total gain shown. Because rows are
			// recycled, each branch must set every property the other one changes.
			if ("持有中".equals(projectList.get(position).get("statDesc"))) {
				holder.titleText.setTextColor(Color.parseColor("#f76c4d"));
				holder.titleLayout.setBackgroundResource(R.drawable.icon_tab_top);
				holder.titleLayout.setPadding(0, 0, 0, 0);
				holder.moneyTitleText.setText("持有金额（元）");
				holder.holdingTitleText.setText("持有份额（份）");
				holder.goneLayout.setVisibility(View.VISIBLE);
				holder.totalGainLayout.setVisibility(View.GONE);
			} else {
				holder.titleText.setTextColor(Color.parseColor("#888888"));
				holder.titleLayout.setBackgroundResource(R.drawable.icon_tab_top_black);
				holder.titleLayout.setPadding(0, 0, 0, 0);
				holder.goneLayout.setVisibility(View.GONE);
				holder.moneyTitleText.setText("投资金额（元）");
				holder.holdingTitleText.setText("投资份额（份）");
				holder.totalGainLayout.setVisibility(View.VISIBLE);
			}

			// The share, amount and profit strings go through formatThousands, and the date goes
			// through formatDateTime. The status text is shown as received.
			holder.holdingText.setText(formatThousands(projectList.get(position).get("productShare")));
			holder.moneyText.setText(formatThousands(projectList.get(position).get("productAmt")));
			holder.totalGainText.setText(formatThousands(projectList.get(position).get("prodProfit")));
			holder.nextDateText.setText(formatDateTime(projectList.get(position).get("prodCurrenDate")));
			holder.nextMoneyText.setText(formatThousands(projectList.get(position).get("prodCurrenProfit")));
			holder.stateText.setText(projectList.get(position).get("statDesc"));

			return convertView;
		}

		class ProjectViewHolder {
			TextView titleText, stateText, productNameText, holdingText, moneyText, totalGainText, nextDateText,
					nextMoneyText, moneyTitleText, holdingTitleText;
			RelativeLayout titleLayout;
			LinearLayout goneLayout, totalGainLayout;
		}
	}
}
