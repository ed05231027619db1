package app.vm;

import app.expr.VariableException;
import app.expr.VariableResolver;
import app.parser.Log2;
import app.util.UtilException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Variables live in this scope's map and anything else goes to fallback. getParent casts fallback
 * to VirtualMachine, so chained lookups need a machine as fallback.
 */
public class VirtualMachine implements VariableResolver {
	private static final long VERSION = 1L;
	public static final int MODE_NORMAL = 1;
	public static final int MODE_STRICT = 2;
	/**
	 * Static, so every machine shares it; the default 1 equals MODE_NORMAL, which turns Log2.debug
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
		if (!variable.hasElements()) {
			variables.put(variable.getName(), variable);
		} else {
			variables.put(variable.getName() + "."
					+ variable.getElements().size(), variable);
		}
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
		Variable variable = (Variable) variables.get(name);
		return variable == null ? getParent().findVariable(name) : variable;
	}

	/**
	 * Throws UtilException when no scope up to the root holds this name with this arity.
	 */
	public Variable findFunction(String name, List params) {
		Variable variable = (Variable) variables.get(name + "." + params.size());
		if (variable == null) {
			if (getParent() == null) {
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
		Variable variable = findFunction(name, params);
		if (variable == null) {
			variable = new Variable("object", name, params);
			register(variable);
		}
		variable.setValue(func);
	}

	/**
	 * Checks only this scope's map before asking fallback; with no fallback an unknown name yields
	 * null.
	 */
	public Object resolve(String name) throws VariableException {
		Variable var = (Variable) variables.get(name);
		Object f;
		if (var == null) {
			if (fallback != null) {
				f = this.fallback.resolve(name);
			} else {
				Log2.debug("VM","var <" + name + "> is not found, set null insteaded.");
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
