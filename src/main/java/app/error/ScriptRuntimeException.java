/*
 * Unchecked error extending RuntimeException, so throwers need not declare it; constructors only
 * forward message and cause.
 */
package app.error;

public class ScriptRuntimeException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public ScriptRuntimeException(String msg) {
		super(msg);
	}

	public ScriptRuntimeException(String msg, Exception e) {
		super(msg, e);
	}
}
