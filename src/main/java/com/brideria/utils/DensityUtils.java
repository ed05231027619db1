/*
 * Converts between dp or sp and pixels using the density factors held by ScreenMetrics, which must
 * already be filled in. Adding 0.5 before the int cast rounds positive values to the nearest whole
 * pixel: 15 dp at density 1.5 is 22.5 + 0.5, which gives 23.
 */
package com.brideria.utils;

/****************************************************
 * desc   : DisplayUtils for Density, ScaledDensity etc.
 ****************************************************/
public class DensityUtils {

    public static int dpToPx(float dp) {
        return (int) (dp * ScreenMetrics.getInstance().density + 0.5f);
    }

    public static int pxToDp(float px) {
        return (int) (px / ScreenMetrics.getInstance().density + 0.5f);
    }

    // will scale based on the screen preferences
    public static int spToPx(float sp) {
        return (int) (sp * ScreenMetrics.getInstance().scaledDensity + 0.5f);
    }

    public static int pxToSp(float px) {
        return (int) (px / ScreenMetrics.getInstance().scaledDensity + 0.5f);
    }
}
