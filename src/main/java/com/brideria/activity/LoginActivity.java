/*
 * Login screen. It restores the last login id from preferences, checks the phone number and
 * password lengths, and sends a signed login request with request code 3. Each reply first goes
 * through checkVersion. That method either completes the login or shows an upgrade dialog,
 * depending on updateFlg and the JSON in versionInfo. A successful login fills the UserSession
 * singleton, clears the stored password and opens MainActivity. The upgrade confirm dialog uses
 * request code 10, which notifySuccess turns into a view intent for downloadUrl. The Back key
 * exits the whole app through PaykeeApp.
 */
package com.brideria.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brideria.config.ServerConfig;
import com.brideria.user.UserSession;
import com.brideria.utils.PaykeeApp;
import com.brideria.utils.PrefsHelper;
import com.brideria.view.PopupView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * This flag and passwordValid are read by updateLoginButton, which enables the button only
     * when both are true; they are package-visible, like that method.
     */
    boolean userIdValid;
    boolean passwordValid;
    private Intent jumpIntent;
    private PrefsHelper loginPrefs;
    private EditText userIdEdit, passwordEdit;
    private TextView forgetPasswordText, registerText, loginButton;
    public UserSession userSession;
    /**
     * Set from the "url" field of versionInfo in checkVersion, and opened in notifySuccess.
     */
    private String downloadUrl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PaykeeApp.getInstance().addActivity(this);
        setContentView(R.layout.activity_login);
        initViews();
    }

    private void initViews() {
        // The preference file "login_user_id" holds the last id under "meihao_loginId", together
        // with a "password" entry.
        loginPrefs = new PrefsHelper(activity, "login_user_id");
        userIdEdit = (EditText) findViewById(R.id.login_useridEdittext);
        passwordEdit = (EditText) findViewById(R.id.login_passwordEdittext);
        forgetPasswordText = (TextView) findViewById(R.id.login_forgetpassword);
        registerText = (TextView) findViewById(R.id.login_registerbt);
        loginButton = (TextView) findViewById(R.id.login_loginbt);
        userIdEdit.addTextChangedListener(new LoginAccountWatcher(this));
        passwordEdit.addTextChangedListener(new LoginPasswordWatcher(this));
        forgetPasswordText.setOnClickListener(this);
        registerText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        // Runs after the watchers are attached, so the restored text passes through them.
        userIdEdit.setText(loginPrefs.getString("meihao_loginId", ""));
        passwordEdit.setText(loginPrefs.getString("password", ""));
    }

    final void updateLoginButton() {
        if (passwordValid && userIdValid) {
            loginButton.setBackgroundResource(R.drawable.corner_share_bg1);
            loginButton.setEnabled(true);
        } else {
            loginButton.setBackgroundResource(R.drawable.corner_login_bggray);
            loginButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_loginbt:
                userLogin();
                break;

            case R.id.login_registerbt:
                jumpIntent = new Intent();
                jumpIntent.setClass(this, RegisterActivity.class);
                startActivity(jumpIntent);
                break;
            case R.id.login_forgetpassword:
                jumpIntent = new Intent();
                jumpIntent.setClass(this, GetPhoneNumActivity.class);
                startActivity(jumpIntent);
                break;

            default:
                break;
        }
    }

    private void userLogin() {

        String loginId = userIdEdit.getText().toString();
        // Only the password is trimmed. For example, "  abc123  " trims to 6 characters and is
        // accepted, while the id must be exactly 11 characters as typed.
        String password = passwordEdit.getText().toString().trim();
        if (loginId.length() != 11) {
            showToast(this, "无效的手机号码", Toast.LENGTH_SHORT);
        } else if (password.length() > 16 || password.length() < 6) {
            showToast(this, "密码长度必须在6到16位", Toast.LENGTH_SHORT);
        } else {
            String[][] num = new String[6][2];
            num[0][0] = "merId";
            num[0][1] = ServerConfig.productId;
            num[1][0] = "userMp";
            num[1][1] = loginId;
            num[2][0] = "loginPwd";
            // The password is sent as the uppercase MD5 of password + signKey. chkValue then
            // covers the first five values plus signKey, in order.
            num[2][1] = md5(password + ServerConfig.signKey).toUpperCase();
            num[3][0] = "appPlatform";
            num[3][1] = "01";
            num[4][0] = "appVersion";
            num[4][1] = getVersionName();
            num[5][0] = "chkValue";
            num[5][1] = md5(num[0][1] + num[1][1] + num[2][1] + num[3][1] + num[4][1] + ServerConfig.signKey).toUpperCase();
            String params = buildJsonParams(num);
            showProgress("正在登录，请稍候", false);
            // Request code 3; the reply reaches onSuccess and then checkVersion.
            sendRequest("userLogin", ServerConfig.transEntryUrl, params, "post", null, 3, 20000);
        }

    }

    /**
     * Order of cases. If updateFlg is "0", the login result is handled directly; a null or other
     * updateFlg leads to versionInfo. Empty versionInfo is handled as a login result. Type 2 shows
     * an update dialog when the version differs from the stored latestVersion. Type 2 with the
     * same version shows the dialog unless appUpdateStadus is 1. Type 1 shows a confirm dialog.
     * Any other type completes the login. Malformed JSON is only printed, and no login result is
     * handled.
     */
    private void checkVersion(HashMap<String, String> resultMap) {
        dismissProgress();
        String versionInfo = resultMap.get("versionInfo");
        final String updateFlg = resultMap.get("updateFlg");
        if (updateFlg != null
                && updateFlg.equals("0")) {
            handleLoginResult(resultMap);
        } else {
            if (!TextUtils.isEmpty(versionInfo)) {
                try {
                    JSONObject jsonObject = new JSONObject(versionInfo);
                    // A missing type becomes 0 and falls through to handleLoginResult.
                    int type = jsonObject.optInt("type", 0);
                    downloadUrl = jsonObject.optString("url", "");
                    String verssion = jsonObject.optString("verssion", "");
                    String description = jsonObject.optString("description", "");
                    // Both an empty description and the literal text "null" are replaced with the
                    // default prompt.
                    if (TextUtils.isEmpty(description) || description.equals("null")) {
                        description = "发现新版本，建议升级！";
                    }
                    PrefsHelper prefs = new PrefsHelper(this, "PUBLIC_PARAMS");
                    // "" + type turns the int into text for the comparison; for example, 2 becomes
                    // "2".
                    if ("2".equals("" + type) && !verssion.equals(prefs.getString("latestVersion"))) {
                        PopupView.createUpdateDialog(this, downloadUrl, description, verssion, false,
                                new LoginPopupCallback(this, resultMap)).show();
                    } else if ("2".equals("" + type) && verssion.equals(prefs.getString("latestVersion"))) {
                        if (prefs.getInt("appUpdateStadus", 0) != 1) {
                            PopupView.createUpdateDialog(this, downloadUrl, description, verssion, false,
                                    new LoginPopupCallbackAlt(this, resultMap)).show();
                        } else {
                            handleLoginResult(resultMap);
                        }
                    } else if ("1".equals("" + type)) {
                        // Request code 10 ties the confirm button to notifySuccess. This branch
                        // does not call handleLoginResult.
                        showConfirmDialog(activity, description, "更新", 10, "马上升级", "取消", false);
                    } else {
                        handleLoginResult(resultMap);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                handleLoginResult(resultMap);
            }

        }
    }

    void handleLoginResult(HashMap<String, String> resultMap) {
        if ("S".equals(resultMap.get("transStat"))) {
            loginPrefs.putBoolean("isFirstTime", true);
            // Only the login id is kept. The stored password and the field are both cleared.
            loginPrefs.putString("meihao_loginId", userIdEdit.getText().toString());
            loginPrefs.putString("password", "");
            passwordEdit.setText("");
            userSession = UserSession.getInstance();
            userSession.setCertId(resultMap.get("certId"));
            userSession.setUserName(resultMap.get("userName"));
            userSession.setUserId(resultMap.get("userId"));
            userSession.setToken(resultMap.get("token"));
            userSession.setUserMp(resultMap.get("userMp"));
            // The concatenation turns a missing hotline into the text "null".
            userSession.setHotline("" + resultMap.get("hotline"));
            userSession.setAuthenticStat(resultMap.get("authenticStat"));
            Intent jumpIntent2 = new Intent();
            jumpIntent2.setClass(activity, MainActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses a MainActivity already in the task and removes the
            // activities above it. Login then finishes.
            jumpIntent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(jumpIntent2);
            finish();
        } else {
            showSingleButtonDialog(this, resultMap.get("respMsg"), "提示", 0, "确定");
        }
    }

    @Override
    public void onSuccess(HashMap<String, String> resultMap, int requestCode) {
        super.onSuccess(resultMap, requestCode);
        dismissProgress();

        checkVersion(resultMap);
    }

    @Override
    public void notifySuccess(int requestCode) {
        super.notifySuccess(requestCode);
        // Only the upgrade confirm dialog (code 10) opens the download address.
        if (requestCode == 10) {
            try {
                // 用浏览器打开下载地址
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(downloadUrl);
                intent.setData(content_url);
                startActivity(intent);
            } catch (Exception e) {
                showSingleButtonDialog(this, "无效的地址", "提示",
                        5, "确定");
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Back exits the whole app, not just this screen, and the key event is consumed.
            PaykeeApp.getInstance().exitApp();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void resetRequestState() {
        super.resetRequestState();
        // Also dismisses the login progress dialog when the base class resets request state.
        dismissProgress();
    }
}
