/*
 * Runs a two-step real-name check. Step 0 collects a name and an 18-character ID number and sends
 * them for verification. Step 1 shows a notice after success. The step counter decides what the
 * views, the back image, the back key and the next button do. A successful reply marks the session
 * as verified and stores the name and ID. The next button's enabled state depends on the agreement
 * checkbox and two validity flags, all combined in updateNextButton.
 */
package com.brideria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brideria.config.ServerConfig;
import com.brideria.user.UserSession;

import java.util.HashMap;

public class RealNameActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backImage, step1Image, step2Image, checkImage;
    private EditText nameEdit, cardEdit;
    private TextView protocolView;
    private Button nextButton;
    /**
     * 0 is the form, 1 is the post-success notice; any other value makes updateStepView close the
     * screen.
     */
    private int step;
    private LinearLayout idCheckLayout, attentionLayout;
    /**
     * Package-visible validity flags, both starting true; updateNextButton requires both along
     * with agreed.
     */
    boolean nameValid = true, cardValid = true;
    private boolean agreed = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_realname);
        initViews();

    }

    private void initViews() {
        backImage = (ImageView) findViewById(R.id.realNameImageViewBack);
        step1Image = (ImageView) findViewById(R.id.realNameImageViewStep1);
        step2Image = (ImageView) findViewById(R.id.realNameImageViewStep2);
        nameEdit = (EditText) findViewById(R.id.realNameEditTextName);
        cardEdit = (EditText) findViewById(R.id.realNameEditTextCard);
        cardEdit.addTextChangedListener(new RealNameFieldWatcher(this));
        nameEdit.addTextChangedListener(new RealNameSecondFieldWatcher(this));
        checkImage = (ImageView) findViewById(R.id.realNameImageViewCheck);
        protocolView = (TextView) findViewById(R.id.realNameTextViewProtocol);
        nextButton = (Button) findViewById(R.id.realNameButtonNext);
        idCheckLayout = (LinearLayout) findViewById(R.id.realNameIdCheck);
        attentionLayout = (LinearLayout) findViewById(R.id.realNameLinearLayoutAttention);

        protocolView.setOnClickListener(this);
        backImage.setOnClickListener(this);
        checkImage.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // Disabled at start even though all three flags are true; it stays so until
        // updateNextButton runs.
        nextButton.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.realNameImageViewBack:
                // Going back from step 0 gives -1, which updateStepView handles by finishing.
                step--;
                updateStepView();
                break;
            case R.id.realNameImageViewCheck:
                // Toggles the agreement and its icon, then recomputes the button so that
                // unchecking disables it.
                if (agreed) {
                    agreed = false;
                    checkImage.setBackgroundResource(R.drawable.iconunchecked);
                } else {
                    agreed = true;
                    checkImage.setBackgroundResource(R.drawable.iconchecked);
                }
                updateNextButton();
                break;
            case R.id.realNameTextViewProtocol:
                Intent intent = new Intent();
                intent.putExtra("url", ServerConfig.accountUrl);
                intent.setClass(this, WebviewActivity.class);
                startActivity(intent);
                break;
            case R.id.realNameButtonNext:
                // At step 0 the button submits the form; at step 1 it only closes the screen.
                if (step == 0) {
                    validateInput();
                } else if (step == 1) {
                    finish();
                }
                break;
        }
    }

    private void validateInput() {
        // The trimmed name must have at least 2 characters. The ID length is checked untrimmed and
        // must be exactly 18, so a padded 17-digit value fails.
        if (nameEdit.getText().toString().trim().length() < 2) {
            showToast(activity, "姓名格式错误", 2000);
        } else if (cardEdit.getText().toString().length() != 18) {
            showToast(activity, "请输入18位有效身份证号码", 2000);
        } else {
            idCheck();
        }
    }

    private void idCheck() {
        String[][] requestParams = new String[5][2];
        requestParams[0][0] = "merId";
        requestParams[0][1] = ServerConfig.productId;
        requestParams[1][0] = "usrMp";
        requestParams[1][1] = UserSession.getInstance().getMobile();
        requestParams[2][0] = "usrName";
        requestParams[2][1] = nameEdit.getText().toString();
        requestParams[3][0] = "certId";
        requestParams[3][1] = cardEdit.getText().toString().toUpperCase();
        requestParams[4][0] = "chkValue";
        // The signature covers merId, mobile and the upper-cased certId plus signKey; usrName is
        // sent but not signed.
        requestParams[4][1] = md5(requestParams[0][1] + requestParams[1][1] + requestParams[3][1] + ServerConfig.signKey)
                .toUpperCase();

        String params = buildJsonParams(requestParams);
        showProgress("正在实名认证，请稍候", false);
        sendRequest("idCheck", ServerConfig.transEntryUrl, params, "post", null, 7, 20000);
    }

    @Override
    public void onSuccess(HashMap<String, String> response, int transId) {
        super.onSuccess(response, transId);
        // This screen sends only the id check, so every reply is handled as its result.
        resultMap = response;
        dismissProgress();
        handleIdCheckResult();
    }

    private void handleIdCheckResult() {
        // A null reply, or one missing transStat or respMsg, is reported as a network or system
        // error.
        if (resultMap != null && resultMap.containsKey("transStat") && resultMap.containsKey("respMsg")) {
            if ("S".equals(resultMap.get("transStat"))) {
                UserSession.getInstance().setRealNameStatus("1");// 修改是否实名认证状态为已认证
                // 将身份证号码保存
                UserSession.getInstance().setCertId(cardEdit.getText().toString());
                UserSession.getInstance().setUserName(nameEdit.getText().toString());
                // Moving to step 1 hides the back image, and the back key is then consumed.
                step++;
                updateStepView();
            } else {
                showSingleButtonDialog(activity, resultMap.get("respMsg"), "提示", 0, "确定");
            }
        } else {
            showSingleButtonDialog(activity, "网络或系统错误", "提示", 0, "确定");
        }
    }

    /**
     * Swaps which step indicator is highlighted, and changes the visible section and the button
     * label for steps 0 and 1.
     */
    private void updateStepView() {
        if (step == 0) {
            step1Image.setBackgroundColor(getResources().getColor(R.color.bt_color));
            step2Image.setBackgroundColor(getResources().getColor(R.color.linedefault));
            idCheckLayout.setVisibility(View.VISIBLE);
            attentionLayout.setVisibility(View.GONE);
            nextButton.setText(getResources().getString(R.string.string_suresubmit));
            backImage.setVisibility(View.VISIBLE);
        } else if (step == 1) {
            step2Image.setBackgroundColor(getResources().getColor(R.color.bt_color));
            step1Image.setBackgroundColor(getResources().getColor(R.color.linedefault));
            idCheckLayout.setVisibility(View.GONE);
            attentionLayout.setVisibility(View.VISIBLE);
            nextButton.setText(getResources().getString(R.string.string_realname_okBt));
            backImage.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    final void updateNextButton() {
        // Enabled only when all three flags hold; otherwise the button is disabled and given the
        // disabled colour.
        if (agreed && cardValid && nameValid) {
            nextButton.setBackgroundColor(getResources().getColor(R.color.bt_color));
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
            nextButton.setBackgroundColor(getResources().getColor(R.color.bt_color_enable));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Step 1 consumes back, so the notice can only be left through the next button.
            if (step == 1) {
                return true;
            } else {
                // At step 0 this drops to -1 and updateStepView finishes; super.onKeyDown still
                // runs afterwards.
                step--;
                updateStepView();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
