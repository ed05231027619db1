/*
 * Shows toasts through one shared Toast, so a new message replaces the text of the current one
 * rather than queuing another. A null activity or message does nothing.
 */
package com.brideria.utils;

import android.app.Activity;
import android.widget.Toast;

public class ToastUtils 
{
    public static Toast currentToast;

    /**
     * 弹出提示
     * @param act
     * @param warning 弹出的提示消息
     * @param duration toast显示时长。最短2秒
     */
    public static void showToast(Activity act, String warning, int duration)
    {
		if (act == null || warning == null) {
			return;
		}
		if (duration < 2000) {
			duration = 2000;
		}
		// Durations below 2000 ms become 2000 and give a short toast; anything longer, for example
		// 3000, gives a long one.
		int length = duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
		if (act != null && warning != null) {
			if (currentToast == null) {
				currentToast = Toast.makeText(act, warning, length);
			} else {
				currentToast.setText(warning);
				currentToast.setDuration(length);
			}
			currentToast.show();
		}
	}
}
