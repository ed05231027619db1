/*
 * Subtype of EngineException for execution errors; constructors only pass message and cause up.
 */
package app.error;

public class ExecutionException extends EngineException {
	private static final long serialVersionUID = 1L;

	public ExecutionException(String msg) {
		super(msg);
	}

	public ExecutionException(String msg, Exception e) {
		super(msg, e);
	}
}
