/*
 * Shows the signed-in user's crowdfunding products and opens a product's detail screen when its
 * row is tapped. onCreate wires the views and immediately calls queryGfProductList, which signs a
 * request and sends it with request code 56. onSuccess checks that code and the "S" status, then
 * showProductList turns the JSON array in the reply into one string map per product in the shared
 * products list. ProductAdapter renders that list with a state icon, a progress bar, a rate and a
 * term. Pull-to-refresh goes through CrowdFundingRefreshListener, and every reply ends the refresh
 * animation.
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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brideria.bean.AsyncImageLoader;
import com.brideria.config.ServerConfig;
import com.brideria.user.UserSession;
import com.brideria.utils.AmountFormatter;
import com.brideria.view.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *         众筹模块用户的产品列表
 */
public class CrowdFundingActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private RefreshListView productListView;
    private ProductAdapter adapter;
    private ImageView backImageView;
    private List<Map<String, String>> products;
    private Map<String, String> queryResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crowdfunding_list);
        // products must exist before the adapter is attached, because getCount reads it straight
        // away.
        products = new ArrayList<Map<String, String>>();
        productListView = (RefreshListView) findViewById(R.id.crowdFundingListView);
        backImageView = (ImageView) findViewById(R.id.aboutImageViewBack);
        backImageView.setOnClickListener(this);
        productListView.setOnItemClickListener(this);
        productListView.setAdapter(adapter = new ProductAdapter(productListView));
        productListView.setonRefreshListener(new CrowdFundingRefreshListener(this));
        queryGfProductList();
    }

    /**
     * Builds the four request fields, shows a non-cancelable progress message and posts the JSON.
     * The reply arrives in onSuccess.
     */
    final void queryGfProductList() {
        int[] screen = getScreenSize();
        String screenStr = "";
        // Left-pads the first value from getScreenSize to at least three digits: 720 stays "720",
        // 80 becomes "080", 5 becomes "005", and 1080 is kept as "1080".
        if (screen[0] < 1000 && screen[0] >= 100) {
            screenStr = "0" + screen[0];
        } else if (screen[0] < 100) {
            screenStr = "00" + screen[0];
        } else {
            screenStr = "" + screen[0];
        }

        String[][] mapArray = new String[4][2];
        mapArray[0][0] = "merId";
        mapArray[0][1] = ServerConfig.productId;
        mapArray[1][0] = "usrMp";
        mapArray[1][1] = UserSession.getInstance().getUserMobile();
        mapArray[2][0] = "pictureName";
        mapArray[2][1] = "001" + screenStr;
        mapArray[3][0] = "chkValue";
        // The check value is the upper-case MD5 of merId, usrMp and pictureName concatenated in
        // that order, followed by the sign key. Changing any of these field values or their order
        // changes the signature.
        mapArray[3][1] = md5(mapArray[0][1] + mapArray[1][1] + mapArray[2][1] + ServerConfig.signKey).toUpperCase();
        String jsonString = buildJsonParams(mapArray);
        showProgress("正在获取信息，请稍候", false);
        // Request code 56 must match the check in onSuccess, or the reply is treated as an error.
        sendRequest("queryGfProductList", ServerConfig.transEntryUrl, jsonString, "post", null,
            56, 20000);
    }

    @Override
    public void onSuccess(HashMap<java.lang.String, java.lang.String> resultMap, int requestCode) {
        // The progress message and the list's refresh state are cleared before any checks, so they
        // end on every outcome.
        super.onSuccess(resultMap, requestCode);
        dismissProgress();
        productListView.finishRefresh();
        // A null map or a reply for another request code gets the generic error toast. Otherwise
        // the server's respMsg is shown unless transStat is "S".
        if (null == resultMap || requestCode != 56) {
            showToast(this, "系统或网络错误", Toast.LENGTH_SHORT);
        } else {
            if ("S".equals(resultMap.get("transStat"))) {
                // The whole reply is kept so that showProductList can read the product array from
                // it.
                queryResult = resultMap;
                showProductList();
            } else {
                showToast(this, resultMap.get("respMsg"), Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Rebuilds products from the "queryGfProductListResults" JSON array in the stored reply. Each
     * element becomes a map, and the server key "timeLimitDay" is stored as "timeLimit". optString
     * returns "" for any missing field, so absent values show as empty text rather than null.
     */
    private void showProductList() {
        // The list is cleared first, so a refresh replaces the previous rows instead of appending
        // to them.
        products.clear();
        JSONArray array;
        try {
            array = new JSONArray(queryResult.get("queryGfProductListResults"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                String productName;
                productName = object.optString("productName");
                String shortName = object.optString("shortName");
                String batch = object.optString("batch");
                String closePeriod = object.optString("closePeriod");
                String imagePath = object.optString("neImagePath");
                String productSeq = object.optString("productSeq");
                String profitAmt = object.optString("profitAmt");
                String stat = object.optString("stat");
                String time = object.optString("time");
                String timeLimitDay = object.optString("timeLimitDay");
                String timeSecond = object.optString("timeSecond");
                String profitRate = object.optString("profitRate", "");
                String floatProfitRate = object.optString("floatProfitRate", "");
                String surplusAmt = object.optString("viewSurplusAmt");
                Map<String, String> map = new HashMap<String, String>();
                map.put("batch", batch);
                map.put("productName", productName);
                map.put("closePeriod", closePeriod);
                map.put("productSeq", productSeq);
                map.put("imagePath", imagePath);
                map.put("productSeq", productSeq);
                map.put("profitAmt", profitAmt);
                map.put("shortName", shortName);
                map.put("stat", stat);
                map.put("time", time);
                map.put("timeLimit", timeLimitDay);
                map.put("timeSecond", timeSecond);
                // The fixed and floating profit rates are combined into one display string by
                // AmountFormatter.formatRateRange.
                map.put(
                    "usrProfitRate",
                    AmountFormatter.formatRateRange(profitRate, floatProfitRate));
                map.put("viewSurplusAmt", surplusAmt);
                products.add(map);
            }
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            // If parsing fails partway, the adapter is still notified, so the list shows whatever
            // rows were added before the failure.
            adapter.notifyDataSetChanged();
            showToast(this, "系统或网络错误", Toast.LENGTH_SHORT);
        }
    }

    protected boolean refreshing = false;
    protected boolean enabled = true;

    @Override
    protected void resetRequestState() {
        super.resetRequestState();
        dismissProgress();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.aboutImageViewBack:
            finish();
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, CrowdFundingDetailActivity.class);
        intent.putExtra("batch", products.get(position - 1).get("batch"));
        intent.putExtra("productSeq", products.get(position - 1).get("productSeq"));
        intent.putExtra("imagePath", products.get(position - 1).get("imagePath"));
        intent.putExtra("productName", products.get(position - 1).get("productName"));
        intent.putExtra("shortName", products.get(position - 1).get("shortName"));
        intent.putExtra("isShowRecord", false);
        startActivity(intent);
    }

    /**
     * Holds one row's child views, looked up once when the row is inflated and kept as the row
     * view's tag.
     */
    public final class ViewHolder {
        public TextView nameView;
        public TextView amountView;
        public TextView daysView;
        public ProgressBar progressBar;
        public ImageView productImageView;
        public ImageView stateImageView;
    }

    /**
     * Reads the outer products list directly, so notifyDataSetChanged must be called after every
     * change to it. Item ids are simply positions.
     */
    class ProductAdapter extends BaseAdapter {
        ListView listView;
        final CrowdFundingActivity activity = CrowdFundingActivity.this;

        public ProductAdapter(ListView listView) {
            this.listView = listView;
        }

        @Override
        public int getCount() {
            return products.size();
        }

        @Override
        public Object getItem(int position) {
            return products.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row reuses its ViewHolder from the tag. Only a new row is inflated and
            // searched for its children.
            if (convertView == null) {
                convertView = View.inflate(CrowdFundingActivity.this, R.layout.activity_crowdfunding_list_item_2, null);
                holder = new ViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.crowdfundingItemTextViewName);
                holder.productImageView = (ImageView) convertView.findViewById(R.id.crowdfundingItemImageViewName);
                holder.amountView = (TextView) convertView.findViewById(R.id.crowdfundingItemTextViewNum3);
                holder.daysView = (TextView) convertView.findViewById(R.id.crowdfundingItemTextViewDays);
                holder.progressBar = (ProgressBar) convertView.findViewById(R.id.crowdfundingItem_progressBar1);
                holder.stateImageView = (ImageView) convertView.findViewById(R.id.crowdfundingItem_state);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String shortName = products.get(position).get("shortName");
            String batch = products.get(position).get("batch");
            String imagePath = products.get(position).get("imagePath");
            String totalAmt = products.get(position).get("profitAmt");
            String stat = products.get(position).get("stat");
            String days = products.get(position).get("timeLimit");
            String rate = products.get(position).get("usrProfitRate");
            String restMount = products.get(position).get("viewSurplusAmt");
            // "S", "I" and "C" each select a state icon. "C" also forces the remaining amount to
            // "0.00", so that product's bar shows full.
            if ("S".equals(stat)) {
                holder.stateImageView.setImageResource(R.drawable.crowfunding_state_tab_1);
            } else if ("I".equals(stat)) {
                holder.stateImageView.setImageResource(R.drawable.crowfunding_state_tab_2);
            } else if ("C".equals(stat)) {
                holder.stateImageView.setImageResource(R.drawable.crowfunding_state_tab_3);
                restMount = "0.00";
            }
            float progress = 0f;
            // Progress is the sold share of profitAmt. For example, with a total of "10000" and a
            // remaining "2,500.00", the commas are stripped, giving (10000 - 2500) / 10000 = 0.75,
            // so the bar is set to 75. An unparsable number leaves the progress at 0.
            try {
                double surplus = Double.parseDouble(restMount.replace(",", ""));
                progress = (float) ((Double.parseDouble(totalAmt) - surplus) / Double.parseDouble(totalAmt));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            holder.progressBar.setProgress((int) (progress * 100));
            // A product with no batch shows only its short name. Otherwise the batch number is
            // appended, as in "name 第3期".
            if (null == batch || "".equals(batch)) {
                holder.nameView.setText(shortName);
            } else {
                holder.nameView.setText(shortName + " 第" + batch + "期");
            }
            holder.amountView.setText(rate);
            String daysText = "≤" + days;
            holder.daysView.setText(daysText);
            // The image view is tagged with the URL it should now show, which is the same URL
            // handed to the load callback, because recycled rows change URLs.
            holder.productImageView.setTag(imagePath);
            loadImage(imagePath, holder.productImageView);
            return convertView;
        }

        /**
         * Creates a new loader for each call. The callback receives the adapter and the URL rather
         * than the view itself.
         */
        private void loadImage(String url, ImageView view) {
            AsyncImageLoader imageLoader = new AsyncImageLoader();
            imageLoader.loadDrawable(url, new CrowdFundingImageCallback(this, url));
        }
    }

}
