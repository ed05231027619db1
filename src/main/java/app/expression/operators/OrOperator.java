/*
 * Logical or for "||" and "or" at precedence 10; unlike and, both operands are always evaluated
 * first, so an error on the right surfaces even when the left is true, and both must have
 * Value.TYPE_BOOLEAN.
 */
package app.expression.operators;

import app.error.ScriptException;
import app.expr.Value;
import app.expr.ValueFunction;
import app.expr.VariableResolver;
import java.util.List;

public class OrOperator extends Operator implements ValueFunction {
	
	private static final long serialVersionUID = 1L;

	public OrOperator() {
		super.addName("||");
		super.addName("or");
		super.setPrecedence(10);
		super.setStrict(false);
	}
	
	public OrOperator(List args) {
		super.setArgs(args);
	}
	
	@Override
	public Value apply(VariableResolver resolver) throws ScriptException {
		Value v1 = super.getArg(0).apply(resolver);
		Value v2 = super.getArg(1).apply(resolver);
		// 类型7为boolean
		if( v1.hasType(Value.TYPE_BOOLEAN) && v2.hasType(Value.TYPE_BOOLEAN) ) {
			return new Value(new Boolean(v1.asBoolean() || v2.asBoolean()));
		} else {
			throw new ScriptException("“or”逻辑计算要求两方都是boolean类型。");
		}
	}
	
	@Override
	public String toExpressionString() {
		return translate("||", args);
	}
	
}
