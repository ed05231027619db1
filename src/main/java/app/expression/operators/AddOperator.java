/*
 * Evaluates both operands of + and picks the result by their types, trying branches in order:
 * numeric sum, string concatenation when each side is a number or string, numeric sum with
 * booleans counted as 1 or 0, an error if either raw value is null, and otherwise concatenation of
 * toString forms. The no-argument constructor only registers the symbol, precedence 100 and
 * non-strict mode, while the list constructor only stores operands, so an operand-built instance
 * carries no names or precedence.
 */
package app.expression.operators;

import app.error.ScriptException;
import app.expr.Value;
import app.expr.ValueFunction;
import app.expr.VariableResolver;
import java.math.BigDecimal;
import java.util.List;

public class AddOperator extends Operator implements ValueFunction {
	
	private static final long serialVersionUID = 1L;

	public AddOperator() {
		super.addName("+");
		super.setPrecedence(100);
		super.setStrict(false);
	}
	
	public AddOperator(List args) {
		super.setArgs(args);
	}
	
	@Override
	public Value apply(VariableResolver resolver) throws ScriptException {
		Value value;
		Value v1 = super.getArg(0).apply(resolver);
		Value v2 = super.getArg(1).apply(resolver);
		// 类型2为字符串，类型7为boolean
		if( v1.isNumber() && v2.isNumber() ) {
			// BigDecimal addition keeps the larger scale, so 1.5 + 2 gives 3.5 and 1.50 + 1 gives
			// 2.50.
			BigDecimal r = v1.asDecimal().add(v2.asDecimal());
			value = new Value(r);
		} else if( (v1.isNumber() || v1.hasType(Value.TYPE_STRING)) && (v2.isNumber() || v2.hasType(Value.TYPE_STRING))) {
			// Numbers go through BigDecimal.toString, so 1 + "a" gives "1a"; that method can print
			// exponent form such as 1E+3.
			String s1 = v1.isNumber() ? v1.asDecimal().toString() : v1.asString();
			String s2 = v2.isNumber() ? v2.asDecimal().toString() : v2.asString();
			String r = s1 + s2;
			value = new Value(r);
		} else if( (v1.hasType(Value.TYPE_BOOLEAN) || v1.isNumber()) && (v2.hasType(Value.TYPE_BOOLEAN) || v2.isNumber()) ) {
			// Reached only when the branches above did not match; true + 2 gives 3.
			BigDecimal d1 = v1.hasType(Value.TYPE_BOOLEAN) ? new BigDecimal(v1.asBoolean()?1:0) : v1.asDecimal();
			BigDecimal d2 = v2.hasType(Value.TYPE_BOOLEAN) ? new BigDecimal(v2.asBoolean()?1:0) : v2.asDecimal();
			value = new Value(d1.add( d2 ));
		} else if( v1.getValue() == null || v2.getValue() == null ) {
			throw new ScriptException("加法计算要求两方都不能为空。v1 - " + v1.getValue() + "" + v2.getValue());
		} else {
			String s1 = v1.isNumber() ? v1.asDecimal().toString() : v1.getValue().toString();
			String s2 = v2.isNumber() ? v2.asDecimal().toString() : v2.getValue().toString();
			value = new Value(s1 + s2);
		}
		return value;
	}
	
	@Override
	public String toExpressionString() {
		return translate("+", args);
	}
}
