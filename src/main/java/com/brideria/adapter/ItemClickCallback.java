/*
 * Row-click callback. Each click listener shown here passes null for value.
 */
package com.brideria.adapter;

import android.view.View;

public interface ItemClickCallback {
    void onItemClick(View view, String value);
}
