/*
 * Callback passing the wheel and its old and new current item.
 */
package com.brideria.widget;

/**
 * 滚轮当前项改变时回调。
 */
public interface WheelChangeListener {
	void onWheelChanged(WheelView wheel, int oldValue, int newValue);
}
