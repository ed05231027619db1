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
			d = addTolerance(d);
			deci = d.setScale(0, BigDecimal.ROUND_HALF_UP);
		} else if(argCount == 2) {
			int precision = ((ValueFunction)args.get(1)).apply(resolver).asInt();
			
			BigDecimal d = ((ValueFunction)args.get(0)).apply(resolver).asDecimal();
			d = addTolerance(d);
			deci = d.setScale(precision, BigDecimal.ROUND_HALF_UP);
		} else if(argCount == 3) {
			int precision = ((ValueFunction)args.get(1)).apply(resolver).asInt();
			
			Value value = ((ValueFunction)args.get(0)).apply(resolver);
			String round = ((ValueFunction)args.get(2)).apply(resolver).asString();
			
			int roundingMode = BigDecimal.ROUND_HALF_UP;
			if("down".equals(round)) roundingMode = BigDecimal.ROUND_DOWN;
			if("ceiling".equals(round)) roundingMode = BigDecimal.ROUND_CEILING;
			if("half_down".equals(round)) roundingMode = BigDecimal.ROUND_HALF_DOWN;
			if("floor".equals(round)) roundingMode = BigDecimal.ROUND_FLOOR;
			
			BigDecimal d = value.asDecimal();
			d = addTolerance(d);
			deci = d.setScale(precision, roundingMode);
		}
		return new Value(deci);
	}
	
	/**
	 * 舍入前加上微小的偏移量（1e-8）作为容差。
	 */
	static BigDecimal addTolerance( BigDecimal d ) {
		return d.add(new BigDecimal(0.00000001));
	}
}
