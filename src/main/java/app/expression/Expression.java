package app.expression;

/**
 * A node of a parsed expression that can write itself back as expression text.
 */
public interface Expression {
	String toExpressionString();
}
