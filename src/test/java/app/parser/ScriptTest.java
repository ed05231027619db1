/*
 * Runs whole scripts: Script parses source with functions, loops, branches, try/catch/finally and
 * arrays, and applying it to an EmptyContext gives the value of its return. Numbers are compared
 * through Value.asDecimal with compareTo, so scale does not matter. One test binds calls to a
 * FunctionNode directly and runs them on a VirtualMachine that resolves names from a map. The
 * errors test tells apart SyntaxException, ScriptException and a UtilException that is not a
 * ScriptException.
 */
package app.parser;

import static org.junit.Assert.*;

import app.compiler.ExpressionCompiler;
import app.context.EmptyContext;
import app.error.ScriptException;
import app.error.SyntaxException;
import app.script.statement.FunctionNode;
import app.util.UtilException;
import app.vm.VirtualMachine;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import org.junit.BeforeClass;
import org.junit.Test;

public class ScriptTest {

	@BeforeClass
	public static void quiet() {
		// Strict mode is set through a static method once, before any test in the class runs.
		VirtualMachine.setLevel(VirtualMachine.MODE_STRICT);
	}

	static Object run(String source) {
		return new Script(source).apply(new EmptyContext()).getValue();
	}

	static void assertNumber(int expected, Object actual) {
		// compareTo ignores scale, so 5 matches 5.0 or 5.00.
		assertEquals(0, new BigDecimal(expected).compareTo(new app.expr.Value(actual).asDecimal()));
	}

	@Test
	public void functionWithLoopAndIfChainReturnsValue() {
		String source = "function int score(int n) {\n"
				+ "\tint total = 0;\n"
				+ "\tfor (int i = 0; i < n; i = i + 1) {\n"
				+ "\t\tif (i == 1) {\n\t\t\ttotal = total + 10;\n"
				+ "\t\t} else if (i == 2) {\n\t\t\ttotal = total + 100;\n"
				+ "\t\t} else {\n\t\t\ttotal = total + 1;\n\t\t}\n"
				+ "\t\tif (total > 200) { return 999; }\n"
				+ "\t}\n\treturn total;\n}\n"
				+ "return score(3) + score(100);";
		// score(3) is 1 + 10 + 100 = 111. score(100) keeps adding 1 after i = 2 and passes 200 at
		// i = 92, so its early return gives 999.
		assertNumber(111 + 999, run(source));
	}

	@Test
	public void tryCatchFinally() {
		// The undefined name throws before b is added; catch appends c and finally appends d,
		// giving acd.
		assertEquals("acd", run("object log = ''; try { log = log + 'a'; log = nothing * 2; log = log + 'b'; }"
				+ " catch (e) { log = log + 'c'; } finally { log = log + 'd'; } return log;"));
		// Without a catch, finally still runs after a try that completes normally.
		assertEquals("af", run("object log = ''; try { log = 'a'; } finally { log = log + 'f'; } return log;"));
	}

	@Test
	public void scopesKeepOuterVariablesAndRecursiveParameters() {
		// The parameter g shadows the outer g, and the function changes only its own, so the
		// result is 5 + 7.
		assertNumber(5 + 7, run("int g = 5; function int f(int g) { g = 7; return g; } int r = f(1); return g + r;"));
		// f(3) returns 3, f(2) = 200 + 3, and f(1) = 100 + 203 = 303; each call keeps its own n
		// and r.
		assertNumber(303, run("function int f(int n) { if (n > 2) { return n; } int r = f(n + 1); return n * 100 + r; } return f(1);"));
		// the same recursion through calls bound to the function
		FunctionNode f = new FunctionNode(new Script("function int f(int n) { if (n > 2) { return n; }"
				+ " int r = again; return n * 100 + r; }").getFunction("f"));
		Map vars = new HashMap();
		// again is a call bound to f whose argument n + 1 is evaluated where again is read, so f
		// recurses through a variable instead of by name.
		vars.put("again", f.createCall(Arrays.asList(new ExpressionCompiler().compile("n + 1"))));
		VirtualMachine vm = new VirtualMachine(name -> vars.get(name));
		// Same trace as above: 100 + 200 + 3 = 303.
		assertNumber(303, f.createCall(Arrays.asList(new ExpressionCompiler().compile("1"))).apply(vm).getValue());
	}

	@Test
	public void statementsParseWhereTheyStartAndEnd() {
		// The statements are packed without spaces; if (x) takes 1 as true, so x becomes 2 and
		// then 20.
		assertNumber(20, run("int x = 1;if (x) {x = 2;}x = x * 10; return x;"));
		// A block comment before the semicolon is skipped.
		assertNumber(2, run("int x = 1/* note */;x = x + 1; return x;"));
		assertNumber(3, run("returnValue = 3; return returnValue;"));
		assertNumber(3, run("object s = 'x\\'' + 'a\\nb'; function int f() { return 3; } return f();"));
		// A last declaration without a semicolon and no return gives null.
		assertNull(run("int x = 1; int y"));
		// A } inside a line comment does not close the block.
		assertNumber(5, run("int x = 1;\nif (x == 1) {\n\tx = 5; // it's }\n}\nreturn x;"));
		// The last statement may end in a line comment instead of a semicolon.
		assertNumber(2, run("int x = 1;\nreturn x + 1 // last"));
	}

	@Test
	public void forWithEmptyConditionOrStep() {
		// With the step empty, the body advances i.
		assertNumber(3, run("int t = 0; for (int i = 0; i < 3;) { t = t + 1; i = i + 1; } return t;"));
		// With init, condition and step all empty, the loop runs until the return inside it.
		assertNumber(5, run("int t = 0; for (;;) { t = t + 1; if (t > 4) { return t; } } return t;"));
	}

	@Test
	public void arraysAndForEach() {
		// number[,] declares a two-dimensional array read as m[row, col]; m[0,1] = 4 * 2 = 8.
		assertNumber(8, run("number[,] m = new number[2,2]; m[1,0] = 4; m[0,1] = m[1,0] * 2; return m[0,1];"));
		// for (object v : l) iterates the list: 1 + 2 = 3.
		assertNumber(3, run("object l = new list; l.add(1); l.add(2); object t = 0; for (object v : l) { t = t + v; } return t;"));
	}

	@Test
	public void errors() {
		try {
			run("int x = 1; if (x +) { x = 2; }");
			fail();
		} catch (SyntaxException e) {
			// expected
		}
		try {
			run("return nothing * 2;");
			fail();
		} catch (ScriptException e) {
			// expected
		}
		try {
			run("return nofunction(1);");
			fail();
		} catch (UtilException e) {
			// An unknown function fails with a UtilException that is not a ScriptException, unlike
			// the undefined name above.
			assertFalse(e instanceof ScriptException);
		}
		try {
			run("object log = ''; try { log = nothing * 2; } finally { log = 'f'; }");
			fail();
		} catch (ScriptException e) {
			// no catch: passed on after finally
		}
	}
}
