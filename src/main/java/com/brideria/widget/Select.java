/*
 * A TextView acting as a select box. Options are parallel code and label lists; the field shows
 * the chosen label. A tap opens a single-choice dialog, and picking from it is the only path that
 * notifies the listener.
 */
package com.brideria.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉选择框：每个选项有代码和显示文字。Shows the chosen label; a tap opens the list titled with
 * setTitle. Like an HTML select, the first option added is chosen until another is.
 */
public class Select extends TextView implements View.OnClickListener {

	public interface SelectListener {
		void onSelect(int index);
	}

	private final List<String> codes = new ArrayList<String>();
	private final List<String> labels = new ArrayList<String>();
	private String title;
	/**
	 * -1 means nothing chosen, which holds only until the first option is added.
	 */
	private int selected = -1;
	private SelectListener listener;

	public Select(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	public void setTitle(String title) {
		this.title = title;
		// The title stands in as the field's text only while there are no options.
		if (selected < 0) {
			setText(title);
		}
	}

	public void addOption(String code, String label) {
		codes.add(code);
		labels.add(label);
		if (selected < 0) {
			// Selects the first option without notifying the listener; later additions leave the
			// choice alone.
			select(0);
		}
	}

	public void setSelected(String code) {
		// An unknown code is ignored; with duplicate codes, the first match wins.
		int index = codes.indexOf(code);
		if (index >= 0) {
			select(index);
		}
	}

	/** The chosen option's code, or "" while there are no options. */
	public String getSelectedCode() {
		return selected < 0 ? "" : codes.get(selected);
	}

	public void setOnItemSelected(SelectListener listener) {
		this.listener = listener;
	}

	private void select(int index) {
		selected = index;
		// Updates the shown label only; the listener is called from the dialog, not here.
		setText(labels.get(index));
	}

	@Override
	public void onClick(View v) {
		// With no options there is nothing to pick, so no dialog opens.
		if (labels.isEmpty()) {
			return;
		}
		// The current choice is pre-checked in the dialog.
		new AlertDialog.Builder(getContext()).setTitle(title)
				.setSingleChoiceItems(labels.toArray(new String[labels.size()]), selected,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								select(which);
								if (listener != null) {
									// The listener gets the index; getSelectedCode gives the
									// matching code.
									listener.onSelect(which);
								}
							}
						})
				.show();
	}
}
