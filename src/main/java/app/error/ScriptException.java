/*
 * Script-level error extending FunctionException; its constructors forward message and optional
 * cause unchanged.
 */
package app.error;

import app.expr.FunctionException;

public class ScriptException extends FunctionException {
	private static final long serialVersionUID = 1L;

	public ScriptException(String msg) {
		super(msg);
	}

	public ScriptException(String msg, Exception e) {
		super(msg, e);
	}

}
