/*
 * Variable resolver backed by a map filled in the constructor: an Integer, a Double, a nested map
 * holding a BigDecimal, and the context itself under "ros". The main method compiles one
 * expression with ExpressionCompiler, applies it to a new context and prints the resulting value.
 */
package app.context;

import app.compiler.ExpressionCompiler;
import app.expr.ValueFunction;
import app.expr.VariableResolver;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class VariableContext implements VariableResolver {
	Map values = new HashMap();

	public VariableContext() {
		try {
			values.put("LEX", new Integer(100));
			values.put("TTR", new Double(100));
			Map map = new HashMap();
			map.put("sya", new BigDecimal("1000.66"));
			values.put("MMA", map);
			values.put("ros", this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Object resolve(String var) {
		return values.get(var);
	}

	public VariableContext self() {
		return this;
	}

	public String getLabel() {
		return "100";
	}

	public static void main(String[] args) throws Exception {
		ExpressionCompiler compiler = new ExpressionCompiler();
		String expr = "'123'.indexOf('555')";
		ValueFunction function = compiler.compile(expr);

		System.out.println(function.apply(new VariableContext()).getValue());
	}
}
