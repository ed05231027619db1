/*
 * Unchecked syntax error; BracketChecker throws it when brackets or quotes do not balance.
 */
package app.error;

public class SyntaxException extends ScriptRuntimeException {
	private static final long serialVersionUID = 1L;

	public SyntaxException(String msg) {
		super(msg);
	}

	public SyntaxException(String msg, Exception e) {
		super(msg, e);
	}
}
