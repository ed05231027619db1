/*
 * Base for operators: a subclass's no-argument constructor fills in the names the operator is
 * written with, its precedence and its strict flag, while the list constructor stores only the
 * operand expressions. Operands are read by position and cast to ValueFunction, and printing back
 * to expression text goes through the shared ExpressionTranslator instance when one exists.
 */
package app.expression.operators;

import app.expr.ValueFunction;
import app.expression.Expression;
import app.expression.ExpressionTranslator;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Operator implements Expression, Serializable {

	int precedence;
	
	List args;
	
	/**
	 * True unless a subclass constructor clears it; every no-argument constructor here sets it
	 * false except those of FallbackOperator and RoundOperator.
	 */
	boolean strict = true;
	
	/**
	 * The first entry is what toExpressionString prints; an instance built from operands has none
	 * and so prints "unknown".
	 */
	List names = new ArrayList();
	
	protected void setPrecedence(int pecedence) {
		this.precedence = pecedence;
	}
	
	public int getPrecedence() {
		return this.precedence;
	}
	
	protected void addName(String name) {
		names.add(name);
	}
	
	public List getNames() {
		return names;
	}
	
	protected void setStrict(boolean strict) {
		this.strict = strict;
	}

	protected void setArgs(List args) {
		this.args = args;
	}
	
	protected ValueFunction getArg(int index) {
		// Throws IndexOutOfBoundsException when too few operands were stored, and
		// ClassCastException for an element that is not a ValueFunction.
		return (ValueFunction)args.get(index);
	}
	
	protected List getArgs() {
		return args;
	}
	
	protected int argCount() {
		return args.size();
	}
	
	public boolean isStrict() {
		return strict;
	}
	
	@Override
	public String toExpressionString() {
		if( names != null && names.size() > 0 )
			return translate((String)names.get(0), args);
		return "unknown";
	}
	
	public String translate(String functionName, Object elements) {
		if( ExpressionTranslator.getInstance() != null)
			return ExpressionTranslator.getInstance().translate(functionName, elements);
		else
			return "unknown";
	}
	
	public String argToString(int index) {
		return ((Expression)getArg(index)).toExpressionString();
	}
}
