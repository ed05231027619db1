// Small replacement for the codbking date picker (not served by any registry), written from the
// app's callers: handed the picked date.
package com.codbking.widget;

import java.util.Date;

public interface OnSureLisener {
	void onSure(Date date);
}
