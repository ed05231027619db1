/*
 * Variable resolver that answers null for every name it is asked.
 */
package app.context;

import app.expr.VariableResolver;

public class EmptyContext implements VariableResolver {
	public Object resolve(String var) {
		return null;
	}
}
