/*
 * Statement for "return expr": the expression is parsed once, and invoke returns its value, which
 * makes enclosing blocks and loops stop and pass it up.
 */
package app.script.statement;

import app.expr.Value;
import app.expr.ValueFunction;
import app.expression.ExpressionParser;
import app.parser.ExprText;
import app.parser.ScriptLog;
import app.parser.Script;
import app.parser.UnknownCode;
import app.vm.VirtualMachine;

import java.util.List;

public class ReturnStatement extends UnknownCode {
	
	ValueFunction expr;
	List parts;
	
	public ReturnStatement(Script script, String line) {
		try {
			expr = new ExpressionParser(ExprText.normalize(line), script.getFunctions());
		} catch ( Exception ex ) {
			ScriptLog.error("rtn", "<return>" + line);
		}
	}

	public Object invoke(VirtualMachine vm) {
		// expr stays null when parsing threw, and null lets the enclosing block carry on.
		if ( expr == null ) {
			return null;
		}
		Value val = expr.apply(vm);
		if ( ScriptLog.isDebug() ) {
			ScriptLog.debug("rtn", ScriptLog.format(expr) + " = " + val.getValue());
		}
		
		// A null value is returned as null, so callers that stop on non-null results continue past
		// it.
		return val.getValue(); 
	}

}
