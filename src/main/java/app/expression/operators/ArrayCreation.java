package app.expression.operators;

import app.error.ScriptException;
import app.expr.Value;
import app.expr.ValueFunction;
import app.expr.VariableResolver;
import app.expression.Expression;
import java.lang.reflect.Array;
import java.util.List;

/**
 * "X[e1,e2]": after "new" the type and lengths of a new array; on its own it reads the element of
 * array (or list) X at the given indices.
 */
public class ArrayCreation implements Expression, ValueFunction {

	ValueFunction typeExpr;

	List dims;

	public ArrayCreation(ValueFunction typeExpr, List dims) {
		this.typeExpr = typeExpr;
		this.dims = dims;
	}

	public ValueFunction getTypeExpr() {
		return typeExpr;
	}

	public int getDimCount() {
		return dims.size();
	}

	public ValueFunction getDimExpr(int index) {
		return (ValueFunction)dims.get(index);
	}

	@Override
	public Value apply(VariableResolver resolver) throws ScriptException {
		Object array = typeExpr.apply(resolver).getValue();
		try {
			for(int i = 0; i < dims.size(); i++) {
				int index = getDimExpr(i).apply(resolver).asInt();
				array = array instanceof List ? ((List)array).get(index) : Array.get(array, index);
			}
		} catch (RuntimeException e) {
			throw new ScriptException("index " + toExpressionString(), e);
		}
		return new Value(array);
	}

	@Override
	public String toExpressionString() {
		String out = ((Expression)typeExpr).toExpressionString() + "[";
		for(int i = 0; i < dims.size(); i++) {
			out += (i == 0 ? "" : ",") + ((Expression)dims.get(i)).toExpressionString();
		}
		return out + "]";
	}
}
