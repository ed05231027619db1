/*
 * Short-circuit logical and, registered as both "&&" and "and" with precedence 10: the right
 * operand is evaluated only when the left one is not a false value of type 7, and a result is then
 * produced only if both sides have Value.TYPE_BOOLEAN.
 */
package app.expression.operators;

import app.error.ScriptException;
import app.expr.Value;
import app.expr.ValueFunction;
import app.expr.VariableResolver;
import java.util.List;

public class AndOperator extends Operator implements ValueFunction {
	
	private static final long serialVersionUID = 1L;

	public AndOperator() {
		super.addName("&&");
		super.addName("and");
		super.setPrecedence(10);
		super.setStrict(false);
	}
	
	public AndOperator(List args) {
		super.setArgs(args);
	}
	
	@Override
	public Value apply(VariableResolver resolver) throws ScriptException {
		Value value;
		Value v1 = super.getArg(0).apply(resolver);
		// A false left value of type 7 returns false at once, so errors in the right operand never
		// surface then; any other left value goes on to the type check below.
		if( !v1.hasType( 7 ) || v1.asBoolean() ) { // 如果v1是true或v1不具有Boolean类型
			Value v2 = super.getArg(1).apply(resolver);
			if( v1.hasType(Value.TYPE_BOOLEAN) && v2.hasType(Value.TYPE_BOOLEAN) ) {
				value = new Value(new Boolean(v1.asBoolean() && v2.asBoolean()));
			} else {
				throw new ScriptException("“and”逻辑计算要求两方都是boolean类型。");
			}
		} else {
			value = new Value(new Boolean(false));
		}
		return value;
	}
	
	@Override
	public String toExpressionString() {
		return translate("&&", args);
	}
}
