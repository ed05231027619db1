package app.expression;

import app.expr.FunctionException;
import app.expr.Value;
import app.expr.VariableResolver;
import app.expression.operators.FunctionCall;
import java.util.List;

/**
 * A FunctionCall bound to its NamedFunction, so the call itself runs it.
 */
public abstract class CallNode extends FunctionCall {

	private static final long serialVersionUID = 1L;

	NamedFunction function;

	public CallNode(NamedFunction function, List args) {
		super(function.getName(), args, null);
		this.function = function;
	}

	public NamedFunction getFunction() {
		return function;
	}

	public abstract Value apply(VariableResolver resolver) throws FunctionException;
}
