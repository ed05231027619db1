/*
 * Shows the outcome of one red packet from values passed in the launching intent and lets the user
 * leave a message on it. initData picks one of four displays: a message already left, a packet won
 * ("S"), a packet missed ("F" or "E"), or too late ("O"). In every case except too late,
 * loadAdImage starts a background LoadDetailImageTask when an image URL was passed. Taps open the
 * ad link, a LeaveMessageDialog, or RedpacketsCheckLuckey for the same batch. redMessage posts a
 * message with request code 84, and a successful reply switches the screen to the message-left
 * display.
 */
package com.brideria.red_packets;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brideria.activity.BaseActivity;
import com.brideria.activity.R;
import com.brideria.activity.WebviewActivity;
import com.brideria.config.ServerConfig;
import com.brideria.user.UserSession;

import java.util.HashMap;

/**
 * 描述:红包详情界面
 */
public class RedpacketsDetail extends BaseActivity implements View.OnClickListener {

    private ImageView backButton; // 返回
    private ScrollView scrollView; // 整体布局
    private ImageView tryLaterImage; // 手慢了
    private RelativeLayout openLayout; // 拆开的红包
    private RelativeLayout beenRobbedLayout; // 被抢光的红包
    private TextView leaveMessageText; // 给我留言
    private TextView amountText; // 红包金额
    private TextView indexText; // 第几个抢到红包的幸运儿
    private TextView openCheckInfoText; // 红包详情1
    private TextView beenRobbedCheckInfoText; // 红包详情2
    private String transStatus; // 查询红包返回状态
    private String transAmount; // 红包金额
    private String openCount; // 第几个拆红包的
    /**
     * Image URL from the intent; loadAdImage starts the image task only when it is non-null.
     */
    String redImageUrl; // 图片链接
    private String adClickUrl; // 图片点击链接
    private String batchId; // 查看手气最佳传递的参数
    private String issuerName; // 发放方名称

    /**
     * Message already left, taken from the intent; when non-empty it is shown in place of the
     * message button, and onSuccess displays this field after a message is posted.
     */
    protected String messageContent;
    /**
     * Released and set to null by recycleAdBitmap when leaving through the back button, so it is
     * not recycled twice.
     */
    protected Bitmap adBitmap;
    ImageView adImage;

    private LeaveMessageDialog messageDialog2; // 留言

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.redpackets_detail);
        backButton = (ImageView) findViewById(R.id.back);
        adImage = (ImageView) findViewById(R.id.redpackets_detail_ad);
        scrollView = (ScrollView) findViewById(R.id.redpackets_scrollView);
        tryLaterImage = (ImageView) findViewById(R.id.redpackets_try_latter);
        openLayout = (RelativeLayout) findViewById(R.id.redpackets_open);
        beenRobbedLayout = (RelativeLayout) findViewById(R.id.redpackets_beenRobbed);
        leaveMessageText = (TextView) findViewById(R.id.redpackets_leaveMessage);
        amountText = (TextView) findViewById(R.id.redpackets_amount);
        indexText = (TextView) findViewById(R.id.redpackets_index);
        openCheckInfoText = (TextView) findViewById(R.id.redpackets_open_checkinfo);
        beenRobbedCheckInfoText = (TextView) findViewById(R.id.redpackets_beenRobbed_checkinfo);
        // 220 - 4 gives an alpha of 216 out of 255, so both card backgrounds are drawn slightly
        // translucent.
        openLayout.getBackground().setAlpha(220 - 4);
        beenRobbedLayout.getBackground().setAlpha(220 - 4);
        backButton.setOnClickListener(this);
        leaveMessageText.setOnClickListener(this);
        openCheckInfoText.setOnClickListener(this);
        beenRobbedCheckInfoText.setOnClickListener(this);
        adImage.setOnClickListener(this);
        // Placeholder shown until an image is loaded, and kept when no URL was passed.
        adImage.setImageResource(R.drawable.redpackets_detail_default);
        initData();
    }

    private void loadAdImage() {
        if (null != redImageUrl)
            new Thread(new LoadDetailImageTask(this)).start();
    }

    private void initData() {
        // Extras are read only when redTransStat is present; otherwise every field stays null, no
        // branch below matches, and the layout keeps its XML defaults.
        if (getIntent() != null && getIntent().getStringExtra("redTransStat") != null) {
            transStatus = getIntent().getStringExtra("redTransStat");
            transAmount = getIntent().getStringExtra("redTransAmt");
            openCount = getIntent().getStringExtra("openNum");
            redImageUrl = getIntent().getStringExtra("imageUrl");
            batchId = getIntent().getStringExtra("batchId");
            messageContent = getIntent().getStringExtra("messageContent");
            adClickUrl = getIntent().getStringExtra("clickImageUrl");
            issuerName = getIntent().getStringExtra("issuerName");

            amountText.setText(transAmount);
            setIndexText(openCount);
        }

        // Checked before the status, so a packet with a message always shows the opened layout
        // whatever redTransStat is; this branch leaves scrollView and tryLaterImage as they are.
        if (!TextUtils.isEmpty(messageContent)) {
            // 已留言
            openLayout.setVisibility(View.VISIBLE);
            beenRobbedLayout.setVisibility(View.GONE);
            leaveMessageText.setTextColor(Color.parseColor("#333333"));
            leaveMessageText.setText(messageContent);
            leaveMessageText.setEnabled(false);
            loadAdImage();
        } else if ("S".equals(transStatus)) {
            // 抢到红包，未留言
            scrollView.setVisibility(View.VISIBLE);
            openLayout.setVisibility(View.VISIBLE);
            beenRobbedLayout.setVisibility(View.GONE);
            tryLaterImage.setVisibility(View.GONE);
            leaveMessageText.setTextColor(Color.parseColor("#2064E2"));
            leaveMessageText.setText("留言");
            leaveMessageText.setEnabled(true);
            loadAdImage();
        } else if ("F".equals(transStatus) || "E".equals(transStatus)) {
            // 未抢到红包
            scrollView.setVisibility(View.VISIBLE);
            tryLaterImage.setVisibility(View.GONE);
            openLayout.setVisibility(View.GONE);
            beenRobbedLayout.setVisibility(View.VISIBLE);
            loadAdImage();
        } else if ("O".equals(transStatus)) {
            // 手慢了
            scrollView.setVisibility(View.GONE);
            tryLaterImage.setVisibility(View.VISIBLE);
            openLayout.setVisibility(View.GONE);
            beenRobbedLayout.setVisibility(View.GONE);
        }
    }

    // 设置特殊样式
    private void setIndexText(String openCount) {
        // The prefix "您是第" is 3 characters and the suffix is 10, so both are colored and only the
        // count between them keeps the default color. For openCount "5" the string is 14
        // characters and the spans are 0 to 3 and 4 to 14. A null openCount is inserted as the
        // text "null".
        String allStr = "您是第" + openCount + "个抢到红包的幸运儿！";
        SpannableString span = new SpannableString(allStr);
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.redpackets_message_yuan)), 0, 3,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.redpackets_message_yuan)),
                allStr.length() - 10, allStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        indexText.setText(span);
    }

    private void recycleAdBitmap() {
        if (adBitmap != null) {
            adBitmap.recycle();
            adBitmap = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                recycleAdBitmap();
                finish();
                break;
            case R.id.redpackets_detail_ad:
                // Opens only values starting with "http", which also admits https links; anything
                // else is ignored.
                if (null != adClickUrl && adClickUrl.startsWith("http")) {
                    Intent intent = new Intent();
                    intent.putExtra("url", adClickUrl);
                    intent.setClass(this, WebviewActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.redpackets_leaveMessage:
                // 留言
                messageDialog2 = new LeaveMessageDialog(this);
                messageDialog2.setMessageSendListener(new DetailMessageListener(this));
                messageDialog2.show();
                break;
            case R.id.redpackets_open_checkinfo:
                // 查看红包详情
                Intent intent1 = new Intent();
                intent1.putExtra("batchId", batchId);
                intent1.putExtra("issuerName", issuerName);
                intent1.setClass(this, RedpacketsCheckLuckey.class);
                startActivity(intent1);
                break;
            case R.id.redpackets_beenRobbed_checkinfo:
                // 查看运气最佳
                Intent intent2 = new Intent();
                intent2.putExtra("batchId", batchId);
                intent2.putExtra("issuerName", issuerName);
                intent2.setClass(this, RedpacketsCheckLuckey.class);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    /**
     * Posts a message for this batch with request code 84. The signature covers merId, usrMp and
     * batchId in that order plus the sign key, so the message text itself is not signed;
     * buildJsonParams receives the five key/value pairs.
     */
    final void redMessage(String message) {

        final String[][] keyValue = new String[5][2];
        keyValue[0][0] = "merId";
        keyValue[0][1] = ServerConfig.productId;
        keyValue[1][0] = "usrMp";
        keyValue[1][1] = UserSession.getInstance().getUserMobile();
        keyValue[2][0] = "batchId";
        keyValue[2][1] = batchId;
        keyValue[3][0] = "messageContent";
        keyValue[3][1] = message;
        keyValue[4][0] = "chkValue";
        keyValue[4][1] = this.md5(keyValue[0][1] + keyValue[1][1] + keyValue[2][1] + ServerConfig.signKey)
                .toUpperCase();
        this.showProgress("正在加载，请稍候", false);
        String data = this.buildJsonParams(keyValue);
        this.sendRequest("redMessage", ServerConfig.transEntryUrl, data, "post", null,
                84, 20000);
    }

    @Override
    public void onSuccess(HashMap<String, String> body, int requestCode) {
        super.onSuccess(body, requestCode);
        // Keeps the reply in the inherited resultMap field, which the checks below read.
        this.resultMap = body;
        this.dismissProgress();
        // requestCode is not checked, so any reply with transStat "S" switches the screen to the
        // message-left display.
        if ("S".equals(resultMap.get("transStat"))) {
            openLayout.setVisibility(View.VISIBLE);
            beenRobbedLayout.setVisibility(View.GONE);
            leaveMessageText.setTextColor(Color.parseColor("#333333"));
            leaveMessageText.setText(messageContent);
            leaveMessageText.setEnabled(false);
        } else {
            this.showToast(RedpacketsDetail.this, resultMap.get("respMsg"), 100);
        }
    }
}
