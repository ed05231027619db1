/*
 * Holds PatternCell, an immutable row and column pair made only through of(); callers keep both
 * values within 0 to 2.
 */
package com.brideria.view;

/**
 * 手势图案的格子：3×3 网格中的行与列（0-2）。PatternLockStore 以它存取手势。
 */
public class LockPatternView {

	public static class PatternCell {

		private final int row;
		private final int column;

		private PatternCell(int row, int column) {
			this.row = row;
			this.column = column;
		}

		public static PatternCell of(int row, int column) {
			return new PatternCell(row, column);
		}

		public int getRow() {
			return row;
		}

		public int getColumn() {
			return column;
		}
	}
}
