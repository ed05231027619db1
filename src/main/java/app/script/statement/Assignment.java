/*
 * Statement for "name = expr" and for indexed stores such as "name[i,j] = expr". The constructor
 * parses the right side and each index expression once. invoke evaluates them against the VM, then
 * either writes one element of an existing variable or sets the variable by name.
 */
package app.script.statement;

import app.expr.ValueFunction;
import app.expression.ExpressionParser;
import app.parser.ExprText;
import app.parser.ScriptLog;
import app.parser.Script;
import app.parser.UnknownCode;
import app.vm.VirtualMachine;
import app.vm.Variable;

import java.util.ArrayList;
import java.util.List;

public class Assignment extends UnknownCode {
	
	String target;
	ValueFunction value;
	List indexSet;

	public Assignment(Script script, String target, String value) {
		this(script, target, value, null);
	}
	
	public Assignment(Script script, String target, String value, List indexSet) {

		// Only the bare name; any index text arrives separately in indexSet.
		this.target = target;
		
		try {
			this.value = new ExpressionParser(ExprText.normalize(value), script.getFunctions());
		} catch ( Exception ex ) {
			System.out.println("ERR:" + target + " = " + value);
		}
		
		if ( indexSet != null ) {
			// Each index is parsed on its own. One that fails to parse is stored as null so the positions stay aligned.
			this.indexSet = new ArrayList();
			for (int i=0; i<indexSet.size(); i++) {
				try {
					String indexExpr = (String)indexSet.get(i);
					
					this.indexSet.add(new ExpressionParser(ExprText.normalize(indexExpr), script.getFunctions()));
				} catch ( Exception ex ) {
					System.out.println("ERR:" + target + "/index:" + i + " = " + indexSet.get(i));
					this.indexSet.add(null);
				}
			}
		}
	}

	public Object invoke(VirtualMachine vm) {
		// Looked up before the value is evaluated, but used only on the indexed path.
		Variable var = vm.findVariable(target);
		Object obj = this.value.apply(vm).getValue();
		
		if ( indexSet != null ) {
			// If the indexes evaluate to 2 and 3, indexNums becomes {2, 3} and indexLabels becomes
			// "2,3", which is used only in the debug text.
			int[] indexNums = new int[indexSet.size()];
			String indexLabels = null;
			for (int i=0; i<indexSet.size(); i++) {
				// Each index is evaluated in order against the VM and converted with asInt.
				indexNums[i] = ((ValueFunction)indexSet.get(i)).apply((VirtualMachine)vm).asInt();
				
				if ( indexLabels == null ) {
					indexLabels = "" + indexNums[i];
				} else {
					indexLabels += "," + indexNums[i];
				}
			}
			// All index numbers go to the Variable in one call, together with the evaluated value.
			var.setElement(indexNums, obj);
			
			if ( ScriptLog.isDebug() ) {
				Object objx = var.getValue(); 
				ScriptLog.debug("let", target + "[" + indexLabels + "] = " + ScriptLog.format(value) + " = (" + (objx == null ? "NULL" : objx.getClass().toString()) + ")" + objx);
			}	
		} else {

			// also declares a name that isn't declared yet
			vm.setVariable(target, obj);
			
			if ( ScriptLog.isDebug() ) {
				Object objx = vm.findVariable(target).getValue(); 
				ScriptLog.debug("let", target + " = " + ScriptLog.format(value) + " = (" + (objx == null ? "NULL" : objx.getClass().toString()) + ")" + objx);
			}	
		}
		
		return null;
	}

}
