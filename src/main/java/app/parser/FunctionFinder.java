package app.parser;

import app.script.statement.FunctionDef;

class FunctionFinder extends Tokenizer {
	final CodeParser parser;
	int functionStart = -1;
	boolean inLineComment = false, inBlockComment = false;

	FunctionFinder(CodeParser p, String source) {
		super(source);
		this.parser = p;
	}

	public void onToken() {
		if (!inBlockComment && !inLineComment && tokenType == TYPE_SYMBOL && tokenText.startsWith("//")) {
			inLineComment = true;
		} else if (!inLineComment && !inBlockComment && tokenType == TYPE_SYMBOL && tokenText.startsWith("/*")) {
			inBlockComment = true;
		} else if (inLineComment &&tokenType== TYPE_NEWLINE && tokenText.indexOf("\n")>=0) {
			inLineComment = false;
		} else if (inBlockComment && tokenType == TYPE_SYMBOL &&tokenText.endsWith("*/")) {
			inBlockComment = false;
		} else if (!inLineComment && !inBlockComment) {
			if (functionStart < 0 && tokenType == TYPE_WORD && "function".equals(tokenText)) {
				// Position is just past the word when it is reported, so subtracting the eight
				// letters of "function" gives its first index.
				functionStart = position - 8;
			} else if (functionStart >= 0 && tokenType == TYPE_BRACKET && ")".equals(tokenText)) {
				String content = parser.source.substring(functionStart, position);
				parser.context.addFunction(new FunctionDef(content));
				functionStart = -1;
			}
		}
	}
}
