package app.expression;

import app.expression.operators.Operator;
import java.util.List;

/**
 * Writes an operator and its arguments back as text: "a + b" for an infix operator, "name(a, b)"
 * otherwise.
 */
public class ExpressionTranslator {

	private static ExpressionTranslator instance = new ExpressionTranslator();

	public static ExpressionTranslator getInstance() {
		return instance;
	}

	public String translate(String functionName, Object elements) {
		List args = (List)elements;
		Operator op = (Operator)OperatorRegistry.operators.get(functionName);
		if( op != null && !op.isStrict() && args != null && args.size() == 2 )
			return text(args.get(0)) + " " + functionName + " " + text(args.get(1));
		String out = functionName + "(";
		for(int i = 0; args != null && i < args.size(); i++) {
			out += (i == 0 ? "" : ", ") + text(args.get(i));
		}
		return out + ")";
	}

	String text(Object arg) {
		return ((Expression)arg).toExpressionString();
	}
}
