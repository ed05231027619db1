/*
 * Top-level program that wraps a CodeParser over the source text and keeps FunctionDefs in the
 * variables map keyed by name. The static block registers the "new" operator with OperatorRegistry
 * once per class load and fills the shared functions map that statements pass to ExpressionParser.
 * invoke first registers every stored FunctionDef as a Variable in the VM and only then runs the
 * program body, so functions exist before any line runs.
 */
package app.parser;

import app.expr.FunctionException;
import app.expr.Value;
import app.expr.ValueFunction;
import app.expr.VariableResolver;
import app.expression.OperatorRegistry;
import app.script.statement.FunctionDef;
import app.script.statement.FunctionResolver;
import app.script.statement.NewArrayExpr;
import app.vm.Invocable;
import app.vm.VirtualMachine;
import app.vm.Variable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Script implements Invocable, ValueFunction, Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Static, so every Script instance shares the same map.
	 */
	private static Map functions;
	/**
	 * Holds FunctionDefs despite its name; getFunction and invoke cast each value to FunctionDef.
	 */
	Map variables = new HashMap();
	CodeParser script;

	public Script(String script) {
		this.script = new CodeParser(this, script);
	}

	static {
		OperatorRegistry.register(new NewArrayExpr());
		
		functions = new HashMap();
		functions.put("function_user_defined", new FunctionResolver());
	}

	public Map getFunctions() {
		return functions;
	}

	
	/**
	 * A later definition with the same name replaces the earlier one.
	 */
	public void addFunction(FunctionDef def) {
		variables.put(def.getName(), def);
	}

	public FunctionDef getFunction(String name) {
		return (FunctionDef)variables.get(name);
	}
	
	public Value apply(VariableResolver params) throws FunctionException {
		// Each call gets a fresh VirtualMachine built over the given params.
		VirtualMachine vm = new VirtualMachine(params);
		return new Value(invoke(vm));
	}

	public Object invoke(VirtualMachine vm) {
		Iterator iter = variables.keySet().iterator();
		
		while ( iter.hasNext() ) {
			String name = (String)iter.next();
			FunctionDef def = getFunction(name);
			if ( ScriptLog.isDebug() ) ScriptLog.debug("dec", "FUNCTION: " + def.toString());
			// The Variable's type is null for a void function, because getReturnType maps "void"
			// to null.
			Variable var = new Variable(def.getReturnType(), def.getName(), def.getParams());
			var.setValue(def);
			vm.register(var);

			ScriptLog.debug("dec", def.getName() + " / " + def.getParams() + " / " + vm.findFunction(def.getName(), def.getParams()));
		}
		
		return script.invoke(vm);
	}

	public String toString() {
		return "<PROGRAM>" + script.toString();
	}
	

}
