/*
 * Evaluates each item expression in list order with the same resolver and packs the raw values
 * into an Object array wrapped in a Value.
 */
package app.expression.operators;

import app.error.ScriptException;
import app.expr.Value;
import app.expr.ValueFunction;
import app.expr.VariableResolver;
import app.expression.Expression;
import java.util.List;

public class ArrayLiteral implements Expression, ValueFunction {
	
	/**
	 * Elements must implement ValueFunction; getItem casts without checking, so any other element
	 * fails with ClassCastException on apply.
	 */
	List items;
	
	public ArrayLiteral(List list) {
		this.items = list;
	}
	
	public int size() {
		return this.items.size();
	}
	
	public ValueFunction getItem(int index) {
		return (ValueFunction)items.get(index);
	}

	@Override
	public Value apply(VariableResolver resolver) throws ScriptException {
		Object[] array = new Object[size()];
		for(int i = 0; i < array.length; i++) {
			// Only the raw value is kept, so each item's Value wrapper is dropped.
			array[i] = getItem(i).apply(resolver).getValue();
		}
		return new Value(array);
	}
	
	@Override
	public String toExpressionString() {
		return "";
	}
}
