/*
 * Console logging: debug prints only while VirtualMachine's shared level is MODE_NORMAL, and error
 * always prints. format puts a function's text on one line, turning tabs and newlines into spaces
 * and dropping carriage returns.
 */
package app.parser;

import app.expr.ValueFunction;
import app.vm.VirtualMachine;

public class ScriptLog {
	public static boolean isDebug() {
		return VirtualMachine.getLevel() == VirtualMachine.MODE_NORMAL;
	}

	public static void debug(String type,String content) {
		if (isDebug()) {
			System.out.println("HF/RUN<" + type + ">: " + content);
		}
	}

	public static void error(String type, String content) {
		System.out.println("HF/ERR<" + type + ">: " + content);
	}
	public static String format(ValueFunction v){
		return v.toString().replaceAll("\t", " ").replaceAll("\n", " ").replaceAll("\r", "");
	}
}
