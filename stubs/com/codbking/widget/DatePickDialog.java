// Small replacement for the codbking date picker (not served by any registry), written from the
// app's callers: a dialog with a year wheel (and a month wheel for TYPE_YM) that starts at today,
// shows the date in the message format, and hands the date to its listener on confirm.
package com.codbking.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.codbking.widget.bean.DateType;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DatePickDialog extends Dialog implements NumberPicker.OnValueChangeListener {
	private int yearLimit = 10;
	private DateType type = DateType.TYPE_YM;
	private String messageFormat = "yyyy-MM";
	private OnChangeLisener changeLisener;
	private OnSureLisener sureLisener;
	private final Calendar picked = Calendar.getInstance();
	private NumberPicker yearPicker, monthPicker;
	private TextView messageView;

	public DatePickDialog(Context context) {
		super(context);
	}

	/** The years offered: this many before and after the current year. */
	public void setYearLimt(int yearLimit) {
		this.yearLimit = yearLimit;
	}

	public void setType(DateType type) {
		this.type = type;
	}

	public void setMessageFormat(String messageFormat) {
		this.messageFormat = messageFormat;
	}

	public void setOnChangeLisener(OnChangeLisener changeLisener) {
		this.changeLisener = changeLisener;
	}

	public void setOnSureLisener(OnSureLisener sureLisener) {
		this.sureLisener = sureLisener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Context context = getContext();
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		messageView = new TextView(context);
		messageView.setGravity(Gravity.CENTER);
		root.addView(messageView);

		LinearLayout wheels = new LinearLayout(context);
		wheels.setGravity(Gravity.CENTER);
		int year = picked.get(Calendar.YEAR);
		yearPicker = wheel(wheels, year - yearLimit, year + yearLimit, year);
		if (type == DateType.TYPE_YM) {
			monthPicker = wheel(wheels, 1, 12, picked.get(Calendar.MONTH) + 1);
		}
		root.addView(wheels);

		LinearLayout buttons = new LinearLayout(context);
		Button cancel = new Button(context);
		cancel.setText("取消");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		Button sure = new Button(context);
		sure.setText("确定");
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (sureLisener != null) {
					sureLisener.onSure(date());
				}
			}
		});
		buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(sure, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons);
		setContentView(root);
		showMessage();
	}

	private NumberPicker wheel(LinearLayout parent, int min, int max, int value) {
		NumberPicker picker = new NumberPicker(getContext());
		picker.setMinValue(min);
		picker.setMaxValue(max);
		picker.setValue(value);
		picker.setOnValueChangedListener(this);
		parent.addView(picker);
		return picker;
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		showMessage();
		if (changeLisener != null) {
			changeLisener.onChanged(date());
		}
	}

	/** The first day of the picked year, or of the picked month for TYPE_YM. */
	private Date date() {
		picked.clear();
		picked.set(yearPicker.getValue(), monthPicker == null ? 0 : monthPicker.getValue() - 1, 1);
		return picked.getTime();
	}

	private void showMessage() {
		messageView.setText(new SimpleDateFormat(messageFormat).format(date()));
	}
}
