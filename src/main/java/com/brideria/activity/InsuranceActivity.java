/*
 * Loads insurance types from the server and shows one tab per type. onCreate sets up a scrollable
 * TabLayout and sends queryInsuranceList. onSuccess passes reply 155 to
 * handleInsuranceListResponse, which parses allCmpInsuranceTypeList into beans, appends them to
 * typeList and calls setupTabs. setupTabs builds one InsuranceFragment and one title per type in
 * the same order, attaches them to the ViewPager, links the TabLayout to it and swaps each tab's
 * view for one from createTabView.
 */
package com.brideria.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brideria.adapter.ProductTabsPagerAdapter;
import com.brideria.bean.InsuranceListTypeBean;
import com.brideria.config.ServerConfig;
import com.brideria.fragment.InsuranceFragment;
import com.brideria.user.UserSession;
import com.brideria.utils.ScreenInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 保险
 */
public class InsuranceActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Filled in setupTabs with one entry per typeList item, and read by index in createTabView.
     */
    private String[] tabTitles;
    //接收服务器返回的列表数据，将json数据转换成List集合，
    //在handleInsuranceListResponse()方法中赋值
    private List<InsuranceListTypeBean> list;
    //已加载的保险类型
    private ArrayList<InsuranceListTypeBean> typeList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        //TabLayout.MODE_SCROLLABLE 可滚动
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        //ViewPager滚动监听
        viewPager.addOnPageChangeListener(this);
        //设置点击事件
        findViewById(R.id.walletfinacinglist_navback).setOnClickListener(new InsuranceBackClickListener(this));
        // The tabs appear only after the reply arrives; until then the pager has no adapter.
        queryInsuranceList();
    }

    // 网络请求
    private void queryInsuranceList() {
        //加载中，请稍候
        showProgress("加载中，请稍候", true);
        //保险列表
        String[][] params = new String[8][2];
        // Eight pairs; the last one, chkValue, is the upper-cased MD5 of the other seven values in
        // order, followed by signKey.
        params[0][0] = "merId";   //产品ID
        params[0][1] = ServerConfig.productId;
        params[1][0] = "usrMp";   //用户手机
        params[1][1] = UserSession.getInstance().getMobile();
        params[2][0] = "appPlatform";
        params[2][1] = "01"; //应用平台
        params[3][0] = "imageWidth";//图片宽度
        // The screenWidth entry of the map from ScreenInfo, cast to Integer and sent as text.
        params[3][1] = ((Integer) ScreenInfo.getScreenSize(this).get("screenWidth")).toString();
        params[4][0] = "insuranceType";
        params[4][1] = "";//保险类型
        params[5][0] = "pageNum"; // 页码
        // Only page 1 with 10 items is requested; this class never fetches a later page.
        params[5][1] = "1";
        params[6][0] = "pageSize"; // 每页大小
        params[6][1] = "10";
        params[7][0] = "chkValue";   //验证
        params[7][1] = md5(params[0][1] + params[1][1] + params[2][1] + params[3][1] + params[4][1] + params[5][1] + params[6][1]
                + ServerConfig.signKey).toUpperCase();

        String postParams = buildJsonParams(params);
        // 155 is the id onSuccess checks for this reply.
        sendRequest("queryInsuranceList", ServerConfig.transEntryUrl, postParams,
                "post", null, 155, 20 * 1000);
    }

    @Override
    public void onSuccess(HashMap<String, String> resultMap, int responseId) {
        // Replies with any other id only close the progress dialog.
        dismissProgress();
        if (responseId == 155) {//保险界面查询保险列表
            handleInsuranceListResponse(resultMap);
        }
    }

    //绘制页面上标签的方法
    private void setupTabs() {
        ArrayList types = new ArrayList<>();
        for (int i = 0; i < typeList.size(); i++) {
            // One fragment per type; whatever getInsuranceType returns is turned into a string
            // with + "".
            types.add(InsuranceFragment.newInstance(typeList.get(i).getInsuranceType() + ""));
        }
        //定义tabLayout上面的标签名称
        tabTitles = new String[typeList.size()];
        for (int i = 0; i < typeList.size(); i++) {
            tabTitles[i] = typeList.get(i).getInsuranceTypeName();
        }
        //获取tabLayout上面的Fragment的适配器
        ProductTabsPagerAdapter pa = new ProductTabsPagerAdapter(getSupportFragmentManager(), tabTitles, types);
        viewPager.setAdapter(pa);
        //将TabLayout与ViewPager联系起来，同时将ViewPager的切换同步到TabLayout上
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setCustomView(createTabView(i));
        }
    }

    //处理保险列表结果
    private void handleInsuranceListResponse(HashMap<String, String> resultMap) {
        dismissProgress();
        if (resultMap.containsKey("transStat") && resultMap.containsKey("respMsg")) {
            if ("S".equals(resultMap.get("transStat"))) {
                try {
                    Gson gson = new Gson();
                    String allCmpInsuranceTypeList = resultMap.get("allCmpInsuranceTypeList");
                    // A missing or empty list leaves typeList and the tabs unchanged.
                    if (!TextUtils.isEmpty(allCmpInsuranceTypeList)) {
                        // Parsing into a JSONArray and back rejects text that is not a JSON array
                        // before Gson sees it; a JSONException is only printed.
                        JSONArray resultArray = new JSONArray(allCmpInsuranceTypeList);
                        String productList = resultArray.toString();
                        // Gson reads the elements using the list type supplied by
                        // InsuranceListTypeToken.
                        list = gson.fromJson(productList, new InsuranceListTypeToken(this).getType());
                        //将请求到的数据传到要接收的全局变量中
                        typeList.addAll(list);
                        //刷新TabLayout
                        setupTabs();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // A server rejection shows respMsg in a toast.
                showToast(this, resultMap.get("respMsg"), 200);
            }
        } else {
            showToast(this, "网络或系统错误", 200);
        }
    }

    //加载布局，设置文字
    private View createTabView(int i) {
        LinearLayout layouttop = new LinearLayout(this);
        // The throw-away LinearLayout only supplies layout parameters; with attachToRoot false the
        // inflated view is returned unattached.
        View view = LayoutInflater.from(this).inflate(R.layout.answer_title, layouttop, false);
        TextView textView = (TextView) view.findViewById(R.id.tv_artivle_title);
        if (tabTitles.length >= i) {
            textView.setText(tabTitles[i]);
        }
        return view;
    }

    //设定ViewPager的监听事件，此处设置为空
    @Override
    public void onPageSelected(int position) {

    }

    /**
     * Left empty like the other two page callbacks; setupWithViewPager already keeps the selected
     * tab in step with the pager.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
