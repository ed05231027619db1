/*
 * Drives each text watcher through an EditText by setting, appending and deleting text, then
 * checks the regrouped text and the cursor. Card numbers are grouped by four, phone numbers as
 * 3-4-4, and amounts are cut to two decimals.
 */
package com.brideria.view;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.brideria.utils.AmountTextWatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NumberWatchersTest {

	/**
	 * JUnit creates a fresh instance for each test, so each test adds its watcher to a new
	 * EditText and watchers never stack.
	 */
	private final EditText edit = new EditText(RuntimeEnvironment.getApplication());

	@Test
	public void cardNumberIsGroupedByFour() {
		edit.addTextChangedListener(new CardNumberWatcher(edit));
		edit.setText("622202123456789");
		assertEquals("6222 0212 3456 789", edit.getText().toString());
		edit.append("01");
		// Appending regroups, so the 16th digit closes the fourth group and the 17th opens a
		// fifth.
		assertEquals("6222 0212 3456 7890 1", edit.getText().toString());
		edit.setSelection(5);
		// deleting the digit before a space regroups the rest; the cursor stays after the same digit
		edit.getText().delete(3, 4);
		assertEquals("6220 2123 4567 8901", edit.getText().toString());
		// The cursor ends at 3, right after the digit that came before the deleted one.
		assertEquals(3, edit.getSelectionEnd());
	}

	@Test
	public void phoneIsGroupedThreeFourFour() {
		edit.addTextChangedListener(new PhoneTextWatcher(edit));
		edit.setText("13800138000");
		assertEquals("138 0013 8000", edit.getText().toString());
		edit.setText("138 00");
		// A partial number that is already grouped is left as it is.
		assertEquals("138 00", edit.getText().toString());
		edit.setText("1380");
		// A fourth digit gets the space after the first three.
		assertEquals("138 0", edit.getText().toString());
	}

	@Test
	public void amountKeepsTwoDecimals() {
		edit.addTextChangedListener(new AmountTextWatcher());
		edit.setText("12.345");
		// The third decimal is dropped, not rounded: 12.345 becomes 12.34.
		assertEquals("12.34", edit.getText().toString());
		edit.setText(".5");
		// A leading dot gets a 0 in front of it.
		assertEquals("0.5", edit.getText().toString());
	}
}
