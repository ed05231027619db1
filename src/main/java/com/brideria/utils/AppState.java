/*
 * Process-wide holder of the login flag and session token, created lazily on the first getInstance
 * call, with a helper that opens the private "tty_data" preferences. The token and flag live only
 * in memory, so they are lost when the process ends.
 */
package com.brideria.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppState {

    private static AppState instance;

    public static String PAY_CHANNEL = "chinapnr";

    public static final String NO_NETWORK_TEXT="网络未连接";

    private boolean loggedIn;


    private String token;

    public static AppState getInstance() {
        if (instance == null) {
            instance = new AppState();
        }
        return instance;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public SharedPreferences getPrefs(Context context){
        return context.getSharedPreferences("tty_data",Context.MODE_PRIVATE);
    }

    public boolean getLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }
}
