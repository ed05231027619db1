/*
 * Statement that registers a new Variable in the VM's current scope each time it runs; dims is the
 * array depth, 0 for a plain variable.
 */
package app.script.statement;

import app.parser.ScriptLog;
import app.parser.UnknownCode;
import app.vm.VirtualMachine;
import app.vm.Variable;

public class VarDeclaration extends UnknownCode {
	
	int dims;
	String name;
	String type;
	Variable variable;
	
	public VarDeclaration(String name, int dims, String type) {
		this.name = name.trim();
		this.dims = dims;
		this.type = type;
	}
	
	public Object invoke(VirtualMachine vm) {
		Variable var = new Variable(name, dims, type);
		if ( ScriptLog.isDebug() ) {
			String tp = var.getType();
			
			// Debug text marks one dimension as "[]" and two as "[,]".
			if ( dims == 1 ) {
				tp += "[]";
			} else if ( dims == 2 ) {
				tp += "[,]";
			}
			
			
			ScriptLog.debug("dec", var.getName() + " as " + tp);
		}
		// Registered again on every run, so a declaration inside a loop body runs once per pass.
		vm.register(var);
		
		return null;
	}
	
	/**
	 * LineBlock uses this value as the assignment target for "type name = expr" lines.
	 */
	public String getType() {
		return type;
	}

}
