/*
 * Engine-level error that only passes a message and optional cause on to VariableException.
 */
package app.error;

import app.expr.VariableException;

public class EngineException extends VariableException {
	private static final long serialVersionUID = 1L;

	public EngineException(String msg) {
		super(msg);
	}

	public EngineException(String msg, Exception e) {
		super(msg, e);
	}
}
