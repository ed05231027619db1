/*
 * Evaluates its first operand and, if that throws any Exception, returns the second operand's
 * value instead; with other than two operands it yields a null value.
 */
package app.expression.operators;

import app.error.ScriptException;
import app.expr.Value;
import app.expr.ValueFunction;
import app.expr.VariableResolver;
import java.util.List;

public class FallbackOperator extends Operator implements ValueFunction {
	
	private static final long serialVersionUID = 1L;

	public FallbackOperator() {
		super.addName("");
		super.setPrecedence(1000);
	}
	
	public FallbackOperator(List args) {
		super.setArgs(args);
	}
	
	@Override
	public Value apply(VariableResolver resolver) throws ScriptException {
		Value value;
		if( args.size() == 2 ) {
			try { // 测试结果
				value = ((ValueFunction)args.get(0)).apply(resolver);
			} catch (Exception e) { // 如果有异常，取回退值
				// The caught exception is discarded, and an exception thrown by the fallback
				// operand itself propagates.
				value = ((ValueFunction)args.get(1)).apply(resolver);
			}
		} else {
			value = new Value(null);
		}
		return value;
	}
}
