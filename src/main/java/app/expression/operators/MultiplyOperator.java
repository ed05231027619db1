/*
 * Multiplies two numeric operands exactly as BigDecimal with no rounding, raising a
 * ScriptException when either side is not a number.
 */
package app.expression.operators;

import app.error.ScriptException;
import app.expr.Value;
import app.expr.ValueFunction;
import app.expr.VariableResolver;
import java.math.BigDecimal;
import java.util.List;

public class MultiplyOperator extends Operator implements ValueFunction {
	
	public MultiplyOperator() {
		super.addName("*");
		super.setPrecedence(200);
		super.setStrict(false);
	}
	
	public MultiplyOperator(List args) {
		super.setArgs(args);
	}
	
	@Override
	public Value apply(VariableResolver resolver) throws ScriptException {
		Value v1 = super.getArg(0).apply(resolver);
		Value v2 = super.getArg(1).apply(resolver);
		if(v1.isNumber() && v2.isNumber()) {
			BigDecimal d1 = v1.asDecimal();
			BigDecimal d2 = v2.asDecimal();
			// The product's scale is the sum of the operand scales, so 1.5 * 2.0 gives 3.00.
			return new Value(d1.multiply(d2));
		} else {
			throw new ScriptException("乘法计算要求两方都是数字类型。");
		}
	}
	
	@Override
	public String toExpressionString() {
		return translate("*", args);
	}
}
