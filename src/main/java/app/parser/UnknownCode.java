/*
 * Holds unrecognised code text, trimmed; toString returns it, and invoking only logs a debug line
 * and returns null.
 */
package app.parser;

import app.vm.Invocable;
import app.vm.VirtualMachine;

public class UnknownCode implements Invocable {
	String code;
	public UnknownCode() {
	}

	public UnknownCode(String code) {
		this.code = code.trim();
	}

	public String toString() {
		return code;
	}

	public Object invoke(VirtualMachine context) {
		ScriptLog.debug("err", "unknown code");
		return null;
	}
}
