/*
 * A callback that receives a view and a string field when an item is selected.
 */
package com.brideria.view.listener;

import android.view.View;

public interface OnItemSelectedListener {
	
	void onItemSelected(View v, String field);

}
