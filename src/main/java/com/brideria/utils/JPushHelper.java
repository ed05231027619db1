/*
 * Starts the JPush push service with its debug logging switched off.
 */
package com.brideria.utils;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

public class JPushHelper {

    public static void initJPush(Context context) {
        JPushInterface.setDebugMode(false);
        JPushInterface.init(context);
    }
}
