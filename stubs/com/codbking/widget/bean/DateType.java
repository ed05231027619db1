// Small replacement for the codbking date picker (not served by any registry), written from the
// app's callers: which fields the dialog offers, the year alone or the year and month.
package com.codbking.widget.bean;

public enum DateType {
	TYPE_Y, TYPE_YM
}
