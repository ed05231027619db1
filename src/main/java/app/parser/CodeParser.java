/*
 * Turns script text into statements on this block: a ';' outside parentheses ends a simple
 * statement, and text before a '{' is a header whose braced body a nested CodeParser parses into a
 * for, if, try or function construct. The constructor first runs FunctionFinder over the text to
 * register function headers, then makes one parseBlock pass. parseBlock, parseReturn and the skip
 * helpers share position, currentChar and source, and comment removal rewrites source and length
 * in place. While pendingBlock holds an open if or try, parseBlock returns after each else, catch
 * or finally branch so parseReturn can gather them.
 */
package app.parser;

import app.script.statement.ForStatement;
import app.script.statement.FunctionDef;
import app.script.statement.IfStatement;
import app.script.statement.NameList;
import app.script.statement.TryStatement;
import app.util.UtilException;

import java.util.ArrayList;
import java.util.List;

public class CodeParser extends LineBlock {
	char currentChar;
	int position = 0;
	/**
	 * Open if or try still gathering branches; a ';' or the end of text while it is set ends the
	 * chain.
	 */
	NameList pendingBlock = null;
	/**
	 * Keeps the ';' in a header such as for(i=0;i<3;i++) from splitting it.
	 */
	int parenDepth = 0;
	int depth = 0;
	Script context;

	String source;
	int length;

	public CodeParser(Script context, String code) {
		this.context = context;
		this.source = code;
		this.length = source.length();
		tokenize();
		position = 0;
		parseBlock();
	}

	private void tokenize() {
		new FunctionFinder(this,source).tokenize();
	}

	/**
	 * Returns true only when '{' closes a branch of the open chain, with position on that branch's
	 * '}'. Otherwise it returns false once it stops, and if a chain is open, position goes back to
	 * blockStart so the caller rereads the text not taken.
	 */
	private boolean parseBlock() {
		int blockStart = position;
		while (position < length) {
			char prev = currentChar;
			{
				currentChar = source.charAt(position);
				if (currentChar == '"' || currentChar == '\'') {
					skipString();
				} else if (currentChar == '*' && prev == '/') {
					skipCommentBlock();
				} else if (currentChar == '/' && prev == '/') {
					skipCommentLine();
				} else if (currentChar == '(') {
					parenDepth += 1;
				} else if (currentChar == ')') {
					parenDepth -= 1;
				} else if (currentChar == '{') {
					// The text since the last statement end is the header; a keyword construct has
					// its body consumed, leaving position on the '}'.
					if (!parseReturn(source.substring(blockStart,position))) {
						position = blockStart;
						return false;
					} else {
						blockStart = position + 1;
						if (pendingBlock != null) {
							return true;
						}
					}
				} else if (parenDepth == 0 && currentChar == ';') {
					if (pendingBlock != null) {
						position = blockStart;
						return false;
					} else {
						String text = source.substring(blockStart,position).trim();
						if (!"".equals(text)) {
							addStatement(new LineBlock(context, text));
						}
						blockStart = position + 1;
					}
				}
			}
			// Trailing text without ';' still becomes a statement.
			if (position == length - 1) {
				if (pendingBlock != null) {
					position = blockStart;
					return false;
				} else {
					String text = source.substring(blockStart,length).trim();
					if (!"".equals(text)) {
						addStatement(new LineBlock(context, text));
					}
				}
			}
			position++;
		}
		return false;
	}

	/**
	 * Returns false only when for, function, if or try begins while a chain is open, which ends
	 * that chain.
	 */
	private boolean parseReturn(String line) {
		boolean result = false;
		String readLine = line.trim();
		if (ExprText.matchesKeyword(readLine,"for")) {
			if (pendingBlock == null) {
				int localStart = position + 1;
				skipBody();
				String sourceStr = source.substring(localStart, position);
				CodeParser localBlock = new CodeParser(context, sourceStr);
				ForStatement forS = new ForStatement(context, readLine, localBlock);
				addStatement(forS);
				result = true;
			}
		} else if (ExprText.matchesKeyword(readLine,"function")) {
			if (pendingBlock == null) {
				int localStart = position + 1;
				skipBody();
				String sourceStr = source.substring(localStart, position);
				CodeParser localBlock = new CodeParser(context, sourceStr);
				FunctionDef.create(this.context, readLine, localBlock);
				result = true;
			}
		} else if (ExprText.matchesKeyword(readLine,"if")) {
			if (pendingBlock == null) {
				int localStart = position + 1;
				skipBody();
				String sourceStr = source.substring(localStart, position);
				CodeParser localBlock = new CodeParser(context, sourceStr);
				pendingBlock = new NameList("if");
				pendingBlock.addKey("else");
				boolean can = true;
				// Each pass reads one else or else if branch; any other text or the end of text
				// ends the loop.
				while (can) {
					position = position + 1;
					can = parseBlock();
				}
				// Back on the last '}', as after any other block.
				position--;
				IfStatement ifS = new IfStatement(context, readLine,localBlock,
						(List) pendingBlock.get("else if str"),
						(List) pendingBlock.get("else if"),
						(CodeParser) pendingBlock.get("else"));
				pendingBlock = null;
				addStatement(ifS);
				result = true;
			}
		} else if (ExprText.matchesKeyword(readLine,"else")) {
			if (pendingBlock == null) {
				throw new UtilException("not match - else / none");
			} else if (!pendingBlock.hasKey("else")) {
				throw new UtilException("not match - else / " + pendingBlock);
			} else {
				// Drops the four letters of else: "else if (x)" leaves "if (x)", kept as the
				// branch's condition text.
				String expr = readLine.substring(4).trim();
				if (ExprText.matchesKeyword(expr,"if")) {
					List exprList = (List) pendingBlock.get("else if str");
					List blockList = (List) pendingBlock.get("else if");
					if (exprList == null) {
						exprList = new ArrayList();
						blockList = new ArrayList();
						pendingBlock.put("else if str", exprList);
						pendingBlock.put("else if", blockList);
					}
					int localStart = position + 1;
					skipBody();
					String sourceStr = source.substring(localStart, position);
					CodeParser localBlock = new CodeParser(context, sourceStr);
					exprList.add(expr);
					blockList.add(localBlock);
				} else {
					int localStart = position + 1;
					skipBody();
					String sourceStr = source.substring(localStart, position);
					CodeParser localBlock = new CodeParser(context, sourceStr);
					pendingBlock.put("else", localBlock);
				}
				result = true;
			}
		} else if (ExprText.matchesKeyword(readLine,"try")) {
			if (pendingBlock == null) {
				int localStart = position + 1;
				skipBody();
				String sourceStr = source.substring(localStart, position);
				CodeParser localBlock = new CodeParser(context, sourceStr);
				pendingBlock = new NameList("try");
				pendingBlock.addKey("catch");
				pendingBlock.addKey("finally");
				position = position + 1;
				// At most two reads, so at most one catch followed by one finally is collected.
				if (parseBlock()) {
					position = position + 1;
					if (!parseBlock()) {
						// Stepping back one lets the caller's blockStart = position + 1 fall on
						// the first unread character instead of skipping it.
						position--;
					}
				} else {
					position--;
				}
				CodeParser catchBlock = (CodeParser) pendingBlock.get("catch");
				CodeParser finallyBlock = (CodeParser) pendingBlock.get("finally");
				pendingBlock = null;
				TryStatement tryS = new TryStatement(localBlock, catchBlock, finallyBlock);
				addStatement(tryS);
				result = true;
			}
		} else if (ExprText.matchesKeyword(readLine,"catch")) {
			if (pendingBlock == null) {
				throw new UtilException("not match - catch / none");
			} else if (!pendingBlock.hasKey("catch")) {
				throw new UtilException("not match - catch / " + pendingBlock);
			} else {
				int localStart = position + 1;
				skipBody();
				String sourceStr = source.substring(localStart, position);
				CodeParser localBlock = new CodeParser(context, sourceStr);
				pendingBlock.put("catch", localBlock);
				result = true;
			}
		} else if (ExprText.matchesKeyword(readLine,"finally")) {
			if (pendingBlock == null) {
				throw new UtilException("not match - finally / none");
			} else if (!pendingBlock.hasKey("finally")) {
				throw new UtilException("not match - finally / " + pendingBlock);
			} else {
				int localStart = position + 1;
				skipBody();
				String sourceStr = source.substring(localStart, position);
				CodeParser localBlock = new CodeParser(context, sourceStr);
				pendingBlock.put("finally", localBlock);
				result = true;
			}
		} else {
			// With a chain open, an unknown header throws rather than ending the chain as for,
			// function, if and try do.
			if (pendingBlock != null) {
				throw new UtilException("not match - " + readLine + " / " + pendingBlock);
			}
			// Other headers read no body: the header text is dropped and the scan goes on inside
			// the braces.
			result = true;
		}

		return result;
	}

	private void skipCommentBlock() {
		int prev = position - 1;
		position++;
		while (position < length) {
			char pre = currentChar;
			currentChar = source.charAt(position);
			if (currentChar == '/' && pre == '*') {
				source = source.substring(0, prev) + source.substring(position + 1);
				position = prev - 1;
				length = source.length();
				break;
			}
			position++;
		}
	}

	/**
	 * Deletes from the first '/' up to, not including, the newline. With no newline after it, the
	 * comment is deleted up to the end of the text.
	 */
	private void skipCommentLine() {
		int prev = position - 1;
		position++;
		while (position < length) {
			currentChar = source.charAt(position);
			if (currentChar == '\n') {
				source = source.substring(0, prev) + source.substring(position);
				// Position goes to just before the cut, so the caller's increment lands on the
				// kept newline.
				position = --prev;
				length = source.length();
				break;
			}
			position++;
		}
		if (position >= length) {
			source = source.substring(0, prev);
			// Position lands on the new last character, so parseBlock's end-of-text check still
			// adds the text before the comment as a statement.
			position = prev - 1;
			length = source.length();
		}
	}

	/**
	 * Starts after '{' at depth 1 and stops on the '}' that brings depth to 0, ignoring braces in
	 * strings and line comments. Without a match, position ends at length.
	 */
	private void skipBody() {
		position++;
		int depth = 1;
		while (position < length) {
			char prev = currentChar;
			currentChar = source.charAt(position);
			if (currentChar == '"' || currentChar == '\'') {
				skipString();
			} else if (currentChar == '/' && prev == '/') {
				skipCommentLine();
			} else if (currentChar == '{') {
				depth += 1;
			} else if (currentChar == '}') {
				depth -= 1;
				if (depth == 0) {
					break;
				}
			}

			position++;
		}
	}

	/**
	 * Starts on an opening quote and stops on the next quote of the same kind, leaving position
	 * there; a backslash skips the character after it, and an unclosed string runs to the end.
	 */
	private void skipString() {
		char equalTo = currentChar;
		position++;
		while (position < length) {
			currentChar = source.charAt(position);
			if (currentChar == '\\') {
				// skip the escaped character
				position++;
			} else if (currentChar == equalTo) {
				break;
			}
			position++;
		}
	}

	public String toString() {
		return "<function>";
	}
}
