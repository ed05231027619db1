/*
 * Evaluates the binary "has" operator at precedence 75: the left operand must be exactly of type
 * list and the right exactly of type string, and the result tells whether the list holds an
 * element equal to the string.
 */
package app.expression.operators;

import app.error.ScriptException;
import app.expr.Value;
import app.expr.ValueFunction;
import app.expr.VariableResolver;
import java.util.List;

/**
 * 包含运算，当左边列表中包含右边的值时，返回true,否则返回false。
 */
public class ContainsOperator extends Operator implements ValueFunction {

	public ContainsOperator() {
		super.addName("has");
		super.setPrecedence(75);
		super.setStrict(false);
	}
	
	public ContainsOperator(List list) {
		super.setArgs(list);
	}
	
	@Override
	public Value apply(VariableResolver resolver) throws ScriptException {
		Value left = super.getArg(0).apply(resolver);
		Value right = super.getArg(1).apply(resolver);
		// 类型4为列表，类型2为字符串
		if(left.getType() == Value.TYPE_LIST && right.getType() == Value.TYPE_STRING) {
			List list = (List)left.getValue();
			if(list == null) {
				return new Value(new Boolean(false));
			}
			// indexOf uses equals, so ["a","b"] has "b" is true while an element "B" would not
			// match "b".
			return new Value(new Boolean(list.indexOf(right.getValue()) >= 0));
		} else {
			throw new ScriptException("“has”逻辑计算要求左边为list，右边为字符串。");
		}
	}
	
	@Override
	public String toExpressionString() {
		return translate("has", args);
	}
}
