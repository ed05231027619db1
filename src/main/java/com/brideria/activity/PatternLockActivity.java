/*
 * Lets the user set a gesture pattern by drawing it twice. initViews puts GestureLockView in set
 * mode and registers this activity as its finish listener. onGestureFinish rejects patterns
 * shorter than 4 characters and compares the first two accepted ones. On a mismatch it keeps the
 * first pattern and waits for another try; on a match it stores the pattern and an enabled flag,
 * keyed by account id. In the "from_register" flow the back arrow is hidden, a skip link appears,
 * the back key is swallowed, and both finishing paths open RegisterSucessActivity.
 */
package com.brideria.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.brideria.user.UserSession;
import com.brideria.utils.PrefsHelper;
import com.brideria.view.GestureLockView;

import java.util.ArrayList;
import java.util.List;

/**
 * @功能：手势设置页面
 */
public class PatternLockActivity extends BaseActivity implements View.OnClickListener, GestureLockView.GestureLockListener {

    private GestureLockView gestureView;
    private TextView titleView;
    private TextView tipView;
    /**
     * onGestureFinish reads indices 1, 2 and 3, so the resource array needs at least four entries.
     */
    private String[] tipTexts;
    private ImageView backButton;
    /**
     * Index 0 always holds the first accepted pattern. Example: "1235" then "1236" mismatch and
     * the list drops back to ["1235"]; a third entry "1235" makes ["1235","1235"], which matches
     * and is saved.
     */
    private List<String> patternList = new ArrayList<>();
    /**
     * Counts accepted entries, so a comparison starts from the second one; it keeps growing across
     * mismatches and is reset to 0 only on success.
     */
    private int inputCount = 0;
    private boolean isForgetGesture;
    private static String savedPattern;//存放手势密码
    private TextView jumpView;
    private boolean fromRegister;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pattern_lock);
        initViews();
    }

    private void initViews() {
        //跳过设置手势密码
        jumpView = (TextView) findViewById(R.id.patternLock_jump);
        titleView = (TextView) findViewById(R.id.patternLock_title);
        tipView = (TextView) findViewById(R.id.gesture_psd_infor_tv);
        tipTexts = getResources().getStringArray(R.array.gesture_infors);
        backButton = (ImageView) findViewById(R.id.patternLockImageViewBack);
        gestureView = (GestureLockView) findViewById(R.id.gv);
        // 设置手势模式
        gestureView.setMode(GestureLockView.MODE_SET);

        backButton.setOnClickListener(new PatternLockCloseListener(this));
        gestureView.setOnGestureFinishListener(this);
        // Both flags default to false when the extras are absent.
        isForgetGesture = getIntent().getBooleanExtra("is_forget_gestrue", false);
        fromRegister = getIntent().getBooleanExtra("from_register", false);//流程派生判定
        if (isForgetGesture) {
            titleView.setText("\u5fd8\u8bb0\u624b\u52bf\u5bc6\u7801");
        }
        if (fromRegister) {
            backButton.setVisibility(View.GONE);
            jumpView.setVisibility(View.VISIBLE);

        }
        //跳过手势密码
        jumpView.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.patternLockImageViewBack:
                finish();
                break;
            // Skips the setup: opens RegisterSucessActivity with this screen's "userId" extra and
            // closes this screen, without saving anything.
            case R.id.patternLock_jump:
                //派生注册成功流程
                Intent it = new Intent();
                it.setClass(this, RegisterSucessActivity.class);
                it.putExtra("userId",getIntent().getStringExtra("userId"));
                startActivity(it);
                finish();
            default:
                break;
        }
    }

    @Override
    public void onGestureFinish(String pattern, boolean isCorrect) {
        // A shorter pattern is rejected with tipTexts[1] and is neither stored nor counted.
        if (pattern.length() >= 4) {//至少4个点连线
            tipView.setTextColor(Color.BLACK);
            tipView.setText(tipTexts[2]);
            patternList.add(pattern);
            inputCount++;
            if (inputCount > 1) {
                if (!patternList.get(0).equals(patternList.get(1))) {
                    // 两次输入不一致
                    gestureView.setCompare2psd(2);
                    tipView.setAnimation(shakeAnimation());
                    tipView.setTextColor(Color.RED);
                    tipView.setText(tipTexts[3]);
                    // Keeps only the first pattern, so the next entry is compared against it and
                    // not against the rejected one.
                    savedPattern = patternList.get(0);
                    patternList.clear();
                    patternList.add(savedPattern);
                } else {
                    tipView.setTextColor(Color.BLACK);
                    showToast(activity,"\u624b\u52bf\u5bc6\u7801\u8bbe\u7f6e\u6210\u529f",2000);
                    tipView.setText("\u5bc6\u7801\u8bbe\u7f6e\u6210\u529f\uff01");
                    //默认开启手势解锁
                    saveGesturePassword(pattern);
                    saveGestureFlag(true);
                    inputCount = 0;
                    if (isForgetGesture) {
                        // In the forgot-pattern flow, also closes the unlock screen if its static
                        // instance is set.
                        if (UnlockGesturePasswordActivity.instance != null) {
                            UnlockGesturePasswordActivity.instance.finish();
                        }
                    }
                    if (fromRegister) {
                        //派生注册成功流程
                        Intent it = new Intent();
                        it.setClass(this, RegisterSucessActivity.class);
                        it.putExtra("userId",getIntent().getStringExtra("userId"));
                        startActivity(it);
                    }
                    // Every successful match ends this screen, in every flow.
                    finish();
                }
            }
        } else {
            tipView.setAnimation(shakeAnimation());
            tipView.setText(tipTexts[1]);
            tipView.setTextColor(Color.RED);
        }
    }

    /**
     * @param flag (是否打开手势密码的标志)
     */
    private void saveGestureFlag(boolean flag) {
        // Writes to the "gestrue" preferences under the account id followed by "have_gestrue", so
        // each account has its own flag.
        PrefsHelper saveFlag = new PrefsHelper(this, "gestrue");
        String userId = UserSession.getInstance().getAccountId();
        String key = userId + "have_gestrue";
        saveFlag.putBoolean(key, flag);
    }

    /**
     * 存储手势密码
     */
    private void saveGesturePassword(String password) {
        // Stores the pattern string as given, under the account id followed by "gestrue".
        PrefsHelper prefsHelper = new PrefsHelper(this, "gestrue");
        String userId = UserSession.getInstance().getAccountId();
        String key = userId + "gestrue";
        prefsHelper.putString(key, password);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //注册成功派生流程,设置手势密码界面按返回键屏蔽
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // In the register flow, back is consumed and the back arrow is hidden, so the user can
            // leave only by skipping or by finishing setup.
            if (fromRegister) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private Animation shakeAnimation() {
        // Loads the shake animation that the rejection and mismatch paths attach to the tip text.
        return AnimationUtils.loadAnimation(this, R.anim.shake);
    }
}
