/*
 * Expression-side wrapper for a FunctionDef. It registers the function name and its parameter
 * names, in declared order, with NamedFunction. When applied it runs the definition against the
 * VM, and createCall produces a BoundCall for a call with arguments.
 */
package app.script.statement;

import app.expr.FunctionException;
import app.expr.Value;
import app.expr.VariableResolver;
import app.expression.CallNode;
import app.expression.NamedFunction;
import app.vm.VirtualMachine;

import java.util.List;

public class FunctionNode extends NamedFunction {
	
	private static final long serialVersionUID = 1L;
	FunctionDef def;
	
	public FunctionNode(FunctionDef def) {
		super(def.getName());
		
		this.def = def;
		
		for (int i=0; i<def.getParamCount(); i++) {
			addName(def.getParamName(i));
		}
	}

	public FunctionDef getFunction() {
		return def;
	}

	public Value apply(VariableResolver varResolver) throws FunctionException {
		// Opens no scope of its own; BoundCall sets up parameters before calling this.
		return new Value(def.invoke((VirtualMachine)varResolver));
	}

	public CallNode createCall(List list) {
		return new BoundCall(this, list);
	}
	
}
