/*
 * Something runnable against a VirtualMachine that returns a result object.
 */
package app.vm;

public interface Invocable {
	public Object invoke(VirtualMachine vm);
}
