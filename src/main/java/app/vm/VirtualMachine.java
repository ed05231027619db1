package app.vm;

import app.expr.VariableException;
import app.expr.VariableResolver;
import app.parser.ScriptLog;
import app.util.UtilException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Variables live in this machine's map and in the scopes entered on it, innermost first (parent,
 * then its own parents); anything else goes to fallback. Lookups go on in fallback only when it is
 * a machine too.
 */
public class VirtualMachine implements VariableResolver {
	private static final long VERSION = 1L;
	public static final int MODE_NORMAL = 1;
	public static final int MODE_STRICT = 2;
	/**
	 * Static, so every machine shares it; the default 1 equals MODE_NORMAL, which turns ScriptLog.debug
	 * output on.
	 */
	private static int level = 1;
	VirtualMachine parent;
	Map variables = new HashMap();
	VariableResolver fallback;

	public VirtualMachine(VariableResolver resolver) {
		this.fallback = resolver;
	}

	public void enterScope() {
		this.parent = new VirtualMachine(parent);
	}

	public void exitScope() {
		this.parent = parent.getParent();
	}

	/**
	 * Functions are keyed by name and parameter count, e.g. "max.2", so overloads differ only by
	 * arity.
	 */
	public void register(Variable variable) {
		Map scope = parent != null ? parent.variables : variables;
		if (!variable.hasElements()) {
			scope.put(variable.getName(), variable);
		} else {
			scope.put(variable.getName() + "."
					+ variable.getElements().size(), variable);
		}
	}

	/**
	 * The variable under this key in the innermost scope that holds it, else in this machine.
	 */
	private Variable lookup(String key) {
		for (VirtualMachine scope = parent; scope != null; scope = scope.getParent()) {
			Variable variable = (Variable) scope.variables.get(key);
			if (variable != null) {
				return variable;
			}
		}
		return (Variable) variables.get(key);
	}

	/**
	 * Registering here first makes setVariable update this scope and not a same-named outer
	 * variable, and it applies the declared type's conversion.
	 */
	public void defineVariable(String type, String name, Object value) {
		Variable variable = new Variable(type, name);
		register(variable);
		setVariable(name, value);
	}

	public Variable findVariable(String name) {
		Variable variable = lookup(name);
		return variable == null && fallback instanceof VirtualMachine ? getParent().findVariable(name) : variable;
	}

	/**
	 * Throws UtilException when no scope up to the root holds this name with this arity.
	 */
	public Variable findFunction(String name, List params) {
		Variable variable = lookup(name + "." + params.size());
		if (variable == null) {
			if (!(fallback instanceof VirtualMachine)) {
				throw new UtilException("can not found function<" + name
						+ "> with paramType<" + params + ">");
			} else {
				variable = getParent().findFunction(name, params);
			}
		}
		return variable;
	}

	public void setVariable(String name, Object value) {
		Variable variable = findVariable(name);
		if (variable == null) {
			variable = new Variable("object", name);
			register(variable);
		}
		variable.setValue(value);
	}

	public void setFunction(String name, List params, Invocable func) {
		Variable variable;
		try {
			variable = findFunction(name, params);
		} catch (UtilException e) {
			variable = null;
		}
		if (variable == null) {
			variable = new Variable("object", name, params);
			register(variable);
		}
		variable.setValue(func);
	}

	/**
	 * Checks the scopes and this machine's map before asking fallback; with no fallback an unknown
	 * name yields null.
	 */
	public Object resolve(String name) throws VariableException {
		Variable var = lookup(name);
		Object f;
		if (var == null) {
			if (fallback != null) {
				f = this.fallback.resolve(name);
			} else {
				ScriptLog.debug("VM","var <" + name + "> is not found, set null insteaded.");
				f = null;
			}
		} else {
			f = var.getValue();
		}
		return f;
	}

	public static int getLevel() {
		return level;
	}

	public VirtualMachine getParent() {
		return (VirtualMachine) fallback;
	}

	public static void setLevel(int l) {
		level = l;
	}

	public String toString() {
		return "lex-VM@" + hashCode();
	}
}
