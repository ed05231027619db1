/*
 * Operator named "new" that builds arrays and lists. For an ArrayCreation argument whose type is a
 * plain reference, it allocates a double, int or BigDecimal array of one or two dimensions, sized
 * by the evaluated dimension expressions. For a reference named "list" it returns an empty
 * ArrayList.
 */
package app.script.statement;

import app.error.ScriptException;
import app.expr.Value;
import app.expr.ValueFunction;
import app.expr.VariableResolver;
import app.expression.operators.ArrayCreation;
import app.expression.operators.Operator;
import app.expression.operators.Reference;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class NewArrayExpr extends Operator implements ValueFunction {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Form used for registration: sets the name "new", precedence 1000 and strict mode.
	 */
	public NewArrayExpr() {
		super.addName("new");
		super.setPrecedence(1000);
		super.setStrict(true);
	}

	public NewArrayExpr(List args) {
		super.setArgs(args);
	}

	public Value apply(VariableResolver varResolver) throws ScriptException {
		
		// Any argument that is not a Reference is cast to ArrayCreation.
		if ( !(super.getArg(0) instanceof Reference)) {
			ArrayCreation expr = (ArrayCreation)super.getArg(0);
			ValueFunction typeExpr = expr.getTypeExpr();
			
			if ( typeExpr instanceof Reference ) {
				String type = ((Reference)typeExpr).getName();
				int dimCount = expr.getDimCount();
	
				if ( dimCount == 0 ) {
					throw new ScriptException("no array");
				} else if ( dimCount == 1 ) {
					// "new int[5]" evaluates the single size to 5 and returns an int[5] of zeros.
					int len1 = expr.getDimExpr(0).apply(varResolver).asInt();
					if ( "double".equals(type) ) {
						double[] result = new double[len1];
						return new Value(result);
					} else if ( "int".equals(type) ) {
						int[] result = new int[len1];
						return new Value(result);
					} else if ( "number".equals(type) ) {
						// BigDecimal elements start as null, while double and int elements start
						// at zero.
						BigDecimal[] result = new BigDecimal[len1];
						return new Value(result);
					}
				} else if ( dimCount == 2 ) {
					ValueFunction expr1 = expr.getDimExpr(0); 
					ValueFunction expr2 = expr.getDimExpr(1);
					int len1 = expr1.apply(varResolver).asInt();
					int len2 = expr2.apply(varResolver).asInt();
					if ( "double".equals(type) ) {
						double[][] result = new double[len1][len2];
						return new Value(result);
					} else if ( "int".equals(type) ) {
						int[][] result = new int[len1][len2];
						return new Value(result);
					} else if ( "number".equals(type) ) {
						BigDecimal[][] result = new BigDecimal[len1][len2];
						return new Value(result);
					}
				}
			}
			
			// Reached for other type names, for more than two dimensions, and for a type
			// expression that is not a Reference.
			throw new ScriptException("exception in new array");
		} else if ( "list".equals(((Reference)super.getArg(0)).getName()) ) {
			ArrayList list = new ArrayList();
			return new Value(list);
		}

		// A reference with any name other than "list" yields null.
		return null;
	}

}
