/*
 * Invoker for calls by name. "code" wraps its first argument in an InvocableAdapter without
 * evaluating it. Any other name is looked up in the VM by name and argument list, and the
 * FunctionDef held by that Variable is run. With no arguments it runs directly; otherwise the
 * arguments are evaluated in the caller's scope and bound by position in a new one.
 */
package app.script.statement;

import app.expr.ValueFunction;
import app.expr.VariableResolver;
import app.expression.operators.FunctionCall;
import app.parser.ScriptLog;
import app.vm.InvocableAdapter;
import app.vm.Variable;
import app.vm.VirtualMachine;

import java.util.ArrayList;
import java.util.List;

public class FunctionResolver implements FunctionCall.FunctionInvoker {
	
	public Object invoke(String name, List args, VariableResolver varResolver) {
		
		if ( "code".equals(name) ) {

			return new InvocableAdapter((ValueFunction)args.get(0));

		} else {

			VirtualMachine vm = (VirtualMachine)varResolver;
			
			// A missing list becomes an empty one, so the lookup and the size check both work.
			if ( args == null ) {
				args = new ArrayList();
			}
			
			Variable funcValue = vm.findFunction(name, args);
			
			FunctionDef func = (FunctionDef)funcValue.getValue();
			
			// 引数が無い場合
			if ( args.size() == 0 ) {
				// With no arguments the body runs in the caller's scope, without entering a new
				// one.
				return func.invoke(vm);
			}
			
			// 引数を評価
			Object[] actArgs = new Object[args.size()];
			// Evaluated before enterScope, so argument expressions see the caller's variables
			// rather than the new parameters.
			for (int i=0; i<args.size(); i++) {
				String paramName = func.getParamName(i);
				ValueFunction expr = (ValueFunction)args.get(i);
				actArgs[i] = expr.apply(vm).getValue();
				ScriptLog.debug("fun", paramName + " = " + ScriptLog.format(expr) + " = " + actArgs[i]);
			}
			
			
			// スコープを開始
			vm.enterScope();

			// ローカル変数を登録
			for (int i=0; i<func.getParamCount(); i++) {
				// a fresh copy, so a recursive call keeps its own parameters
				Variable var = func.getParam(i);
				vm.register(new Variable(var.getType(), var.getDimensions(), var.getName()));
			}
			for (int i=0; i<args.size(); i++) {
				vm.setVariable(func.getParamName(i), actArgs[i]);
			}
			
			Object result;
			
			// 関数を実行
			result = func.invoke(vm);
			
			// スコープを終了
			vm.exitScope();
			
			// 結果を返す
			return result;
		}
	}
}
