/*
 * Caches display measurements in one shared instance and finds the status bar height.
 * updateMetrics copies width, height and density values from the context's DisplayMetrics. The
 * fields stay zero until it runs, and it must be called again after the display changes. The
 * status bar height is kept in a static field that getStatusBarHeight refreshes and
 * setStatusBarHeight overwrites.
 */
package com.brideria.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import java.lang.reflect.Field;

public class ScreenMetrics 
{
	static final ScreenMetrics INSTANCE = new ScreenMetrics();

	/** * 屏幕宽度 */
	public int screenWidth;
	/** * 屏幕高度 */
	public int screenHeight;
	/** * 屏幕点密度 */
	public float density;
	/** * 缩放因子 */
	public float scaledDensity;
	/** * 屏幕点密度 */
	public int densityDpi;
	/** * 屏幕X轴DPI */
	public float xdpi;
	/** * 屏幕Y轴DPI */
	public float ydpi;
	/** * 状态栏高度 */
	public static int statusBarHeight = 0;

	private ScreenMetrics()
	{
	}

	public static void updateMetrics(Context context) 
	{
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		INSTANCE.screenWidth = metrics.widthPixels;
		INSTANCE.screenHeight = metrics.heightPixels;
		INSTANCE.density = metrics.density;
		INSTANCE.scaledDensity = metrics.scaledDensity;
		INSTANCE.densityDpi = metrics.densityDpi;
		INSTANCE.xdpi = metrics.xdpi;
		INSTANCE.ydpi = metrics.ydpi;
	}
	/** * 获取状态栏高度 */
	public static int getStatusBarHeight(Activity activity) {
        Rect frame = new Rect();
        // Once the window is laid out, the top of the visible window frame equals the status bar
        // height; before that it is 0.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        statusBarHeight = frame.top;
        if (statusBarHeight == 0) {
            try {
            	// When the frame gives 0, the height is read through reflection from the
            	// platform's internal dimension resource. Any failure is printed and leaves the
            	// height at 0.
            	Class<?> c = Class.forName("com.android.internal.R$dimen");
    			Object obj = c.newInstance();
                Field field = c.getField("status_bar_height");
                
                int x = Integer.parseInt(field.get(obj).toString());
                statusBarHeight = activity.getResources().getDimensionPixelSize(x);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return statusBarHeight;

    }
    /** * 设置状态栏高度 */
    @SuppressWarnings("static-access")
	public static void setStatusBarHeight(int height){
    	// Writes the static field through the instance, so the change reaches all readers.
    	getInstance().statusBarHeight = height;
    }
	
	public static ScreenMetrics getInstance() 
	{
		return INSTANCE;
	}

}
