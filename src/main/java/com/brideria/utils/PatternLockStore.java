/*
 * Stores a single unlock pattern in the app's default shared preferences and compares drawn
 * patterns against it. A pattern is handled as a list of grid cells. toPatternString turns each
 * cell into the index row*3+column and renders the bytes as text such as "[0, 4, 8]", and
 * toPatternList parses that text back into cells. The constructor must run before any instance
 * method, since it fills the static preferences that saving, reading, checking and clearing all
 * share.
 */
package com.brideria.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.brideria.view.LockPatternView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

//密码或手势锁工具类

public class PatternLockStore {

	private final static String LOCK_PWD_KEY = "lock_pwd";

	/**
	 * Static, so each new instance replaces the context and preferences that every instance uses.
	 */
	private static Context context;
	private static SharedPreferences preferences;

	public PatternLockStore(Context ctx){
		this.context = ctx;
		preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
	}

	public static List<LockPatternView.PatternCell> toPatternList(String cellString) {
		List<LockPatternView.PatternCell> res = new ArrayList<LockPatternView.PatternCell>();
		String inner = cellString.replace("[", "").replace("]", "").trim();
		// An empty string or "[]" yields no parts, so the result is an empty list rather than a
		// parse error.
		String[] parts = inner.length() == 0 ? new String[0] : inner.split(",");
		for (int i = 0; i < parts.length; i ++) {
			int b = Integer.parseInt(parts[i].trim());
			// Each cell index b maps to a cell on a 3-column grid: row b / 3, column b % 3. For example,
			// 5 gives row 1, column 2.
			res.add(LockPatternView.PatternCell.of(b / 3, b % 3));
		}
		return res;
	}

	public static String toPatternString(List<LockPatternView.PatternCell> pattern) {
		// Null becomes the empty string, which clearPattern stores and checkPattern reads as "no
		// saved pattern"; an empty list gives "[]" instead.
		if (pattern == null) {
			return "";
		}
		int patternSize = pattern.size();
		byte[] res = new byte[patternSize];
		for (int i = 0; i < patternSize; i ++) {
			LockPatternView.PatternCell cell = pattern.get(i);
			res[i] = (byte) (cell.getRow() * 3 + cell.getColumn());
		}
		return Arrays.toString(res);
	}

	public void savePattern(List<LockPatternView.PatternCell> pattern) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(LOCK_PWD_KEY, toPatternString(pattern));
		editor.commit();
	}

	public String getSavedPattern() {
		return preferences.getString(LOCK_PWD_KEY, "");
	}

	/**
	 * Returns -1 when no pattern is saved, 1 when the drawn pattern's string equals the saved one,
	 * and 0 otherwise.
	 */
	public int checkPattern(List<LockPatternView.PatternCell> pattern) {

		String SavedPString = getSavedPattern();

		if (!SavedPString.equals("")){

			if (SavedPString.equals(toPatternString(pattern))) {

				return 1;

			}else{

				return 0;

			}

		}else{

			return -1;

		}

	}

	//清空记录
	public void clearPattern() {

		savePattern(null);

	}



}
