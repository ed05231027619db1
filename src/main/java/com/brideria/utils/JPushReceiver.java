/*
 * Routes a tapped push notification to a screen and ignores every other broadcast. A user with no
 * stored phone goes to login. Otherwise the "onbackground" preferences decide: after five or more
 * minutes in the background the user must unlock by gesture, or log in if no gesture is set, while
 * a shorter absence opens the main screen. If the background flag is not set, no screen opens.
 */
package com.brideria.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.brideria.activity.LoginActivity;
import com.brideria.activity.MainActivity;
import com.brideria.activity.UnlockGesturePasswordActivity;
import com.brideria.user.UserSession;

public class JPushReceiver extends BroadcastReceiver {


    public JPushReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();

        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            PrefsHelper prefsHelper = new PrefsHelper(context, "onbackground");

            // A null or empty session phone counts as logged out.
            boolean notLoggedIn = UserSession.getInstance().getPhone() == null || UserSession.getInstance().getPhone().length() <= 0;
            if (notLoggedIn) {
                openLogin(context, bundle);
                return;
            }

            boolean isOut = prefsHelper.getBoolean("OUT", false);
            String outTime = prefsHelper.getString("outTime");
            boolean isNeedGesture = false;
            // 在后台超过5分钟需要重新验证
            if (isOut) {
                if (outTime != null) {
                    // outTime holds epoch milliseconds as text; a non-numeric value makes
                    // Long.valueOf throw NumberFormatException.
                    long time = System.currentTimeMillis() - Long.valueOf(outTime);
                    if (time >= 5 * 60 * 1000) {
                        isNeedGesture = true;

                        // Clearing OUT means a later tap neither asks for the gesture again nor
                        // routes below until the flag is set again.
                        prefsHelper.putBoolean("OUT", false);
                        prefsHelper.putBoolean("HOMEOUT", false);
                    }
                }
            }
            if (isNeedGesture) {
                boolean hasGesture = hasGesture(context);
                if (hasGesture) {
                    openGesture(context);
                } else {
                    openLogin(context, bundle);
                }
                return;
            }

            // Reached when the absence was under five minutes or no time was stored.
            if (isBackgroundOut(context)) {
                routeWithExtras(context,bundle);
            }
        }
    }

    private void routeWithExtras(Context context, Bundle bundle) {
        boolean notLoggedIn = UserSession.getInstance().getPhone() == null || UserSession.getInstance().getPhone().length() <= 0;
        if (notLoggedIn) {
            openLogin(context, bundle);
        } else {
            openMain(context, bundle);
        }
    }

    private void openMain(Context context, Bundle bundle) {
        Intent openMain = new Intent(context, MainActivity.class);
        // The notification's extras are forwarded to the opened screen; openGesture forwards none.
        openMain.putExtras(bundle);

        // A receiver has no activity task, so NEW_TASK is needed to start an activity, and
        // CLEAR_TOP drops any screens above an existing instance.
        openMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(openMain);
    }

    private void openLogin(Context context, Bundle bundle) {
        Intent loginIntent = new Intent(context, LoginActivity.class);
        loginIntent.putExtras(bundle);

        loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(loginIntent);
    }

    private void openGesture(Context context) {
        Intent gestureIntent = new Intent(context, UnlockGesturePasswordActivity.class);
        gestureIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(gestureIntent);
    }

    private boolean isBackgroundOut(Context context) {
        PrefsHelper polish = new PrefsHelper(context, "onbackground");
        return polish.getBoolean("OUT", false);
    }

    private boolean hasGesture(Context context) {
        PrefsHelper hasgesturePref=new PrefsHelper(context, "gestrue");
        // The gesture flag is kept per user in the "gestrue" preferences, under the user id
        // followed by "have_gestrue".
        return hasgesturePref.getBoolean(UserSession.getInstance().getUserId() + "have_gestrue", false);
    }
}
