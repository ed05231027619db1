/*
 * Checks script text when constructed: a running count of opening minus closing brackets must
 * never drop below zero, and single quotes must pair up. Either failure throws SyntaxException;
 * once built, apply returns null.
 */
package app.context;

import app.error.ScriptException;
import app.error.SyntaxException;
import app.expr.Value;
import app.expr.ValueFunction;
import app.expr.VariableResolver;

public class BracketChecker implements ValueFunction {
	public BracketChecker(String content) throws Exception {
		int depth = 0;
		int length = content.length();
		for (int i = 0; i < length; i++) {
			char ch = content.charAt(i);
			if (ch == '(' || ch == '[' || ch == '{') {
				depth++;
			} else if (ch == ')' || ch == ']' || ch == '}') {
				depth--;
			}
			// One counter serves all three bracket kinds, so only the running count matters: ")("
			// fails on its first character.
			if (depth < 0) {
				throw new SyntaxException("");
			}
		}
		// every single quote must be closed by a following one
		int index = content.indexOf('\'');
		while(index>=0){
			int close = content.indexOf('\'',index+1);
			if(close<0){
				throw new SyntaxException("");
			}
			index = content.indexOf('\'',close+1);
		}
	}
	public Value apply(VariableResolver context) throws ScriptException {
		return null;
	}
}
