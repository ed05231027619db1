/*
 * Checks that ExpressionCompiler turns an expression text into something that, applied to a
 * VariableResolver, gives a Value whose getValue is the result. The two eval helpers run that
 * chain of compile, apply and unwrap. The default resolver is a fresh VariableContext, which the
 * tests expect to supply names such as LEX, TTR, MMA and ros. The tests cover precedence, modulo,
 * equality, rounding modes, string concatenation, member access, arrays and the two error kinds:
 * SyntaxException from compile and ScriptException from evaluation.
 */
package app.compiler;

import static org.junit.Assert.*;

import app.context.VariableContext;
import app.error.ScriptException;
import app.error.SyntaxException;
import app.expr.Value;
import app.expr.VariableResolver;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;

public class ExpressionCompilerTest {

	/**
	 * Compiles anew on each call, so nothing compiled carries over between assertions; the
	 * resolver answers each name the expression uses.
	 */
	static Object eval(String expr, VariableResolver resolver) {
		return new ExpressionCompiler().compile(expr).apply(resolver).getValue();
	}

	static Object eval(String expr) {
		return eval(expr, new VariableContext());
	}

	@Test
	public void compilesAndEvaluatesAgainstResolver() {
		// indexOf gives a Java int rather than a BigDecimal, so the result must equal the
		// autoboxed Integer -1.
		assertEquals(-1, eval("'123'.indexOf('555')"));
	}

	@Test
	public void operatorsBindByPrecedence() {
		// Number literals come back as BigDecimal; compareTo ignores scale, so 7 and 7.0 would
		// both pass here.
		assertEquals(0, new BigDecimal("7").compareTo((BigDecimal)eval("1 + 2 * 3")));
		assertEquals(0, new BigDecimal("9").compareTo((BigDecimal)eval("(1 + 2) * 3")));
		// BigDecimal.equals also checks scale, so the rounded result must carry exactly two
		// decimals.
		assertEquals(new BigDecimal("3.33"), eval("round(LEX / 30, 2)"));
		assertEquals(Boolean.TRUE, eval("LEX * 2 >= 200 and TTR < 50 or LEX <> 1"));
		// && is expected to act like and, and <> like !=.
		assertEquals(Boolean.FALSE, eval("LEX == 100 && 1 > 2"));
	}

	@Test
	public void moduloKeepsDecimalsAndLargeValues() {
		// Each pair is an expression and its expected plain string. 3 % 0.5 keeps one decimal,
		// "0.0", from the operand scale. 3000000000 is beyond int range, so the remainder must not
		// narrow to int: 3000000000 = 7 × 428571428 + 4.
		String[][] cases = { { "7.5 % 2", "1.5" }, { "3.7 % 1.5", "0.7" }, { "3 % 0.5", "0.0" }, { "3000000000 % 7", "4" } };
		for (int i = 0; i < cases.length; i++) {
			// The expression text is the failure message, so a failing case names itself.
			assertEquals(cases[i][0], cases[i][1], new Value(eval(cases[i][0])).asDecimal().toPlainString());
		}
		// 7 % 3 is 1 and is used as a list index, so a BigDecimal result must work as an index;
		// element 1 is 20.
		assertEquals(new BigDecimal("20"), eval("[10, 20, 30][7 % 3]"));
	}

	@Test
	public void equalityComparesBooleansAndListsByValue() {
		// Both comparisons are false, so != gives false and == gives true: booleans compare by
		// value.
		assertEquals(Boolean.FALSE, eval("(1 > 2) != (3 > 4)"));
		assertEquals(Boolean.TRUE, eval("(1 > 2) == (3 > 4)"));
		// Two list literals built separately are equal by content.
		assertEquals(Boolean.TRUE, eval("[1, 2] == [1, 2]"));
		assertEquals(Boolean.FALSE, eval("[1, 2] != [1, 2]"));
		assertEquals(Boolean.TRUE, eval("[1, 2] != [1, 3]"));
		// The resolver builds a new list for each name, so a and b are distinct objects with equal
		// contents, and == must compare them by value.
		assertEquals(Boolean.TRUE, eval("a == b", name -> Arrays.asList(new Object[] { "x" })));
	}

	@Test
	public void roundingModesKeepExactValuesAndTakeHalvesTheirWay() {
		// Name h resolves to -2.5, a tie, and any other name, here i, resolves to -2, which is
		// already whole.
		VariableResolver x = name -> new BigDecimal(name.equals("h") ? "-2.5" : "-2");
		// The one-argument and two-argument forms give -3, as half_up does.
		assertEquals(new BigDecimal("-3"), eval("round(h)", x));
		assertEquals(new BigDecimal("-3"), eval("round(h, 0)", x));
		assertEquals(new BigDecimal("-3"), eval("round(h, 0, 'half_up')", x));
		// From the tie -2.5: half_down goes toward zero to -2, floor to -3, ceiling to -2, and
		// down toward zero to -2.
		assertEquals(new BigDecimal("-2"), eval("round(h, 0, 'half_down')", x));
		assertEquals(new BigDecimal("-3"), eval("round(h, 0, 'floor')", x));
		assertEquals(new BigDecimal("-2"), eval("round(h, 0, 'ceiling')", x));
		assertEquals(new BigDecimal("-2"), eval("round(h, 0, 'down')", x));
		// An exact -2 stays -2 under floor, where a tie would move.
		assertEquals(new BigDecimal("-2"), eval("round(i, 0, 'floor')", x));
		assertEquals(new BigDecimal("-2"), eval("round(i)", x));
		// a value already exact stays in the directed modes, and half_down takes a half toward zero
		assertEquals(new BigDecimal("-2"), eval("round(i, 0, 'ceiling')", x));
		assertEquals(new BigDecimal("-2"), eval("round(i, 0, 'down')", x));
		// Literal arguments work as well as resolved names.
		assertEquals(new BigDecimal("2"), eval("round(2, 0, 'ceiling')", x));
		assertEquals(new BigDecimal("2"), eval("round(2.5, 0, 'half_down')", x));
	}

	@Test
	public void stringsAndMixedAddition() {
		// Both quote styles work, \' inside a double-quoted string is an escaped quote, and once
		// the left side is a string + concatenates, turning 1 into "1".
		assertEquals("ab'c1", eval("'a' + \"b\\'c\" + 1"));
		// A boolean on the left still concatenates when the right side is a string.
		assertEquals("truea", eval("true + 'a'"));
		// Java String methods are callable: substring(1, 2) takes the one character at index 1.
		assertEquals("b", eval("'abc'.substring(1, 2)"));
	}

	@Test
	public void mapsBeansAndMethods() {
		// Property syntax on a map reads the key, so MMA.sya and MMA.get('sya') must agree.
		assertEquals(new BigDecimal("1000.66"), eval("MMA.sya"));
		assertEquals(new BigDecimal("1000.66"), eval("MMA.get('sya')"));
		// label after a method call resolves through the getter that the next line calls directly.
		assertEquals("100", eval("ros.self().label"));
		assertEquals(Boolean.TRUE, eval("ros.getLabel().equals('100')"));
		// methods and getters of values whose classes aren't public: a key set, an iterator, an entry
		assertEquals(Boolean.TRUE, eval("MMA.keySet().contains('sya')"));
		// This also fixes sya as the first key in MMA's iteration order.
		assertEquals("sya", eval("MMA.entrySet().iterator().next().key"));
	}

	@Test
	public void arraysAndLists() {
		assertEquals(new BigDecimal("2"), eval("[1, 2, 3][1]"));
		// Comma-separated sizes build a two-dimensional Java array.
		assertTrue(eval("new double[2, 3]") instanceof double[][]);
		Map vars = new HashMap();
		vars.put("names", Arrays.asList(new Object[] { "a", "b" }));
		// Names other than names resolve to null.
		VariableResolver resolver = name -> vars.get(name);
		// in takes the element on the left, and has takes the collection on the left.
		assertEquals(Boolean.TRUE, eval("'b' in names and names has 'a'", resolver));
		// Indexing works on a java.util.List as well as on list literals.
		assertEquals("b", eval("names[1]", resolver));
	}

	@Test
	public void badSyntaxThrowsSyntaxException() {
		// Each text, down to the empty one, must be refused by compile alone, before any resolver
		// is involved.
		String[] bad = { "1 +", "(1", "'abc", "LEX LEX", "1 - 1", "nofunction(1)", "" };
		for (int i = 0; i < bad.length; i++) {
			try {
				new ExpressionCompiler().compile(bad[i]);
				// Reaching fail means compile accepted the text, which then becomes the failure
				// message.
				fail(bad[i]);
			} catch (SyntaxException e) {
				// expected
			}
		}
	}

	@Test
	public void undefinedOrWrongValuesThrowScriptException() {
		// Each text compiles but fails in evaluation: an undefined name used in arithmetic or with
		// a method, a missing method, an index past a one-element list, and a string multiplied.
		String[] bad = { "nothing + 1", "nothing.size()", "LEX.noSuchMethod()", "[1][5]", "'a' * 2" };
		for (int i = 0; i < bad.length; i++) {
			try {
				eval(bad[i]);
				fail(bad[i]);
			} catch (ScriptException e) {
				// expected
			}
		}
	}
}
