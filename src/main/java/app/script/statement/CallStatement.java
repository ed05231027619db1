/*
 * Statement for a line that is only an expression: it is parsed once in the constructor, and on
 * invoke it is evaluated with its value discarded.
 */
package app.script.statement;

import app.expr.ValueFunction;
import app.expression.ExpressionParser;
import app.parser.ExprText;
import app.parser.ScriptLog;
import app.parser.Script;
import app.parser.UnknownCode;
import app.vm.VirtualMachine;

public class CallStatement extends UnknownCode {

	ValueFunction invocation;

	public CallStatement(Script script, String callLine) {
		// parse function call
		ExpressionParser expr = new ExpressionParser(ExprText.normalize(callLine), script.getFunctions());
		invocation = expr;
	}
	
	public Object invoke(VirtualMachine vm) {
		if ( ScriptLog.isDebug() ) ScriptLog.debug("cal", "call " + ScriptLog.format(invocation));
		invocation.apply(vm);
		// Always null, so the enclosing block carries on to its next statement.
		return null;
	}
	
}
