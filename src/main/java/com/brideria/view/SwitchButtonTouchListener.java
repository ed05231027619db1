package com.brideria.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Leaves every touch to SwitchButton.onTouchEvent, which drags and toggles the switch.
 */
class SwitchButtonTouchListener implements View.OnTouchListener {

	final SwitchButton button;

	SwitchButtonTouchListener(SwitchButton button) {
		this.button = button;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
}
