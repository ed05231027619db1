package app.expression;

import app.error.SyntaxException;
import app.expr.ValueFunction;
import app.expression.operators.*;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The operators known to the parser, by name. The built-in operators register themselves here;
 * an empty name can't be written in an expression and is skipped.
 */
public class OperatorRegistry {

	static Map operators = new HashMap();

	static {
		Operator[] builtIn = { new AddOperator(), new AndOperator(), new OrOperator(),
				new ContainsOperator(), new EqualsOperator(), new NotEqualOperator(),
				new GreaterThanOperator(), new GreaterOrEqualOperator(), new LessThanOperator(),
				new LessOrEqualOperator(), new InOperator(), new MultiplyOperator(),
				new DivideOperator(), new ModuloOperator(), new RoundOperator(), new FallbackOperator() };
		for(int i = 0; i < builtIn.length; i++) {
			register(builtIn[i]);
		}
	}

	public static void register(Operator op) {
		List names = op.getNames();
		for(int i = 0; i < names.size(); i++) {
			if( !"".equals(names.get(i)) )
				operators.put(names.get(i), op);
		}
	}

	/**
	 * A new node of the operator's class over the given arguments, through its (List) constructor.
	 */
	static ValueFunction create(Operator op, List args) {
		try {
			return (ValueFunction)op.getClass().getConstructor(List.class).newInstance(args);
		} catch (Exception e) {
			throw new SyntaxException("operator " + op.getNames(), e);
		}
	}
}
