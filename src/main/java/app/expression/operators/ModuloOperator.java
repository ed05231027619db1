/*
 * Remainder of two numeric operands using BigDecimal.remainder, keeping fractional digits;
 * non-numeric operands raise a ScriptException.
 */
package app.expression.operators;

import app.error.ScriptException;
import app.expr.Value;
import app.expr.ValueFunction;
import app.expr.VariableResolver;
import java.util.List;

public class ModuloOperator extends Operator implements ValueFunction {

	public ModuloOperator() {
		super.addName("%");
		super.setPrecedence(200);
		super.setStrict(false);
	}
	
	public ModuloOperator(List args) {
		super.setArgs(args);
	}
	
	@Override
	public Value apply(VariableResolver resolver) throws ScriptException {
		Value v1 = super.getArg(0).apply(resolver);
		Value v2 = super.getArg(1).apply(resolver);
		if(v1.isNumber() && v2.isNumber()) {
			// The result takes the dividend's sign, so 5.5 % 2 gives 1.5 and -7 % 3 gives -1; a
			// zero divisor throws ArithmeticException.
			return new Value(v1.asDecimal().remainder(v2.asDecimal())); // 求余，在decimal上求余，保留小数
		} else {
			throw new ScriptException("取余计算要求两方都是数字类型。");
		}
	}
	
	@Override
	public String toExpressionString() {
		return translate("%", args);
	}
}
