/*
 * Shows the signed-in user's account summary and routes taps to the detailed account, holdings,
 * card and security screens. Each time the fragment resumes, loadData sends a "queryAccount"
 * request under tag 1, and onSuccess stores the returned amounts in fields and writes them into
 * the views. The eye icon flips showInfo, which updateInfoVisibility uses to show the stored
 * amounts or mask them, and the choice is saved in preferences. Exit goes through a confirm dialog
 * under tag 5, and notifySuccess then logs out and opens the login screen.
 */
package com.brideria.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brideria.activity.AccountRestActivity;
import com.brideria.activity.LoginActivity;
import com.brideria.activity.MainActivity;
import com.brideria.activity.MyCardActivity;
import com.brideria.activity.MyCountSafeActivity;
import com.brideria.activity.MyTreasureActivity;
import com.brideria.activity.R;
import com.brideria.config.ServerConfig;
import com.brideria.user.UserSession;
import com.brideria.utils.PrefsHelper;

import java.util.HashMap;

public class MyInfoFragment extends BaseFragment implements View.OnClickListener
{
    /**
     * Shared instance handed out by getMessageHandler; it stays null until the first call.
     */
    private static MyInfoFragment instance = null;
    private Context context;

    private TextView telephoneText;
    private TextView accountText;
    private TextView totalGainText;
    private TextView restText;
    private TextView gainText;
    private TextView balanceText;
    private TextView myTreasureCountText;
    private TextView cardCountText;
    private TextView realNameText;
    private TextView safeLevelText;
    private RelativeLayout restLayout;
    private LinearLayout balanceLayout;
    private LinearLayout myTreasureLayout;
    private LinearLayout myCardLayout;
    private LinearLayout safeLayout;
    private LinearLayout exitLayout;
    private ImageView eyeImageView;
    private ImageView myTreasureRemindImage;
    private ImageView myCardRemindImage;
    private ImageView safeRemindImage;
    private ImageView spareImageView;
    private ImageView reserveImageView;
    private TextView exitText;
    private PrefsHelper prefs;

    /**
     * The amount strings start empty, so updateInfoVisibility shows blank text until a successful
     * reply fills them.
     */
    String balance = "";
    private String expectedProfit = "";
    private String totalAsset = "";  //总资产

    private String totalProfit = ""; //总收益

    private String finAsset = "";

    private String gfsAmount = "";

    private String totalRedAmount = "";
    /**
     * When true the amounts are shown, and when false they appear as "****"; the value is read
     * from and written back to preferences under "isShowInfo".
     */
    private boolean showInfo = true;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static MyInfoFragment getMessageHandler() {
        if(instance == null) {
            instance = new MyInfoFragment();
        }
        return instance;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A progress dialog appears only while the account has not yet loaded; onSuccess sets the
        // flag after an "S" reply, so later resumes refresh without one.
        if(!UserSession.getInstance().isAccountLoaded()) {
            loadData(true);
        } else {
            loadData(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context=getActivity();
        // The preference must be read before initViews and before any reply, because onSuccess and
        // the eye toggle both depend on showInfo.
        prefs=new PrefsHelper(context, "isShowMine");
        showInfo = prefs.getBoolean("isShowInfo", true);
        View view = inflater.inflate(R.layout.fragment_myinfo2, container, false);
        initViews(view);
        //设置手机号码解析
        String telphone = UserSession.getInstance().getMobile();
        if(telphone != null && !"".equals(telphone))
        {
            // Keeps characters 0–2 and 8–10 and puts five asterisks in between, so an 11-digit
            // number still shows 11 characters. A shorter non-empty value makes substring throw.
            telephoneText.setText(telphone.substring(0, 3) + "*****" + telphone.substring(8, 11));
        }
        return view;
    }

    /**
     * Builds the three request fields, optionally shows a progress dialog, and sends the request
     * with tag 1, which onSuccess matches to read the account reply.
     */
    private void loadData(boolean needProgress) {
        String[][] params = new String [3][2];
        params[0][0] = "merId";
        params[0][1] = ServerConfig.productId;
        params[1][0] = "usrMp";
        params[1][1] = UserSession.getInstance().getMobile();
        params[2][0] = "chkValue";
        // The check value is the upper-cased md5 of productId, mobile and signKey joined in that
        // order, so changing the order or any field changes the value.
        params[2][1] = md5(params[0][1]+params[1][1] + ServerConfig.signKey).toUpperCase();

        if(needProgress)
        {
            showProgress("正在获取数据，请稍候", false);
        }

        final String reqString = buildJsonParams(params);
        sendRequest("queryAccount", ServerConfig.transEntryUrl, reqString, "post", null, 1, 20000, getActivity());
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // Navigation cases only set the target class and break to the shared startActivity below.
        // The exit and eye cases return early, so they start no activity.
        switch (v.getId()) {
            case R.id.myInfoRelativeLayoutRest:
                intent.setClass(context, AccountRestActivity.class);
                break;
            case R.id.myInfoLinearLayoutBalance:
                intent.setClass(context, AccountRestActivity.class);
                break;
            case R.id.myInfoLinearLayoutMyTreasure:
                intent.setClass(context, MyTreasureActivity.class);
                break;
            case R.id.myInfoLinearLayoutMyCard:
                intent.setClass(context, MyCardActivity.class);
                break;
            case R.id.myInfoLinearLayoutSafe:
                intent.setClass(context, MyCountSafeActivity.class);
                break;
            case R.id.myInfoExit:
                // Tag 5 ties the user's confirmation to notifySuccess, which performs the logout.
                showConfirmDialog(context, "确认退出当前账户？", "提示", 5, "确定", "取消", false);
                return;
            case R.id.mineTextViewExit:
                showConfirmDialog(context, "确认退出当前账户？", "提示", 5, "确定", "取消", false);
                return;
            case R.id.mineImageViewEye:
                // The toggle redraws the amounts first and then saves the new state, so it stays
                // in effect the next time the view is created.
                showInfo =!showInfo;
                updateInfoVisibility(showInfo);
                prefs.putBoolean("isShowInfo", showInfo);
                return ;
            default:
                break;
        }
        startActivity(intent);
    }

    /**
     * 更新显示信息
     */
    private void updateInfoVisibility(boolean showInfo){
        // Only the four amount views and the eye icon change here; restText keeps whatever
        // onSuccess last wrote.
        if(showInfo){
            eyeImageView.setImageResource(R.drawable.personal_eyeopen);
            accountText.setText(totalAsset);
            totalGainText.setText(totalProfit);
            balanceText.setText(balance);
            myTreasureCountText.setText(finAsset);
        }else{
            eyeImageView.setImageResource(R.drawable.personal_eyeclose);
            accountText.setText("****");
            totalGainText.setText("****");
            balanceText.setText("****");
            myTreasureCountText.setText("****");
        }
    }

    @Override
    public void onSuccess(HashMap<String, String> map, int reqTag) {
        super.onSuccess(map, reqTag);
        dismissProgress();
        switch (reqTag) {
            case 1:
                if(map != null)
                {
                    // "S" marks a successful query. Any other status leaves the stored amounts as
                    // they were and shows the reply's respMsg instead.
                    if ("S".equals(map.get("transStat")))
                    {
                        UserSession.getInstance().setAccountLoaded(true);

                        balance = map.get("acctBal");  //账户余额

                        // The underline span runs from 0 to balance.length(), so it covers the
                        // whole balance text.
                        SpannableString sp =  new SpannableString(balance);   //此处加下划线   风格
                        sp.setSpan(new UnderlineSpan(), 0, balance.length(), 0);
                        restText.setText(sp);    //设置下滑线
                        balanceText.setText(balance);
                        expectedProfit = map.get("expProfit");

                        totalAsset = map.get("sumFinAsset");    //总资产
                        totalProfit = map.get("sumProfitAmt");  //累计总收益
                        finAsset = map.get("finAsset");
                        gfsAmount = map.get("gfsAmt");
                        totalRedAmount = map.get("totalAmtRed");
                        // This is called after all the amount fields are stored, so the shown or
                        // masked text reflects the new values.
                        updateInfoVisibility(showInfo);

                        cardCountText.setText(map.get("bindCardCount") + "张");

                        // The level reads high only when the real-name status is "1" and
                        // hasHighSecurity is true; every other combination reads low.
                        if (UserSession.getInstance().getRealNameStatus().equals("1")) {
                            realNameText.setText("已实名认证");

                            if (UserSession.getInstance().hasHighSecurity()) {
                                safeLevelText.setText("安全等级高");
                            } else {
                                safeLevelText.setText("安全等级低");
                            }
                        } else {
                            realNameText.setText("未实名");
                            safeLevelText.setText("安全等级低");
                        }
                    }
                    else
                    {
                        showToast(context, map.get("respMsg"), 200);
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void notifyFailure(int reqTag) {
        super.notifyFailure(reqTag);
    }

    @Override
    public void notifySuccess(int reqTag) {
        super.notifySuccess(reqTag);
        // Tag 5 is the logout confirmation raised from onClick.
        if(reqTag == 5)
        {
            UserSession.getInstance().logout();
            Intent intent = new Intent(context, LoginActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses a LoginActivity already in the task and drops the
            // activities above it. The host is then finished, and the cast expects it to be a
            // MainActivity.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            ((MainActivity)getActivity()).finish();
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new MyInfoHandler(this);

    /**
     * Looks up every view and registers this fragment as the click listener; it must run before
     * any reply or click, since both write to these fields.
     */
    private void initViews(View v){
        telephoneText = (TextView)v.findViewById(R.id.myInfoTextViewTelphone);
        exitLayout = (LinearLayout)v.findViewById(R.id.myInfoExit);
        exitLayout.setOnClickListener(this);
        restText = (TextView)v.findViewById(R.id.myInfoTextViewSetRest);
        gainText = (TextView)v.findViewById(R.id.myInfoTextViewSetGain);
        accountText = (TextView)v.findViewById(R.id.myInfoTextViewSetCount);
        totalGainText = (TextView)v.findViewById(R.id.myInfoTextViewSetTotalGain);
        restLayout = (RelativeLayout)v.findViewById(R.id.myInfoRelativeLayoutRest);
        restLayout.setOnClickListener(this);
        balanceLayout = (LinearLayout)v.findViewById(R.id.myInfoLinearLayoutBalance);
        balanceLayout.setOnClickListener(this);
        myTreasureLayout = (LinearLayout)v.findViewById(R.id.myInfoLinearLayoutMyTreasure);
        myTreasureLayout.setOnClickListener(this);
        myCardLayout = (LinearLayout)v.findViewById(R.id.myInfoLinearLayoutMyCard);
        myCardLayout.setOnClickListener(this);
        safeLayout = (LinearLayout)v.findViewById(R.id.myInfoLinearLayoutSafe);
        safeLayout.setOnClickListener(this);

        myTreasureRemindImage = (ImageView)v.findViewById(R.id.myInfoImageViewMyTreasureRemind);
        myCardRemindImage = (ImageView)v.findViewById(R.id.myInfoImageViewMyCardRemind);
        safeRemindImage = (ImageView)v.findViewById(R.id.myInfoImageViewSafeRemind);
        cardCountText = (TextView)v.findViewById(R.id.myInfoTextViewCardCount);
        realNameText = (TextView)v.findViewById(R.id.myInfoTextViewIsRealName);
        safeLevelText = (TextView)v.findViewById(R.id.myInfoTextViewSafeLevel);
        balanceText = (TextView)v.findViewById(R.id.myInfoTextViewBalanceCount);
        myTreasureCountText = (TextView)v.findViewById(R.id.myInfoTextViewMyTreasureCount);

        exitText = (TextView)v.findViewById(R.id.mineTextViewExit);
        exitText.setOnClickListener(this);
        eyeImageView = (ImageView)v.findViewById(R.id.mineImageViewEye);
        eyeImageView.setOnClickListener(this);
    }

    @Override
    protected void onRequestDone() {
        super.onRequestDone();
        dismissProgress();
    }

}
