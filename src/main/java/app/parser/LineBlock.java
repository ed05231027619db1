/*
 * Turns one source line into statements and runs them. parseLine tries return, then assignment,
 * then declaration, and only if all fail treats the whole line as a call expression. Because
 * assignment is tried before declaration, "int x = 1" becomes a declaration statement followed by
 * an assignment. invoke runs the statements in order and hands the first non-null result to its
 * caller, which is how a return value leaves the block.
 */
package app.parser;

import app.script.statement.Assignment;
import app.script.statement.CallStatement;
import app.script.statement.ReturnStatement;
import app.script.statement.VarDeclaration;
import app.vm.Invocable;
import app.vm.VirtualMachine;

import java.util.ArrayList;
import java.util.List;

public class LineBlock implements Invocable {

	private String line;
	private List statements = new ArrayList();
	private Script script;


	/**
	 * Empty block; invoke on it runs nothing and returns null.
	 */
	public LineBlock() {
	}
	
	public LineBlock(Script script, String line) {
		this.script = script;
		// Trimming first keeps the keyword check and the "=" position checks free of leading or
		// trailing spaces.
		this.line = line.trim();
		
		parseLine();
	}
	
	/**
	 * Nulls are skipped so invoke never has to cast a null entry.
	 */
	public void addStatement(Invocable code) {
		if ( code != null ) {
			statements.add(code);
		}
	}
	
	public void parseLine() {
		if ( parseReturn(line) ) return;
		if ( parseAssignment(line) ) return;
		if ( parseDeclaration(line) != null ) return;
		// set as function call
		addStatement(new CallStatement(script, line));
	}
	
	private boolean parseReturn(String line) {
		// if "return"
		if ( ExprText.matchesKeyword(line, "return") ) {
			// substring(6) drops the six letters of "return", so "return x+1" stores "x+1", and a
			// bare "return" stores an empty expression.
			addStatement(new ReturnStatement(script, line.substring(6).trim()));
			return true;
		}
		
		return false;
	}

	private VarDeclaration parseDeclaration(String line) {
		DeclarationParser script = new DeclarationParser(this, line);
		script.tokenize();
		
		VarDeclaration dec = (VarDeclaration)script.getResult();
		if ( dec != null ) {
			// if succeeded to parse declaration
			addStatement(dec);
		}
		
		return dec;
	}

	
	private boolean parseAssignment(String line) {
		// if not "="
		int pos = ExprText.indexOfAssign(line); 
		// An "=" at position zero or less, or at the last character, means the line is not an
		// assignment.
		if ( (pos <= 0 ) || ( pos >= line.length() - 1) ) {
			return false;
		}
		
		String value = line.substring(pos + 1);
		String target = line.substring(0, pos).trim();
		
		// if "Type VALID_NAME = EXPRESSION"
		VarDeclaration dec = target.indexOf(" ") >= 0 ? parseDeclaration(target) : null;
		if ( dec != null ) {
			String type = dec.getType();
			
			addStatement(new Assignment(script, type, value));
			
		} else if ( ExprText.isName(target) ) {
			// if "NAME = EXPRESSION" 
			addStatement(new Assignment(script, target, value));
			
		} else {
			// The first element is used as the variable name and the rest as index expressions; a
			// null list rejects the line.
			List indexSet = ExprText.splitNames(target);
			if ( indexSet == null ) {
				return false;
			}
			String name = (String)indexSet.get(0);
			
			indexSet.remove(0);
			
			addStatement(new Assignment(script, name, value, indexSet));
		}
		
		return true;
	}
	
	public String toString() {
		StringBuffer out = new StringBuffer();  
		for (int i=0; i<statements.size(); i++) {
			out.append("LINE" + (i+1) + ": " + statements.get(i) + "\n");
		}
		
		return out.toString();
	}

	/**
	 * A non-null result, such as a ReturnStatement's value, ends the block early and is returned
	 * unchanged.
	 */
	public Object invoke(VirtualMachine vm) {
		int size = statements.size();
		for (int i=0; i<size; i++) {
			Object code = ((Invocable)statements.get(i)).invoke(vm);
			
			if ( code != null ) return code;
		}
		
		return null;
	}

}
