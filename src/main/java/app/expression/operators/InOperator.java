/*
 * Membership test "in" at precedence 50: the right operand must be of exact type list, and the
 * result says whether that list holds an element equal to the left operand's raw value.
 */
package app.expression.operators;

import app.error.ScriptException;
import app.expr.Value;
import app.expr.ValueFunction;
import app.expr.VariableResolver;
import java.util.List;

/**
 * "in"操作，当左边在右边列表中时，返回true, 否则返回false。
 */
public class InOperator extends Operator implements ValueFunction {
	
	public InOperator() {
		super.addName("in");
		super.setPrecedence(50);
		super.setStrict(false);
	}
	
	public InOperator(List args) {
		super.setArgs(args);
	}
	
	@Override
	public Value apply(VariableResolver resolver) throws ScriptException {
		Value left = super.getArg(0).apply(resolver);
		Value right = super.getArg(1).apply(resolver);
		// 类型4为列表
		if(right.getType() == Value.TYPE_LIST) {
			List list = (List)right.getValue();
			// List.indexOf uses equals and matches a null element when the left value is null;
			// unlike has, any left type is accepted.
			return new Value(new Boolean(list.indexOf(left.getValue()) >= 0));
		} else {
			throw new ScriptException("in运算要求右侧为List类型。");
		}
	}
	
	@Override
	public String toExpressionString() {
		return translate("in", args);
	}
}
