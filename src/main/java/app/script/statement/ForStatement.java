/*
 * Loop statement with two forms, chosen by whether the parenthesised head contains ":". One form
 * is a for-each over a List value, the other a classic init; condition; step loop. Both forms run
 * inside one VM scope, so the loop variable and any init declarations vanish after the loop.
 */
package app.script.statement;

import app.expr.ValueFunction;
import app.expression.ExpressionParser;
import app.parser.CodeParser;
import app.parser.ExprText;
import app.parser.LineBlock;
import app.parser.ScriptLog;
import app.parser.Script;
import app.parser.UnknownCode;
import app.vm.VirtualMachine;

import java.util.List;

public class ForStatement extends UnknownCode {
	
	String text;
	ValueFunction condition;
	LineBlock init;
	LineBlock step;
	CodeParser body;
	
	ValueFunction iterable;
	LineBlock declaration;
	String loopVarName;

	public ForStatement(Script script, String line, CodeParser body) {
		super(line);
		
		// Strips "for" and then the first and last characters of the rest, so "for (int i=0; i<n;
		// i++)" leaves "int i=0; i<n; i++".
		line = line.substring("for".length()).trim();
		
		line = line.substring(1, line.length() - 1);
		
		this.body = body;
		
		int p = line.indexOf(":");
		// Any ":" in the head selects the for-each form.
		if ( p >= 0 ) {
			// decl
			String decl = line.substring(0, p).trim();
			declaration = new LineBlock(script, decl);
			iterable = new ExpressionParser(ExprText.normalize(line.substring(p + 1)), script.getFunctions());
			// The loop variable is the last word of the declaration, so "int x" gives "x".
			loopVarName = decl.substring(decl.lastIndexOf(" ") + 1);
			
			
		} else {
			// The -1 limit keeps trailing empty parts, so ";;" still yields three entries for
			// init, condition and step.
			String[] parts = line.split(";", -1);
			// An empty part does nothing; an empty condition is always true.
			init = parts[0].trim().length() > 0 ? new LineBlock(script, parts[0]) : new LineBlock();
			step = parts[2].trim().length() > 0 ? new LineBlock(script, parts[2]) : new LineBlock();
		    condition = parts[1].trim().length() > 0 ? new ExpressionParser(ExprText.normalize(parts[1]), script.getFunctions()) : null;
		}
		
	}
	
	public String toString() {
		return super.toString() + "\n{\n" + body + "}\n";
	}
	
	public Object invoke(VirtualMachine vm) {
		ScriptLog.debug("for", "in");
		vm.enterScope();
		Object result = null;

		if ( declaration != null ) {
			// for(declaration : iteratable)
			List items = (List)iterable.apply(vm).getValue();

			// The loop variable is declared once, and each pass only overwrites its value.
			declaration.invoke(vm);
			for (int i=0; i<items.size(); i++) {
				vm.setVariable(loopVarName, items.get(i));
				
				result = body.invoke(vm);
				
				if ( result != null ) {
					break;
				}
			}
			
		} else {
			// for(init; condition; step)
			init.invoke(vm);
			// The condition is re-evaluated before every pass, and a null condition loops until
			// the body returns something.
			while ( condition == null || condition.apply((VirtualMachine)vm).asBoolean() ) {
				result = body.invoke(vm);
				
				if ( result != null ) {
					break;
				} else {
					// Step runs only after a pass that produced no result.
					step.invoke(vm);
				}
			}
		}
		
		vm.exitScope();
		ScriptLog.debug("for", "out");

		// A return in the body leaves the loop and is passed up.
		return result;
	}

}
