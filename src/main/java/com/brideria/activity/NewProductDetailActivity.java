/*
 * Loads one wealth product's details from the server and fills this screen with them. onCreate
 * first builds the views, three RecyclerViews and their adapters, then sends a signed request.
 * When the reply arrives, onSuccess passes response code 186 to showDetail. showDetail parses the
 * "product" JSON, sets the header texts, styles the action button by product state, then appends
 * rows to profitList, baseInfoList and pdfList and refreshes each adapter. onClick handles back,
 * the share board, copying the account text, dialing the hotline and opening AppointmentActivity.
 * Share results come back through ShareListener and onActivityResult. initViews must run before
 * the request is sent because the response handler writes into the views and adapters it creates.
 */
package com.brideria.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brideria.bean.BaseInfobean;
import com.brideria.bean.ProductPdfbean;
import com.brideria.bean.Profitbean;
import com.brideria.config.ServerConfig;
import com.brideria.user.UserSession;
import com.brideria.view.listener.DrawableItemDecoration;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.ShareBoardConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 理财-产品详情显示页面
 */
public class NewProductDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set to this activity in onCreate before initViews, which passes it to every adapter and item
     * decoration.
     */
    private Context context;
    RecyclerView pdfView;
    private RecyclerView baseInfoView;
    private RecyclerView profitView;
    String shareContent;
    private TextView productNameView;
    private TextView typeView;
    private TextView scaleView;
    private TextView minMoneyView;
    private TextView accountDetailView;
    private TextView detailView;
    private TextView appointmentButton;
    /**
     * Starts as an empty string; openPdfPage sends whatever it holds at that moment as the
     * "pdfpath" extra.
     */
    String  pdfUrl="";
    /**
     * The three share fields are filled by showDetail with "" + value, so a key missing from the
     * response becomes the literal text "null".
     */
    String shareUrl;
    String shareTitle;
    private String[] labels;
    /**
     * Read from the product JSON in showDetail, then used by the dial intent and the appointment
     * extra; it is null until a successful response arrives.
     */
    private String hotline;
    // 预期收益率
    private com.brideria.adapter.ProfitAdapter profitAdapter;
    /**
     * The adapters hold these same list instances, so showDetail changes them in place and calls
     * notifyDataSetChanged; each successful response appends to them without clearing them first.
     */
    private ArrayList<Profitbean> profitList = new ArrayList<>();
    // 基本信息
    private com.brideria.adapter.BaseInfoAdapter baseInfoAdapter;
    private ArrayList<BaseInfobean> baseInfoList = new ArrayList<>();
    // pdf文件
    private com.brideria.adapter.PdfAdapter pdfAdapter;
    ArrayList<ProductPdfbean> pdfList = new ArrayList<>();
    /**
     * Created in initViews and holds the activity only through a weak reference.
     */
    UMShareListener shareListener;
    /**
     * Rebuilt each time the share icon is tapped.
     */
    private ShareAction shareAction;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_product_detail);
        context = this;
        // The views and adapters must exist before loadProductDetail, since its response is
        // written straight into them.
        initViews();
        loadProductDetail();
    }

    /**
     * 读取产品详情
     */
    private void loadProductDetail() {
        // Shows the base-class progress indicator; onSuccess or resetRequestState dismisses it.
        showProgress("\u6b63\u5728\u52aa\u529b\u52a0\u8f7d\uff0c\u8bf7\u7a0d\u5019", false);
        // Builds three key/value rows (row[i][0] is the key, row[i][1] the value), which
        // buildJsonParams turns into the request body.
        String[][] tipMsg = new String[3][2];
        tipMsg[0][0] = "userId";
        tipMsg[0][1] = UserSession.getInstance().getUserId();
        tipMsg[1][0] = "prodId";
        // If the launching intent has no "prodId" extra, this value is null, and the checksum
        // below then concatenates the text "null".
        tipMsg[1][1] = getIntent().getStringExtra("prodId");
        tipMsg[2][0] = "chkValue";
        // The checksum is the uppercase MD5 of userId, prodId and ServerConfig.signKey
        // concatenated in that order; for example, userId "u1" and prodId "p9" hash "u1p9"
        // followed by the key.
        tipMsg[2][1] = md5(tipMsg[0][1] + tipMsg[1][1] + ServerConfig.signKey).toUpperCase();
        String content = buildJsonParams(tipMsg);
        // 186 is the request code that onSuccess switches on to send this reply to showDetail.
        sendRequest("queryWealthProdDetail", ServerConfig.transEntryUrl, content, "post", null, 186, 20000);
    }

    /**
     * 初始化UI信息
     */
    private void initViews() {
      
        
        // 预期收益率
        profitView = (RecyclerView)findViewById(R.id.rl_profit);
        // Binds the adapter to profitList, which showDetail fills later.
        profitAdapter = new com.brideria.adapter.ProfitAdapter(context,profitList,new NewProductItemClickListener(this));
        // Nested scrolling is off so this list scrolls with the enclosing page instead of on its
        // own, and fixed size is off because the item count changes once data arrives.
        profitView.setNestedScrollingEnabled(false);
        profitView.setHasFixedSize(false);
        profitView.setAdapter(profitAdapter);
        NewProductLayoutManagerA layoutManagerA = new NewProductLayoutManagerA(this,context,LinearLayoutManager.VERTICAL,false);
        profitView.setLayoutManager(layoutManagerA);
        // Draws the itemdivider drawable between rows; the same setup repeats for the other two
        // lists.
        profitView.addItemDecoration(new DrawableItemDecoration(
                context, R.drawable.itemdivider));


        // 基本信息
        baseInfoView = (RecyclerView)findViewById(R.id.rl_baseInfo);
        baseInfoAdapter = new com.brideria.adapter.BaseInfoAdapter(context,baseInfoList,new NewProductNoopItemListener(this));
        baseInfoView.setNestedScrollingEnabled(false);
        baseInfoView.setHasFixedSize(false);
        baseInfoView.setAdapter(baseInfoAdapter);
        NewProductLayoutManagerB layoutManagerB = new NewProductLayoutManagerB(this,context,LinearLayoutManager.VERTICAL,false);
        baseInfoView.setLayoutManager(layoutManagerB);
        baseInfoView.addItemDecoration(new DrawableItemDecoration(
                context, R.drawable.itemdivider));



        // PDF
        pdfView = (RecyclerView)findViewById(R.id.rl_pdf);
        // Binds the PDF adapter to pdfList, with a click listener that gets a reference to this
        // activity.
        pdfAdapter = new com.brideria.adapter.PdfAdapter(context,pdfList,new NewProductPdfClickListener(this));
        pdfView.setNestedScrollingEnabled(false);
        pdfView.setHasFixedSize(false);
        pdfView.setAdapter(pdfAdapter);
        NewProductLayoutManagerC layoutManagerC = new NewProductLayoutManagerC(this,context,LinearLayoutManager.VERTICAL,false);
        pdfView.setLayoutManager(layoutManagerC);
        pdfView.addItemDecoration(new DrawableItemDecoration(
                context, R.drawable.itemdivider));

       // 预约按钮设置
        appointmentButton = (TextView) findViewById(R.id.tv_appointment);
        // Clicks on the appointment button go to onClick; showDetail may disable it later,
        // depending on product state.
        appointmentButton.setOnClickListener(this);
        // 绑定事件
        findViewById(R.id.iv_share).setOnClickListener(this);
        findViewById(R.id.walletfinacinglist_navback).setOnClickListener(this);
        // Kept in a field so the share SDK can report results through it.
        shareListener = new ShareListener(this);
        scaleView = (TextView)findViewById(R.id.tv_productScale);
        scaleView = (TextView)findViewById(R.id.tv_productScale);
        productNameView = (TextView)findViewById(R.id.tv_productName);
        typeView = (TextView)findViewById(R.id.tv_type);
        minMoneyView = (TextView)findViewById(R.id.tv_minMoney);
        accountDetailView = (TextView)findViewById(R.id.tv_accountDetail);
        detailView = (TextView)findViewById(R.id.tv_productdetail);
        // The copy and call controls are also handled in onClick, using accountDetailView's
        // current text and the hotline field.
        findViewById(R.id.tv_copyaAcount).setOnClickListener(this);
        findViewById(R.id.imageView_call).setOnClickListener(this);
    }

    @Override
    public void onSuccess(HashMap<String, String> respMsg, int encryCode) {
        super.onSuccess(respMsg, encryCode);
        dismissProgress();
        switch (encryCode) {
            case 186:
                showDetail(respMsg);
                break;

        }
    }

    /**
     * Parses the detail reply and fills the whole screen with it. Any JSONException, such as a
     * missing key read with getString, stops at that point: the stack trace is printed, and views
     * and lists set before that step stay filled while later ones stay empty.
     */
    private void showDetail(HashMap<String, String> informMap) {
        // 网络请求后停止进度条，并显示详细页面
        dismissProgress();
        // A reply missing either status key gets a generic dialog and leaves the screen unfilled.
        if (!informMap.containsKey("transStat") || !informMap.containsKey("respMsg")) {
            showSingleButtonDialog(this, "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5", "\u63d0\u793a", 0, "\u786e\u5b9a");
            return;
        }

        // 如果请求失败则显示出错信息
        String status = informMap.get("transStat");
        // Any status other than "S" shows the server's respMsg text in a dialog instead of the
        // details.
        if (!"S".equals(status)) {
            showSingleButtonDialog(this, informMap.get("respMsg"), "\u63d0\u793a", 0, "\u786e\u5b9a");
        }else{
            // 【产品详情】
            try {
                JSONObject productObj = new JSONObject(informMap.get("product"));
                shareUrl = ""+ informMap.get("shareUrl");//分享的url
                shareTitle = ""+ informMap.get("shareTitle");//分享的主题
                shareContent = ""+ informMap.get("shareCont");//分享的内容
                // get() is used here rather than getString, so a non-string name is shown through
                // its string form.
                productNameView.setText(""+productObj.get("name"));//产品名称

                typeView.setText(""+productObj.getString("proStatName"));
                hotline = ""+productObj.getString("hotline");//客服电话
                // State "1" and "2" both enable the button with the base color and white text, and
                // differ only in the type label's color and background. State "3" greys the button
                // out and disables it. Any other value leaves the button and label as the layout
                // defines them.
                String state = ""+productObj.getString("proStat");
                if (state.equals("1")) {
                    appointmentButton.setBackgroundColor(getResources().getColor(R.color.mybase_color));
                    appointmentButton.setTextColor(Color.parseColor("#ffffff"));
                    appointmentButton.setText("\u6211\u8981\u8d2d\u4e70");
                    appointmentButton.setEnabled(true);
                    // 类型显示
                    typeView.setTextColor(Color.parseColor("#f4524e"));
                    typeView.setBackgroundResource(R.drawable.corner_product_yue);
                } else if (state.equals("2")) {
                    appointmentButton.setBackgroundColor(getResources().getColor(R.color.mybase_color));
                    appointmentButton.setTextColor(Color.parseColor("#ffffff"));
                    appointmentButton.setText("\u6211\u8981\u8d2d\u4e70");
                    appointmentButton.setEnabled(true);
                    // 类型显示
                    typeView.setTextColor(Color.parseColor("#4b7efe"));
                    typeView.setBackgroundResource(R.drawable.corner_product_muji);
                } else if (state.equals("3")) {
                    appointmentButton.setBackgroundColor(Color.parseColor("#f1f1f1"));
                    appointmentButton.setText("\u6211\u8981\u8d2d\u4e70");
                    appointmentButton.setTextColor(Color.parseColor("#999999"));
                    appointmentButton.setEnabled(false);
                    // 类型显示
                    typeView.setTextColor(Color.parseColor("#999999"));
                    typeView.setBackgroundResource(R.drawable.corner_product_end);
                }
                // Scale and minimum investment are shown as the raw string with a fixed suffix
                // appended.
                scaleView.setText(""+productObj.getString("scale")+"\u4e07");//产品规模
                minMoneyView.setText(""+productObj.getString("investment")+"\u4e07");
                // Turns the two-character sequence backslash-n in the server text into real line
                // breaks, so "A\\nB" shows as two lines.
                accountDetailView.setText(""+productObj.getString("raiseAccount").replace("\\n", "\n"));//募集账号
                detailView.setText(""+productObj.getString("detail").replace("\\n", "\n"));//产品详情
                // 预期收益率
                String  anualList = ""+productObj.getString("productAnuualList");
                if (!TextUtils.isEmpty(anualList)&&!anualList.equals("null")) {
                    JSONArray jsonArray = new JSONArray(anualList);
                    // Re-serializes the array and lets Gson build typed beans, using the list type
                    // supplied by ProfitListTypeToken.
                    ArrayList<Profitbean> gsonList = new Gson().fromJson(jsonArray.toString(), new ProfitListTypeToken(this).getType());
                    profitList.addAll(gsonList);
                }
                // The adapter is refreshed even when nothing was added.
                profitAdapter.notifyDataSetChanged();

                 // 基本信息(固定条目)
                BaseInfobean baseInfobean = new BaseInfobean();
                baseInfobean.setName("\u4ea7\u54c1\u5168\u79f0");
                baseInfobean.setContent(""+productObj.getString("name"));
                baseInfoList.add(baseInfobean);

                BaseInfobean baseInfobean1 = new BaseInfobean();
                baseInfobean1.setName("\u52df\u96c6\u89c4\u6a21");
                baseInfobean1.setContent(""+productObj.getString("scale")+"\u4e07");
                baseInfoList.add(baseInfobean1);


                BaseInfobean baseInfobean2 = new BaseInfobean();
                baseInfobean2.setName("\u7c7b\u578b");
                baseInfobean2.setContent(""+productObj.getString("type"));
                baseInfoList.add(baseInfobean2);


                BaseInfobean baseInfobean3 = new BaseInfobean();
                baseInfobean3.setName("\u53d1\u5e03\u65f6\u95f4");
                baseInfobean3.setContent(""+productObj.getString("releaseTime"));
                baseInfoList.add(baseInfobean3);


                BaseInfobean baseInfobean4 = new BaseInfobean();
                baseInfobean4.setName("\u4ea7\u54c1\u671f\u9650");
                // The term is shown as the raw string followed by a fixed unit suffix.
                baseInfobean4.setContent(""+productObj.getString("term")+"\u4e2a\u6708");
                baseInfoList.add(baseInfobean4);


                // 按状态码显示成立日、到期日的名称
                BaseInfobean baseInfobean5 = new BaseInfobean();
                // States "1" and "2" share one label for the establishment date, and "3" uses
                // another; for any other state no name is set on this row.
                if (state.equals("1")||state.equals("2")) {
                    baseInfobean5.setName("\u9884\u8ba1\u4ea7\u54c1\u6210\u7acb\u65e5");
                } else if (state.equals("3")) {
                    baseInfobean5.setName("\u4ea7\u54c1\u6210\u7acb\u65e5");
                }

                baseInfobean5.setContent(""+productObj.getString("establishment"));
                baseInfoList.add(baseInfobean5);

                BaseInfobean baseInfobean6 = new BaseInfobean();
                // The due-date row uses the same state-based choice of label as the row above.
                if (state.equals("1")||state.equals("2")) {
                    baseInfobean6.setName("\u9884\u8ba1\u4ea7\u54c1\u5230\u671f\u65e5");
                } else if (state.equals("3")) {
                    baseInfobean6.setName("\u4ea7\u54c1\u5230\u671f\u65e5");
                }
                baseInfobean6.setContent(""+productObj.getString("dueDay"));
                baseInfoList.add(baseInfobean6);
                //基本信息(可变化条目内容)
                String thisList = productObj.getString("productDetailList");
                if (!TextUtils.isEmpty(thisList)&&!thisList.equals("null")) {
                    JSONArray array = new JSONArray(thisList);
                    ArrayList<BaseInfobean> gsonList = new Gson().fromJson(array.toString(),new BaseInfoListTypeToken(this).getType());
                    baseInfoList.addAll(gsonList);
                }
                baseInfoAdapter.notifyDataSetChanged();

                // pdf文件
                String pdfString = productObj.getString("productFileList");
                if (!TextUtils.isEmpty(pdfString)&&!pdfString.equals("null")) {
                    JSONArray jsonArray = new JSONArray(pdfString);
                    ArrayList<ProductPdfbean> gsonList = new Gson().fromJson(jsonArray.toString(), new ProductPdfListTypeToken(this).getType());
                    pdfList.addAll(gsonList);
                }
                pdfAdapter.notifyDataSetChanged();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; ids without a case are ignored.
        switch (v.getId()) {
            case R.id.walletfinacinglist_navback:
                finish();
                break;
            // 分享
            case R.id.iv_share:
                // Opens a share board that offers only WEIXIN and EMAIL; the tapped platform is
                // reported to ProductShareBoardListener.
                shareAction = new ShareAction(NewProductDetailActivity.this)
                        .setDisplayList(
                                SHARE_MEDIA.WEIXIN,SHARE_MEDIA.EMAIL
                                       ).setShareboardclickCallback(new ProductShareBoardListener(this));
                // 分享面板配置
                ShareBoardConfig boardConfig = new ShareBoardConfig();
                // Removes the background shape behind each board item.
                boardConfig.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
                shareAction.open(boardConfig);
                break;

            case R.id.tv_copyaAcount:
                // Copies whatever accountDetailView shows at the moment, so before a successful
                // response it copies the layout's initial text.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Label", accountDetailView.getText());
                clipboard.setPrimaryClip(clip);
                showToast(this,"\u5185\u5bb9\u590d\u5236\u6210\u529f",1);
                break;
            case R.id.imageView_call:
                Intent intent = new Intent();
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call; if hotline is still null, the URI becomes "tel:null".
                intent.setAction("android.intent.action.DIAL");
                intent.setData(Uri.parse("tel:" + hotline));
                startActivity(intent);
                break;
            case R.id.tv_appointment://预约
                // Passes the same prodId this screen was opened with, plus the hotline loaded from
                // the response.
                Intent buyIntent = new Intent(context, AppointmentActivity.class);
                buyIntent.putExtra("prodId", getIntent().getStringExtra("prodId"));
                buyIntent.putExtra("hotline", hotline);
                startActivity(buyIntent);
                break;

        }

    }

    /**
     * Starts PdfActivity with the current value of pdfUrl under the "pdfpath" key.
     */
    public void openPdfPage() {
        Intent intent = new Intent(this, PdfActivity.class);
        intent.putExtra("pdfpath", pdfUrl);
        startActivity(intent);

        }

    /**
     * @function 分享的回调监听
     */
    private static class ShareListener implements UMShareListener {
        /**
         * A weak reference, so a listener kept by the share SDK does not keep the finished
         * activity in memory.
         */
        private WeakReference<NewProductDetailActivity> activityRef;

        private ShareListener(NewProductDetailActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Matches on the enum constant's name. Favorites on WEIXIN_FAVORITE get their own
            // toast, and every other platform falls through to the filtered success toast.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(activityRef.get(), platform + " \u6536\u85cf\u6210\u529f\u5566", Toast.LENGTH_SHORT).show();
            } else {
                // The listed platforms get no success toast; onError skips its toast for the same
                // list.
                if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                        && platform != SHARE_MEDIA.EMAIL && platform != SHARE_MEDIA.FLICKR
                        && platform != SHARE_MEDIA.FOURSQUARE && platform != SHARE_MEDIA.TUMBLR
                        && platform != SHARE_MEDIA.POCKET && platform != SHARE_MEDIA.PINTEREST
                        && platform != SHARE_MEDIA.INSTAGRAM && platform != SHARE_MEDIA.GOOGLEPLUS
                        && platform != SHARE_MEDIA.YNOTE && platform != SHARE_MEDIA.EVERNOTE) {
                    Toast.makeText(activityRef.get(), platform + " \u5206\u4eab\u6210\u529f\u5566", Toast.LENGTH_SHORT).show();
                }

            }
        }
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                    && platform != SHARE_MEDIA.EMAIL && platform != SHARE_MEDIA.FLICKR
                    && platform != SHARE_MEDIA.FOURSQUARE && platform != SHARE_MEDIA.TUMBLR
                    && platform != SHARE_MEDIA.POCKET && platform != SHARE_MEDIA.PINTEREST
                    && platform != SHARE_MEDIA.INSTAGRAM && platform != SHARE_MEDIA.GOOGLEPLUS
                    && platform != SHARE_MEDIA.YNOTE && platform != SHARE_MEDIA.EVERNOTE) {
                Toast.makeText(activityRef.get(), platform + " \u5206\u4eab\u5931\u8d25\u5566", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // A cancel toast is shown for every platform, with no filtering.
            Toast.makeText(activityRef.get(), platform + " \u5206\u4eab\u53d6\u6d88\u4e86", Toast.LENGTH_SHORT).show();
        }
    }

    // 将返回结果交给友盟分享处理
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs after the base class has handled the result.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void resetRequestState() {
        // Also closes the progress indicator, so it does not stay on screen after the request
        // state is reset.
        super.resetRequestState();
        dismissProgress();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }


}
