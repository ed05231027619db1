/*
 * Recognizes a declaration such as a type keyword, optional brackets, then a name, by reacting to
 * each token the Tokenizer reports. The state field counts how many of the two words have been
 * seen, and any unexpected token sets types to null and stops tokenizing. onEnd builds a
 * VarDeclaration only from a two-word parse, and getResult returns it or null.
 */
package app.parser;

import app.script.statement.VarDeclaration;

import java.util.ArrayList;
import java.util.List;

class DeclarationParser extends Tokenizer {
	
	final LineBlock owner;
	List types;
	int state = 0;
	int dims = 0;
	boolean isArray = false;
	VarDeclaration result;
	
	DeclarationParser(LineBlock owner, String line) {
		super(line);
		this.owner = owner;
		
		types = new ArrayList();
	}
	
	/**
	 * Override this method to handle each token
	 */
	public void onToken() {
		// The first token must be one of the six listed keywords with token type 2; anything else
		// rejects the line.
		if ( state == 0) {
			// if ( "boolean|int|float|double|object|number" )
			if ( tokenType == 2 && (
					"boolean".equals(tokenText) || "int".equals(tokenText) || 
					"float".equals(tokenText) || "double".equals(tokenText) || 
					"object".equals(tokenText) || "number".equals(tokenText))) {
				types.add(tokenText);
				state ++;
			} else {
				types = null;
				stop();
			}
			
		} else if ( state == 1 ) {
			// Each "[" at depth 1 adds one dimension and the "]" at depth 0 closes the bracket
			// section, so "int[] a" gives dims 1 and then takes "a" as the name.
			if ( tokenType == 6 && "[".equals(tokenText) && depth == 1 ) {
				isArray = true;
				dims ++;
			} else if ( tokenType == 6 && "]".equals(tokenText) && depth == 0 ) {
				isArray = false;
			} else if ( isArray && lastType == 8 && ",".equals(tokenText) && depth == 1 ) {
				dims++;
			} else if ( tokenType == 2 ) {
				types.add(tokenText);
				state ++;
			} else {
				types = null;
				stop();
			}
		} else {
			types = null;
			stop();
		}
	}
	
	public void onEnd() {
		// A line holding only a keyword leaves one entry, so result stays null and the caller
		// tries other forms.
		if ( types != null && types.size() > 1 ) {
			result = new VarDeclaration((String)types.get(0), dims, (String)types.get(1));
		}
	}
	
	public Object getResult() {
		return result;
	}
}
