/*
 * Numeric < at precedence 50; both operands are evaluated before the type check, and a non-numeric
 * side raises a ScriptException quoting both raw values.
 */
package app.expression.operators;

import app.error.ScriptException;
import app.expr.Value;
import app.expr.ValueFunction;
import app.expr.VariableResolver;
import java.util.List;

public class LessThanOperator extends Operator implements ValueFunction {
	
	public LessThanOperator() {
		super.addName("<");
		super.addName("");
		super.setPrecedence(50);
		super.setStrict(false);
	}
	
	public LessThanOperator(List args) {
		super.setArgs(args);
	}
	
	@Override
	public Value apply(VariableResolver resolver) throws ScriptException {
		Value value;
		Value v1 = super.getArg(0).apply(resolver);
		Value v2 = super.getArg(1).apply(resolver);
		if(v1.isNumber() && v2.isNumber()) {
			// compareTo yields -1 only when the left is strictly smaller, so 1.9 < 2 is true and
			// 2.0 < 2 is false.
			value = new Value(new Boolean(v1.asDecimal().compareTo(v2.asDecimal()) == -1));
		} else {
			throw new ScriptException("“小于”逻辑计算要求两方都是数字类型。 v1 = " + v1.getValue() + "" + v2.getValue());
		}
		return value;
	}
	
	@Override
	public String toExpressionString() {
		return translate("<", args);
	}
}
