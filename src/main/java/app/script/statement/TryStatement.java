package app.script.statement;

import app.parser.CodeParser;
import app.parser.ScriptLog;
import app.parser.UnknownCode;
import app.vm.VirtualMachine;

/**
 * Runs the try body; an engine error in it runs the catch body instead, or goes on up when there
 * is none. The finally body always runs. A return value of a body is passed up, the finally one
 * first.
 */
public class TryStatement extends UnknownCode {

	CodeParser tryBody;
	CodeParser catchBody;
	CodeParser finallyBody;

	public TryStatement(CodeParser tryBody, CodeParser catchBody, CodeParser finallyBody) {
		super("try");
		this.tryBody = tryBody;
		this.catchBody = catchBody;
		this.finallyBody = finallyBody;
	}

	public Object invoke(VirtualMachine vm) {
		Object result = null;
		try {
			result = tryBody.invoke(vm);
		} catch (RuntimeException ex) {
			if (catchBody == null) {
				throw ex;
			}
			ScriptLog.debug("try", "catch " + ex);
			result = catchBody.invoke(vm);
		} finally {
			if (finallyBody != null) {
				Object last = finallyBody.invoke(vm);
				result = last != null ? last : result;
			}
		}
		return result;
	}

}
