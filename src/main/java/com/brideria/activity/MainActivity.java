/*
 * Hosts four tab fragments in main_fgtLyt and switches between them with a bottom RadioGroup. Each
 * switch builds one transaction that hides every added fragment and shows the chosen one. A
 * fragment is added the first time it is shown and only hidden afterwards. The product and bill
 * RadioButtons are public static fields; onDestroy clears them only if they still point at this
 * activity's views. Back must be pressed twice within 2 seconds to exit the app.
 */
package com.brideria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.brideria.fragment.CommisionFragment;
import com.brideria.fragment.HomeFragment;
import com.brideria.fragment.MyInfoFragment2;
import com.brideria.fragment.ProductListFragment;
import com.brideria.utils.PaykeeApp;
import com.umeng.socialize.UMShareAPI;

public class MainActivity extends BaseActivity implements
        RadioGroup.OnCheckedChangeListener {

    private RadioGroup tabGroup;
    private RadioButton walletTab, mineTab;
    /**
     * Static so that other code can reach these tabs without an activity reference; onDestroy
     * resets them.
     */
    public static RadioButton billTab;
    public static RadioButton productTab;
    private HomeFragment walletFragment;
    private ProductListFragment productFragment;
    private CommisionFragment billFragment;
    private MyInfoFragment2 mineFragment;
    /**
     * Index 0 to 3 of the selected tab, set on each tab change and matching the cases in
     * selectTab.
     */
    private int currentTab = 0;
    /**
     * Static, so the two-press window is measured across MainActivity instances. It starts at 0,
     * so the first press only shows the toast.
     */
    private static long lastBackPressTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PaykeeApp.getInstance().addActivity(this);
        PaykeeApp.getInstance().printDebug("main  activity onCreate");
        setContentView(R.layout.activity_main);
        PaykeeApp.getInstance().setCurrentActivity(this);
        initViews();
        initFragments();
        // Must run after initViews, because it reads the RadioButtons found there.
        setTabWidths();
        if (savedInstanceState == null) {
            // Tabs are selected only after initFragments, because showFragment needs non-null
            // fragments.
            selectTab(0);
        } else {
            selectTab(currentTab);
        }

    }

    /**
     * 重置tab宽度
     */
    private void setTabWidths() {
        setTabWidth(walletTab);
        setTabWidth(productTab);
        setTabWidth(billTab);
        setTabWidth(mineTab);
    }

    /**
     * 重置tab控件宽度
     */
    private void setTabWidth(RadioButton button) {
        ViewGroup.LayoutParams paramsButton = button.getLayoutParams();
        paramsButton.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // A quarter of BaseActivity.screenSize[0]; for example, 1080 gives 270 per tab.
        paramsButton.width = BaseActivity.screenSize[0] / 4;
        button.setLayoutParams(paramsButton);
    }

    private void initViews() {
        tabGroup = (RadioGroup) findViewById(R.id.main_bottomTab);
        walletTab = (RadioButton) findViewById(R.id.main_wallet);
        productTab = (RadioButton) findViewById(R.id.main_product);
        billTab = (RadioButton) findViewById(R.id.main_bill);
        mineTab = (RadioButton) findViewById(R.id.main_mine);
        tabGroup.setOnCheckedChangeListener(this);

    }

    private void initFragments() {
        // The fragments come from each class's getInstance and are added to the layout lazily in
        // showFragment.
        walletFragment = HomeFragment.getInstance();
        billFragment = CommisionFragment.getInstance();
        productFragment = ProductListFragment.getInstance();
        mineFragment = MyInfoFragment2.getInstance();

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // This outer transaction carries no operations. The visible change is committed by the
        // separate transaction in selectTab.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        switch (checkedId) {
            case R.id.main_wallet:
                currentTab = 0;
                selectTab(0);
                break;
            case R.id.main_product:
                currentTab = 1;
                selectTab(1);
                break;
            case R.id.main_bill:
                currentTab = 2;
                selectTab(2);
                break;
            case R.id.main_mine:
                currentTab = 3;
                selectTab(3);
                // Runs after the mine fragment has been scheduled to show.
                mineFragment.reloadIfLoading();
                break;

            default:
                break;
        }
        fragmentTransaction.commit();
    }

    public void selectTab(int tab) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Hiding first leaves only the target visible. Fragments not yet added are skipped by the
        // isAdded checks.
        hideAllFragments(fragmentTransaction);
        switch (tab) {
            case 0:
                showFragment(walletFragment, fragmentTransaction);
                break;
            case 1:
                showFragment(productFragment, fragmentTransaction);
                break;
            case 2:
                showFragment(billFragment, fragmentTransaction);
                break;
            case 3:
                showFragment(mineFragment, fragmentTransaction);
                break;

            default:
                break;
        }
        fragmentTransaction.commit();

    }

    private void hideAllFragments(FragmentTransaction tra) {
        if (walletFragment != null && walletFragment.isAdded()) {
            tra.hide(walletFragment);
        }
        if (productFragment != null && productFragment.isAdded()) {
            tra.hide(productFragment);
        }
        if (billFragment != null && billFragment.isAdded()) {
            tra.hide(billFragment);
        }
        if (mineFragment != null && mineFragment.isAdded()) {
            tra.hide(mineFragment);
        }

    }

    private void showFragment(Fragment frag,
                              FragmentTransaction transaction) {
        // The first show adds the fragment to main_fgtLyt. Later shows only unhide it, so the
        // fragment instance and its views are kept.
        if (!frag.isAdded()) {
            transaction.add(R.id.main_fgtLyt, frag);
            transaction.show(frag);
        } else {
            transaction.show(frag);
        }
    }

    @Override
    public void onBackPressed() {
        // Example: after a press at 10000 ms, a press at 11500 exits because 12000 > 11500, while
        // a press at 12500 only shows the toast again.
        if (lastBackPressTime + 2000L > System.currentTimeMillis()) {
            finish();
            PaykeeApp.getInstance().exitApp();

        } else {
            showToast(this, "再按一次退出程序", 3000);
        }
        // Updated on every press, so each toast starts a new 2-second window.
        lastBackPressTime = System.currentTimeMillis();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Compared with this activity's own views, so a static already reassigned by a newer
        // MainActivity is left alone.
        if (billTab != null && billTab == findViewById(R.id.main_bill)) {
            billTab = null;
        }
        if (productTab != null && productTab == findViewById(R.id.main_product)) {
            productTab = null;
        }
        PaykeeApp.getInstance().printDebug("main  activity ondestroy");
    }

    @Override
    protected void resetRequestState() {

        super.resetRequestState();
        dismissProgress();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also passed to UMShareAPI.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
