/*
 * Equality for "=" and "==" at precedence 50, comparing evaluated operands by type in order:
 * numbers by value, booleans, strings, then anything else by deep equality, with a null raw value
 * matching only another null.
 */
package app.expression.operators;

import app.error.ScriptException;
import app.expr.Value;
import app.expr.ValueFunction;
import app.expr.VariableResolver;
import java.util.Arrays;
import java.util.List;

public class EqualsOperator extends Operator implements ValueFunction {
	
	public EqualsOperator() {
		super.addName("=");
		super.addName("==");
		super.setPrecedence(50);
		super.setStrict(false);
	}
	
	public EqualsOperator(List args) {
		super.setArgs(args);
	}
	
	@Override
	public Value apply(VariableResolver resolver) throws ScriptException {
		Value value;
		Value v1 = super.getArg(0).apply(resolver);
		Value v2 = super.getArg(1).apply(resolver);
		// 类型7为boolean，类型2为字符串
		if(v1.getValue() != null && v2.getValue() != null) {	
			if(v1.isNumber() && v2.isNumber()) {
				// compareTo ignores scale, so 1.0 == 1.00 is true where BigDecimal.equals would
				// say false.
				value = new Value(new Boolean(v1.asDecimal().compareTo(v2.asDecimal())==0));
			} else if(v1.hasType(Value.TYPE_BOOLEAN) && v2.hasType(Value.TYPE_BOOLEAN) ) {
				value = new Value(new Boolean(v1.asBoolean() == v2.asBoolean()));
			} else if(v1.getType() == Value.TYPE_STRING && v2.getType() == Value.TYPE_STRING ) {
				value = new Value(new Boolean(v1.asString().equals(v2.asString())));
			} else if(Arrays.deepEquals(new Object[] { v1.getValue() }, new Object[] { v2.getValue() })) { // 列表、数组等按值比较
				value = new Value(new Boolean(true));
			} else {
				value = new Value(new Boolean(false));
			}
		} else {
			// With at least one null raw value the references are compared, so null == null is
			// true and null == 0 is false.
			value = new Value(new Boolean(v1.getValue() == v2.getValue()));
		}
		return value;
	}
	
	@Override
	public String toExpressionString() {
		return translate("==", args);
	}
}
