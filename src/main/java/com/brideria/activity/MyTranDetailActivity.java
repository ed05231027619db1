/*
 * Shows one appointment order with its uploaded receipt photos. onCreate binds the text views and
 * a three-column photo grid built over certUrls, then requestDetail posts a signed query.
 * onSuccess fills the views from the myOrder JSON and refills certUrls from certList before
 * notifying the adapter. The status line is chosen from the "type" intent extra, not from the
 * response.
 */
package com.brideria.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brideria.adapter.PhotoAdapter;
import com.brideria.bean.MyAppointmentBean;
import com.brideria.bean.PhotoBean;
import com.brideria.config.ServerConfig;
import com.brideria.user.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 预约详情：订单信息及上传的凭条照片。type 为订单状态，0：待审核 1：成功 2：失败
 */
public class MyTranDetailActivity extends BaseActivity implements View.OnClickListener {
    RecyclerView recyclerView;
    ArrayList<String> certUrls = new ArrayList<String>();
    PhotoAdapter adapter;
    private TextView productNameView, amountView, nameView, phoneView, dateView, statusView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_tran_detail);
        findViewById(R.id.imageViewBack).setOnClickListener(this);
        productNameView = (TextView) findViewById(R.id.tv_productName);
        amountView = (TextView) findViewById(R.id.tv_productlimit);
        nameView = (TextView) findViewById(R.id.tv_name);
        phoneView = (TextView) findViewById(R.id.tv_phone);
        dateView = (TextView) findViewById(R.id.tv_date);
        statusView = (TextView) findViewById(R.id.tv_type);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // 照片只供查看：不显示删除按钮，最后一张也是照片
        adapter = new PhotoAdapter(certUrls, new MyTranDetailPhotoClickListener(this), new MyTranDetailPhotoDeleteListener(this), "1");
        adapter.setLimitReached(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);
        requestDetail();
    }

    /**
     * 查询订单详情
     */
    private void requestDetail() {
        showProgress("\u6b63\u5728\u52aa\u529b\u52a0\u8f7d\uff0c\u8bf7\u7a0d\u5019", false);
        // chkValue is the uppercase MD5 of userId, then transId, then ServerConfig.signKey, joined
        // with no separators, so the order of the pairs matters for the signature.
        String[][] values = new String[3][2];
        values[0][0] = "userId";
        values[0][1] = UserSession.getInstance().getUserId();
        values[1][0] = "transId";
        values[1][1] = getIntent().getStringExtra("transId");
        values[2][0] = "chkValue";
        values[2][1] = md5(values[0][1] + values[1][1] + ServerConfig.signKey).toUpperCase();
        // Request code 191 is what onSuccess checks; a reply with any other code is ignored after
        // the progress dialog closes.
        sendRequest("queryMyOrderDetail", ServerConfig.transEntryUrl, buildJsonParams(values), "post", null, 191, 20000);
    }

    @Override
    public void onSuccess(HashMap<String, String> map, int request) {
        super.onSuccess(map, request);
        dismissProgress();
        if (request != 191) {
            return;
        }
        // A reply without transStat or respMsg gets the fixed error message. A reply whose
        // transStat is anything but "S" shows the server's own respMsg.
        if (!map.containsKey("transStat") || !map.containsKey("respMsg")) {
            showSingleButtonDialog(this, "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5", "\u63d0\u793a", 0, "\u786e\u5b9a");
            return;
        }
        if (!"S".equals(map.get("transStat"))) {
            showSingleButtonDialog(this, map.get("respMsg"), "\u63d0\u793a", 0, "\u786e\u5b9a");
            return;
        }
        Gson gson = new Gson();
        MyAppointmentBean order = gson.fromJson(map.get("myOrder"), MyAppointmentBean.class);
        // The "" + prefix turns a null getter result into the text "null" rather than passing null
        // to setText.
        productNameView.setText("" + order.getProdName());
        amountView.setText(order.getTransAmt() + "\u4e07");
        nameView.setText("" + order.getUserName());
        phoneView.setText("" + order.getUserMp());
        dateView.setText("" + order.getTransDate());
        // A missing extra or any value other than "1" or "2" falls through to the last branch.
        // Only the "2" branch appends the verifMemo from the response.
        String type = getIntent().getStringExtra("type");
        if ("2".equals(type)) {
            statusView.setText("\u9884\u7ea6\u5931\u8d25: " + order.getVerifMemo());
        } else if ("1".equals(type)) {
            statusView.setText("\u9884\u7ea6\u6210\u529f");
        } else {
            statusView.setText("\u5f85\u5ba1\u6838");
        }
        // Cleared before parsing, so an empty or missing certList leaves the grid empty instead of
        // showing photos from an earlier reply.
        certUrls.clear();
        String certList = map.get("certList");
        if (!TextUtils.isEmpty(certList)) {
            // Only the certUrl of each parsed PhotoBean is kept. The grid sees the new entries
            // after notifyDataSetChanged below.
            List<PhotoBean> photos = gson.fromJson(certList, new MyTranDetailPhotoListToken(this).getType());
            for (PhotoBean photo : photos) {
                certUrls.add(photo.getCertUrl());
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Only the back image is given this listener, so any click here closes the screen.
        finish();
    }

    @Override
    protected void resetRequestState() {
        // Besides the base reset, this also closes the progress dialog that requestDetail opened.
        super.resetRequestState();
        dismissProgress();
    }
}
