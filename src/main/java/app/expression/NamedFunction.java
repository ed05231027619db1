package app.expression;

import app.expr.ValueFunction;
import java.util.ArrayList;
import java.util.List;

/**
 * A function with a name and named parameters; each call of it is a CallNode.
 */
public abstract class NamedFunction implements ValueFunction {

	private static final long serialVersionUID = 1L;

	String name;

	List paramNames = new ArrayList();

	public NamedFunction(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	protected void addName(String paramName) {
		paramNames.add(paramName);
	}

	public String getParamName(int index) {
		return (String)paramNames.get(index);
	}

	public abstract CallNode createCall(List args);
}
