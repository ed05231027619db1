/*
 * Delegates a named call to a FunctionInvoker, passing the unevaluated argument expressions and
 * the resolver so the invoker decides how and whether to evaluate them, and wraps whatever object
 * comes back in a Value.
 */
package app.expression.operators;

import app.error.ScriptException;
import app.expr.Value;
import app.expr.ValueFunction;
import app.expr.VariableResolver;
import java.util.List;

/**
 * 函数运算符，根据函数名进行函数调用。
 */
public class FunctionCall extends Operator implements ValueFunction {

	private static final long serialVersionUID = 1L;

	String name;
	
	private FunctionInvoker invoker;
	
	public FunctionCall(String fname, List args, FunctionInvoker invoker) {
		super.setArgs(args);
		this.name = fname;
		this.invoker = invoker;
	}
	
	@Override
	public Value apply(VariableResolver resolver) throws ScriptException {
		return new Value(this.invoker.invoke(name, getArgs(), resolver));
	}
	
	@Override
	public String toExpressionString() {
		return translate(name, args);
	}
	
	/**
	 * Implementations receive the name exactly as given to the constructor and the stored argument
	 * list, not evaluated values.
	 */
	public static interface FunctionInvoker {
		
		Object invoke(String functionName, List args, VariableResolver resolver);
	}
}
