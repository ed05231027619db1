/*
 * Call node for a function bound when the expression is parsed. With no argument list it runs the
 * function in the caller's scope. Otherwise it evaluates the arguments in the caller's scope,
 * opens a new VM scope, registers fresh parameter variables, assigns the arguments by position,
 * runs the body and closes the scope again.
 */
package app.script.statement;

import app.expr.FunctionException;
import app.expr.Value;
import app.expr.ValueFunction;
import app.expr.VariableResolver;
import app.expression.CallNode;
import app.parser.ScriptLog;
import app.vm.Variable;
import app.vm.VirtualMachine;

import java.util.List;

public class BoundCall extends CallNode {
		
	private static final long serialVersionUID = 1L;
	
	FunctionNode function;
	
	public BoundCall(FunctionNode function, List list) {
		super(function, list);
		
		this.function = function;
	}
	
	public Value apply(VariableResolver varResolver) throws FunctionException {

		List args = getArgs();
		
		// 引数が無い場合
		if ( args == null ) {
			return function.apply(varResolver);
		}
		
		VirtualMachine vm = (VirtualMachine)varResolver;
		
		// 引数を評価
		Object[] actArgs = new Object[args.size()];
		// Arguments are evaluated before enterScope, so a call like f(x) reads the caller's x even
		// when a parameter is also named x.
		for (int i=0; i<args.size(); i++) {
			String paramName = getFunction().getParamName(i);
			ValueFunction expr = (ValueFunction)args.get(i);
			actArgs[i] = expr.apply(vm).getValue();
			ScriptLog.debug("fun", paramName + " = " + ScriptLog.format(expr) + " = " + actArgs[i]);
		}
		
		// スコープを開始
		vm.enterScope();

		// ローカル変数を登録
		FunctionDef def = function.getFunction();
		for (int i=0; i<def.getParamCount(); i++) {
			// a fresh copy, so a recursive call keeps its own parameters
			Variable var = def.getParam(i);
			vm.register(new Variable(var.getType(), var.getDimensions(), var.getName()));
		}
		// Arguments are bound by position; parameters beyond the number of arguments stay
		// registered but are never set.
		for (int i=0; i<args.size(); i++) {
			vm.setVariable(getFunction().getParamName(i), actArgs[i]);
		}
		
		// 関数を実行
		Value result = function.apply(vm);
		
		// スコープを終了
		vm.exitScope();
		
		// 結果を返す
		return result;
	}

}
