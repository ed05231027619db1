/*
 * Tokenizer callback that accepts only text starting with a word followed by "[": it keeps the
 * word, then each comma-separated piece at depth one, and stops at the closing "]". Any other
 * first two tokens make the result null and end tokenizing.
 */
package app.parser;

import java.util.ArrayList;
import java.util.List;

class ArrayLiteralCollector extends Tokenizer {
	int arrayStart;
	List items = new ArrayList();
	boolean inArray = false;
	ArrayLiteralCollector(String source) {
		super(source);
	}
	public void onToken() {
		int count = tokenCount();
		if (count == 1) {
			if (tokenType == TYPE_WORD) {
				items.add(tokenText);
			} else {
				items = null;
				stop();
			}
		} else if (count == 2) {
			if (tokenType==TYPE_BRACKET&&"[".equals(tokenText)&&depth==1) {
				inArray = true;
				arrayStart = tokenStart;
			} else {
				items = null;
				stop();
			}
		} else if (tokenType == TYPE_BRACKET&&"]".equals(tokenText)&&depth==0) {
			inArray = false;
			// For "arr[1, 2]" the result is "arr", "1", " 2": pieces keep their surrounding
			// spaces.
			items.add(source.substring(arrayStart,tokenStart-1));
			stop();
		} else if (inArray&&lastType==TYPE_SEPARATOR&&",".equals(tokenText)&&depth==1) {
			items.add(source.substring(arrayStart,tokenStart-1));
			arrayStart = tokenStart;
		}
	}
	public Object getResult() {
		return items;
	}
}
