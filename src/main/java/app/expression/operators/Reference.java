/*
 * Resolves a bare name: null, true and false become literal values, any other name is looked up
 * through the resolver, and an EngineException from the lookup is rethrown as a ScriptException
 * carrying the name and the cause.
 */
package app.expression.operators;

import app.error.EngineException;
import app.error.ScriptException;
import app.expr.Value;
import app.expr.ValueFunction;
import app.expr.VariableResolver;
import app.expression.Expression;

public class Reference implements Expression, ValueFunction {

	String name;
	
	public Reference(String n) {
		this.name = n;
	}
	
	@Override
	public Value apply(VariableResolver resolver) throws ScriptException {
		Value value;
		if("null".equals(name)) {
			value = new Value(null);
		} else if("true".equals(name)) {
			value = new Value(new Boolean(true));
		} else if("false".equals(name)) {
			value = new Value(new Boolean(false));
		} else {
			Object objValue;
			try {
				objValue = resolver.resolve(name);
			} catch(EngineException ex) {
				throw new ScriptException("" + name + "", ex);
			}
			// A resolved Value is returned as is, a resolved ValueFunction is evaluated with the
			// same resolver, and any other object, null included, is wrapped in a new Value.
			if(objValue instanceof Value)
				value = (Value)objValue;
			else if( objValue instanceof ValueFunction)
				value = ((ValueFunction)objValue).apply(resolver);
			else
				value = new Value(objValue);
		}
		return value;
	}
	
	public String getName() {
		return this.name;
	}
	
	@Override
	public String toExpressionString() {
		return name;
	}
}
