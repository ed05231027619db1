/*
 * Shows one bill passed from a list as a HashMap in the "data" extra. A "type" extra of "0" makes
 * the status line follow transStat, and any other value makes it follow billStat. The rows below
 * come from two resource arrays paired by index, labels in lable1 and map keys in key1. Each pair
 * becomes a PayDetailItemView with alternating backgrounds. The remark row and the combined
 * date/time row get special handling.
 */
package com.brideria.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;

import com.brideria.utils.DateUtils;
import com.brideria.utils.DensityUtils;

/**
 * 缴费详情。
 */
public class MhButlerSimplePayDetailActivity extends BaseActivity {
    private LinearLayout detailContainer;
    private TextView amountView;
    private TextView statusView;
    private HashMap<String, String> payData;
    private String payType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntentData();
        setupViews();
    }

    private void readIntentData() {
        if (getIntent() != null) {
            // setupViews reads payData without a check, so the caller must supply the "data" extra
            // as a string map.
            payData = (HashMap<String, String>) getIntent().getSerializableExtra("data");
            payType = getIntent().getStringExtra("type");
        }
    }

    private void setupViews() {
        this.setContentView(R.layout.activity_mh_butler_simplepaydetail);
        detailContainer = (LinearLayout) this.findViewById(R.id.contentLayout);
        amountView = (TextView) this.findViewById(R.id.transAmt);
        statusView = (TextView) this.findViewById(R.id.transStat);
        // The "" prefix turns a missing amount into the text "null" rather than a null argument.
        amountView.setText("" + payData.get("transAmt"));
        if ("0".equals(payType)) {
            if ("S".equals(payData.get("transStat")) ||
                    "O".equals(payData.get("transStat"))) {
                statusView.setText("业主缴费入账成功");
                statusView.setTextColor(Color.parseColor("#75C983"));
            } else if ("I".equals(payData.get("transStat"))
                    || "H".equals(payData.get("transStat"))) {
                statusView.setText("待缴费");
                statusView.setTextColor(getResources().getColor(R.color.nav_bg));
            } else if ("P".equals(payData.get("transStat"))) {
                statusView.setText("业主缴费入账处理中");
                statusView.setTextColor(getResources().getColor(R.color.nav_bg));
            } else if ("F".equals(payData.get("transStat"))) {
                statusView.setText("业主缴费入账失败");
                statusView.setTextColor(getResources().getColor(R.color.nav_bg));
            } else if ("C".equals(payData.get("transStat"))) {
                statusView.setText("交易关闭");
                statusView.setTextColor(getResources().getColor(R.color.nav_bg));
            }
        } else {
            if ("S".equals(payData.get("billStat"))
                    || "O".equals(payData.get("billStat"))) {
                statusView.setText("支付成功");
                statusView.setTextColor(Color.parseColor("#75C983"));
            } else if ("I".equals(payData.get("billStat"))
                    || "H".equals(payData.get("billStat"))) {
                statusView.setText("待缴费");
                statusView.setTextColor(getResources().getColor(R.color.nav_bg));
            } else if ("P".equals(payData.get("billStat"))) {
                statusView.setText("处理中");
                statusView.setTextColor(getResources().getColor(R.color.nav_bg));
            } else if ("F".equals(payData.get("billStat"))) {
                statusView.setText("失败");
                statusView.setTextColor(getResources().getColor(R.color.nav_bg));
            } else if ("C".equals(payData.get("billStat"))) {
                statusView.setText("交易关闭");
                statusView.setTextColor(getResources().getColor(R.color.nav_bg));
            }
        }
        // key1 is indexed with lable1's positions, so it must hold at least as many entries as
        // lable1.
        String[] title = getResources().getStringArray(R.array.lable1);
        String[] key = getResources().getStringArray(R.array.key1);
        for (int i = 0; i < title.length; i++) {
            PayDetailItemView tiv =
                    new PayDetailItemView(this);
            tiv.setLabel(title[i]);
            // Even rows are white and odd rows a light grey, striping the list.
            if (i % 2 == 0) {
                tiv.setBackgroundColor(Color.WHITE);
            } else {
                tiv.setBackgroundColor(Color.parseColor("#fafafa"));
            }
            // Remarks get a taller, multi-line row so long text wraps instead of being cut to one
            // line.
            if ("remark".equals(key[i])) {
                tiv.setHeight(70);
                tiv.setSingleLine(false);
                tiv.setValue(payData.get(key[i]));
            } else if ("transDate/transTime".equals(key[i])) {
                // 日期时间需合体
                String transDate = DateUtils.formatDate(DateUtils.parseDate(payData.get("transDate"), "yyyyMMdd"), "yyyy-MM-dd");
                // transTime is expected as HHmm or longer; for example "143005" becomes "14:30",
                // and anything under four characters leaves only the date followed by a space.
                String transTime = "";
                if (payData.get("transTime") != null && payData.get("transTime").length() >= 4) {
                    transTime = payData.get("transTime").substring(0, 2) + ":" + payData.get("transTime").substring(2, 4);
                }
                tiv.setValue(transDate + " " + transTime);
                tiv.setHeight(45);
                tiv.setSingleLine(true);
            } else {
                tiv.setValue(payData.get(key[i]));
                tiv.setHeight(45);
                tiv.setSingleLine(true);
            }
            detailContainer.addView(tiv);
        }
    }

    public void back(View v) {
        this.finish();
    }

    /**
     * One label/value row, inflated from its own layout and added as this layout's only child;
     * heights are given in dp.
     */
    class PayDetailItemView extends LinearLayout {
        private TextView labelView;
        private TextView valueView;
        private RelativeLayout contentItem;

        public PayDetailItemView(Context context) {
            super(context);
            // Inflated without a parent and then added below, so the row keeps the params the item
            // layout gives it.
            View v = LayoutInflater.from(context).inflate(R.layout.mh_butler_simplerpaydetail_item, null);
            contentItem = (RelativeLayout) v.findViewById(R.id.content_item);
            labelView = (TextView) v.findViewById(R.id.content_item_lable);
            valueView = (TextView) v.findViewById(R.id.content_item_value);
            this.addView(v);
        }

        public void setLabel(String label) {
            labelView.setText(label);
        }

        public void setValue(String value) {
            valueView.setText(value);
        }

        public void setHeight(int height) {
            // Changes the content row's existing layout params in place after converting dp to
            // pixels, so it relies on the view already having params from inflation.
            contentItem.getLayoutParams().height = DensityUtils.dpToPx(height);
        }

        public void setSingleLine(boolean value) {
            valueView.setSingleLine(value);
        }
    }
}
