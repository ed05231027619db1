/*
 * Conditional with an optional chain of else-if branches and an optional else. The constructor
 * parses every condition once by normalizing the head and dropping its first two characters.
 * invoke tests the main condition, then each else-if in order, and runs only the first branch that
 * holds, or else the else body. Whatever that body returns is passed up, so a return inside a
 * branch leaves the statement.
 */
package app.script.statement;

import app.expr.Value;
import app.expr.ValueFunction;
import app.expression.ExpressionParser;
import app.parser.CodeParser;
import app.parser.ExprText;
import app.parser.ScriptLog;
import app.parser.Script;
import app.parser.UnknownCode;
import app.vm.VirtualMachine;

import java.util.ArrayList;
import java.util.List;

public class IfStatement extends UnknownCode {
	
	String text;
	ValueFunction condition;
	
	/**
	 * Raw head strings, parallel by index with elseIfBodies and elseIfExprs.
	 */
	List elseIfConditions;
	List elseIfBodies;
	List elseIfExprs = new ArrayList();
	
	CodeParser thenBody;
	CodeParser elseBody;
	
	public IfStatement(Script script, String line, CodeParser thenBody, List elseIfConditions, List elseIfBodies, CodeParser elseBody) {
		super("if");
		
		this.text = line;
		this.thenBody = thenBody;
		this.elseIfConditions = elseIfConditions;
		this.elseIfBodies = elseIfBodies;
		this.elseBody = elseBody;
		
		// The first two characters are dropped because the normalized head begins with "if", which
		// leaves only the condition.
		condition = new ExpressionParser(ExprText.normalize(line).substring(2), script.getFunctions());
		// Each else-if head is "if (..)", parsed the same way.
		for (int i=0; elseIfConditions != null && i<elseIfConditions.size(); i++) {
			String head = ExprText.normalize((String)elseIfConditions.get(i)).substring(2);
			elseIfExprs.add(new ExpressionParser(head, script.getFunctions()));
		}
	}
	
	public String toString() {
		String buff = "<if:" + text + ">\n{\n" + thenBody + "}\n";
		
		if ( elseIfConditions != null ) {
			for (int i=0; i<elseIfConditions.size(); i++) {
				buff += "<elseif:" + elseIfConditions.get(i) + ">" + "\n{\n" + this.elseIfBodies.get(i) + "}\n";
			}
		}

		
		if ( elseBody == null ) {
			return buff;
		} else {
			return buff + "<else>" + "\n{\n" + elseBody + "}\n";
		}
	}
	
	public Object invoke(VirtualMachine vm) {
		Object result = null;
		
		// if:
		Value val = condition.apply((VirtualMachine)vm);
		boolean ok = val.asBoolean();
		ScriptLog.debug("ifc", "condition is " + condition + " = " + ok);
		
		if ( ok ) {
			result = thenBody.invoke(vm);
		} else {
			// else if: the first branch whose condition holds
			for (int i=0; i<elseIfExprs.size(); i++) {
				if ( ((ValueFunction)elseIfExprs.get(i)).apply(vm).asBoolean() ) {
					// Returns at once, so later else-if branches and the else body are skipped.
					return ((CodeParser)elseIfBodies.get(i)).invoke(vm);
				}
			}

			// else:
			if ( elseBody != null ) {
				result = elseBody.invoke(vm);
			}
		}
		
		return result;
	}

}
