/*
 * Builds a fresh list whose first element is the fixed prefix string, followed by the raw value of
 * each argument expression evaluated in order with the same resolver.
 */
package app.expression.operators;

import app.error.ScriptException;
import app.expr.Value;
import app.expr.ValueFunction;
import app.expr.VariableResolver;
import app.expression.Expression;
import java.util.ArrayList;
import java.util.List;

/**
 * 表示以给定字符串为首元素、其后为各参数值的列表。
 */
public class PrefixedList implements Expression, ValueFunction {

	String prefix;
	
	List args;
	
	public PrefixedList( String prefix, List args ) {
		this.prefix = prefix;
		this.args = args;
	}
	
	@Override
	public Value apply(VariableResolver resolver) throws ScriptException {
		List list = new ArrayList();
		list.add(prefix);
		
		// A null argument list counts as empty, giving a one-element list holding only the prefix.
		final int argCount = (args==null?0:args.size());
		for(int i = 0; i < argCount; i++) {
			list.add(((ValueFunction)args.get(i)).apply(resolver).getValue());
		}
		return new Value(list);
	}
	
	@Override
	public String toExpressionString() {
		return "?";
	}
}
