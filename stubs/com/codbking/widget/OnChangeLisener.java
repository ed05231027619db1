// Small replacement for the codbking date picker (not served by any registry), written from the
// app's callers: told of each change of the date being picked.
package com.codbking.widget;

import java.util.Date;

public interface OnChangeLisener {
	void onChanged(Date date);
}
