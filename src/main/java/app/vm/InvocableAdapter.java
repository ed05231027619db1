/*
 * Runs a ValueFunction as an Invocable, passing the machine as its variable resolver.
 */
package app.vm;

import app.expr.ValueFunction;

public class InvocableAdapter implements Invocable {
	ValueFunction delegate;

	public InvocableAdapter(ValueFunction delegate) {
		this.delegate = delegate;
	}

	public Object invoke(VirtualMachine vm) {
		return delegate.apply(vm);
	}
}
