/*
 * Rounds a number with BigDecimal.setScale: one operand rounds half-up to an integer, two take the
 * decimal places from the second, and three also read a mode name from the third. Before rounding,
 * the value is nudged by a small tolerance so values a hair past a boundary land on it; any other
 * operand count returns a value of null.
 */
package app.expression.operators;

import app.error.ScriptException;
import app.expr.Value;
import app.expr.ValueFunction;
import app.expr.VariableResolver;
import java.math.BigDecimal;
import java.util.List;

public class RoundOperator extends Operator implements ValueFunction {
	
	private static final long serialVersionUID = 1L;

	public RoundOperator() {
		super.addName("round");
		super.setPrecedence(1000);
	}
	
	public RoundOperator(List args) {
		super.setArgs(args);
	}
	
	@Override
	public Value apply(VariableResolver resolver) throws ScriptException {
		BigDecimal deci = null;
		int argCount = args.size();
		if(argCount == 1) {
			BigDecimal d = ((ValueFunction)args.get(0)).apply(resolver).asDecimal();
			d = addTolerance(d, BigDecimal.ROUND_HALF_UP);
			deci = d.setScale(0, BigDecimal.ROUND_HALF_UP);
		} else if(argCount == 2) {
			// The precision operand is evaluated before the value being rounded.
			int precision = ((ValueFunction)args.get(1)).apply(resolver).asInt();
			
			BigDecimal d = ((ValueFunction)args.get(0)).apply(resolver).asDecimal();
			d = addTolerance(d, BigDecimal.ROUND_HALF_UP);
			deci = d.setScale(precision, BigDecimal.ROUND_HALF_UP);
		} else if(argCount == 3) {
			int precision = ((ValueFunction)args.get(1)).apply(resolver).asInt();
			
			Value value = ((ValueFunction)args.get(0)).apply(resolver);
			String round = ((ValueFunction)args.get(2)).apply(resolver).asString();
			
			// An unrecognised or null mode name keeps half-up; "up" and "half_even" are not among
			// the accepted names.
			int roundingMode = BigDecimal.ROUND_HALF_UP;
			if("down".equals(round)) roundingMode = BigDecimal.ROUND_DOWN;
			if("ceiling".equals(round)) roundingMode = BigDecimal.ROUND_CEILING;
			if("half_down".equals(round)) roundingMode = BigDecimal.ROUND_HALF_DOWN;
			if("floor".equals(round)) roundingMode = BigDecimal.ROUND_FLOOR;
			
			BigDecimal d = value.asDecimal();
			d = addTolerance(d, roundingMode);
			deci = d.setScale(precision, roundingMode);
		}
		return new Value(deci);
	}
	
	/**
	 * 舍入前加上微小的偏移量（1e-8）作为容差，方向与舍入方向相反，使恰好的值不被舍走：
	 * ceiling减去它，floor加上它，half_down移向零，half_up与down离零而去。
	 */
	static BigDecimal addTolerance( BigDecimal d, int roundingMode ) {
		boolean toward; // 是否向负方向移动
		switch(roundingMode) {
		case BigDecimal.ROUND_CEILING: toward = true; break;
		case BigDecimal.ROUND_FLOOR: toward = false; break;
		case BigDecimal.ROUND_HALF_DOWN: toward = d.signum() > 0; break;
		// Zero has signum 0, so in this default case it moves up by the offset.
		default: toward = d.signum() < 0;
		}
		// The double constructor gives the exact binary value nearest 1e-8, not exactly 1e-8.
		// Example: ceiling of 2.000000001 to 0 places becomes about 1.999999991 and rounds to 2,
		// not 3; half-up of 2.4999999999 becomes about 2.5000000099 and rounds to 3.
		return d.add(new BigDecimal(toward ? -0.00000001 : 0.00000001));
	}
}
