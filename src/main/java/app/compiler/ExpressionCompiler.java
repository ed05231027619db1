package app.compiler;

import app.expr.ValueFunction;
import app.expression.ExpressionParser;
import app.expression.OperatorRegistry;
import app.parser.ExprText;
import app.script.statement.NewArrayExpr;

import java.util.HashMap;

/**
 * Compiles expression text into a function of a VariableResolver. Script functions need a
 * VirtualMachine, so only operators and method calls on values are callable here.
 */
public class ExpressionCompiler {

	static {
		// as in Script, so arrays can be created with "new"
		OperatorRegistry.register(new NewArrayExpr());
	}

	public ValueFunction compile(String text) {
		return new ExpressionParser(ExprText.normalize(text), new HashMap());
	}
}
