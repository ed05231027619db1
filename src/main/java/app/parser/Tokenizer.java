/*
 * Splits text into tokens one character at a time: classify types each character, and a token ends
 * where the type changes, each bracket standing alone. Subclasses override onToken, called for
 * every non-space token, can end the scan early with stop, and return their outcome through
 * getResult.
 */
package app.parser;

import java.util.ArrayList;
import java.util.List;

public class Tokenizer {
	public static final int TYPE_SYMBOL=1,TYPE_WORD=2,TYPE_NUMBER=3,TYPE_ESCAPE=4,TYPE_STRING=5,
			TYPE_BRACKET=6,TYPE_SPACE=7,TYPE_SEPARATOR=8,TYPE_NEWLINE=9,TYPE_IDENTIFIER_CONTINUE=999;
	String source;
	char cha,lastChar;
	int position=0,length,type=-1,tokenStart=0,lastType;
	int tokenType;
	String tokenText=null;
	boolean escaped = false,inString = false;
	int depth = 0;
	List tokens = new ArrayList();
	List tokenTypes = new ArrayList();
	String label,scope;
	public Tokenizer(String source) {
		this.source = source;
	}
	public void tokenize() {
		length = source.length();
		// Runs one step past the last character; that step has type -1 and so flushes the final
		// token.
		while (position <= length) {
			step();
			position ++;
		}
		onEnd();
	}
	public void step() {
		if (position >= source.length()) {
			cha = 0;
		} else {
			cha = source.charAt(position);
		}
		lastType = type;
		if (position >= source.length()) {
			type = -1;
		} else {
			type = classify();
		}
		flush();
		// Runs after flush, so onToken's depth counts the closed token's own bracket but not the
		// character after it: for "a[" the "[" token sees depth 1.
		trackDepth();
	}
	public void stop() {
		position = length;
	}
	public void onEnd() {
	}

	public void flush() {
		// A token is cut one character late, once the next type is known, so during onToken
		// position and tokenStart already point past it; space runs move tokenStart but are
		// neither stored nor reported.
		if (lastType >= 0 && (type != lastType || lastType == TYPE_BRACKET)) {
			if(lastType != TYPE_SPACE){
	    		tokenText = source.substring(tokenStart,position);
	    		tokens.add(tokenText);
	    		tokenType = lastType;
	    		tokenTypes.add(new Integer(tokenType));
    		}
			tokenStart = position;
			if (lastType != TYPE_SPACE){
				onToken();
			}
		}
	}
	public int tokenCount() {
		return tokens.size();
	}
	public String tokenAt(int i) {
		return (String)tokens.get(i);
	}
	public int typeAt(int i) {
		return ((Integer)tokenTypes.get(i)).intValue();
	}
	public int classify() {
		int ret = Tokenizer.TYPE_WORD ;
		// Quotes toggle inString unless escaped and are typed as symbols; inside a string a
		// backslash is an escape, so an escaped quote does not close it.
		if (cha=='"'||cha=='\'') {
			if(!inString){
				inString=true;
			}else if(inString&&!escaped){
				inString=false;
			}
			escaped = false;
			ret = Tokenizer.TYPE_SYMBOL;
		} else if(inString){
			if (cha == '\\' && !escaped) {
				escaped = true;
				ret = Tokenizer.TYPE_ESCAPE;
			} else {
				escaped = false;
				ret = Tokenizer.TYPE_STRING;
			}
		} else if ((cha>='a'&&cha<='z')||(cha>='A'&&cha<='Z')||cha=='_') {
			if(lastType==Tokenizer.TYPE_NUMBER)
				ret = Tokenizer.TYPE_IDENTIFIER_CONTINUE;
		} else if(cha>='0'&&cha<='9') {
			if(lastType!=Tokenizer.TYPE_WORD)
				ret = Tokenizer.TYPE_NUMBER;
		} else if(cha== '.') {
			// A dot after a number continues it, so "1.5" is one token; elsewhere the dot is a
			// symbol.
			ret = lastType == Tokenizer.TYPE_NUMBER ? Tokenizer.TYPE_NUMBER : Tokenizer.TYPE_SYMBOL;
		} else if(cha==' ') {
			ret = Tokenizer.TYPE_SPACE;
		} else if(cha=='\t') {
			 ret = Tokenizer.TYPE_SPACE;
		} else if(cha=='\n') {
			ret = Tokenizer.TYPE_NEWLINE;
		} else if(cha=='\r') {
			ret = Tokenizer.TYPE_NEWLINE;
		} else if(cha==',') {
			ret = Tokenizer.TYPE_SEPARATOR;
		} else if(cha==';') {
			ret = Tokenizer.TYPE_SEPARATOR;
		} else if(cha=='(') {
			ret = Tokenizer.TYPE_BRACKET;
		} else if(cha==')') {
			ret = Tokenizer.TYPE_BRACKET;
		} else if(cha=='[') {
			ret = Tokenizer.TYPE_BRACKET;
		} else if(cha==']') {
			ret = Tokenizer.TYPE_BRACKET;
		} else if(cha=='{') {
			ret = Tokenizer.TYPE_BRACKET;
		} else if(cha=='}') {
			ret = Tokenizer.TYPE_BRACKET;
		} else {
			escaped = false;
			ret = Tokenizer.TYPE_SYMBOL;
		} 
		return ret;
	}
	public void trackDepth() {
		if (cha == '(') {
			depth ++;
		} else if (cha == ')') {
			depth --;
		} else if (cha == '[') {
			depth ++;
		} else if (cha == ']') {
			depth --;
		} else if (cha == '{') {
			depth ++;
		} else if (cha == '}') {
			depth --;
		}
	}
	public int getDepth() {
		return depth;
	}
	public List getTokens() {
		return tokens;
	}
	public void setTokens(List tokens) {
		this.tokens = tokens;
	}

	public void onToken() {
	}
	public Object getResult() {
		return null;
	}
}
