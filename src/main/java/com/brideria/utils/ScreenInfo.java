/*
 * Returns the current display's width and height in pixels as a map keyed "screenWidth" and
 * "screenHeight", read fresh from the context's resources on each call.
 */
package com.brideria.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import java.util.HashMap;

public class ScreenInfo {

    /**
     * 获得屏幕宽度和高度
     */
    public static HashMap<String, Integer> getScreenSize(Context context) {
        HashMap<String, Integer> screenMap = new HashMap<String, Integer>(2);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        screenMap.put("screenWidth", screenWidth);
        screenMap.put("screenHeight", screenHeight);
        return screenMap;
    }
}
