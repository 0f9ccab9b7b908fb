/*
 * Scans JavaScript text one character at a time and records whether the position is inside a
 * single- or double-quoted string, a line comment or a block comment. eval(String) feeds each
 * character to eval(char, char) and passes the returned character on as the next one's
 * predecessor. evalIntoNew does the same on a copy and leaves the receiver unchanged. Subclasses
 * override the per-character step to add their own state.
 */
package com.alvilin.core.script.js.refactoring;

public class JSCodeState {
	protected static final char NULL_CHAR = '\0'; 
	
	private boolean inSingleQuotes;
	private boolean inDoubleQuotes;
	private boolean inLineComment;
	private boolean inBlockComment;
	
	public JSCodeState() {
		this(null);		
	}
	
	public JSCodeState(JSCodeState state) {
		this(
				(state == null ? false : state.inSingleQuotes),
				(state == null ? false : state.inDoubleQuotes),
				(state == null ? false : state.inLineComment),
				(state == null ? false : state.inBlockComment)
			);		
	}
	
	private JSCodeState(
			boolean inSingleQuotes, 
			boolean inDoubleQuotes, 
			boolean inLineComment, 
			boolean inBlockComment
			) {
		this.inSingleQuotes = inSingleQuotes;
		this.inDoubleQuotes = inDoubleQuotes;
		this.inLineComment = inLineComment;
		this.inBlockComment = inBlockComment;
	}
	
	public JSCodeState clone() {
		return new JSCodeState(this);
	}
	
	public boolean inComment() {
		return inLineComment || inBlockComment;
	}

	public boolean inString() {
		return inSingleQuotes || inDoubleQuotes;
	}
	
	public boolean isLive() {
		return !inComment() && !inString();
	}
	
	public String toString() {
		return String.format(
				"in comment ? %s%s ; in string ? %s%s", 
				inComment(), inComment() ? " (" + (inLineComment ? "line" : "block") + ")" : "",
				inString(), inString() ? " (" + (inDoubleQuotes ? "double" : "single") + ")" : ""
			);		
	}
	
	public JSCodeState eval(String code) {
		char prevChar = NULL_CHAR;
		for (char currChar : code.toCharArray()) {
			// prevChar restarts at NULL_CHAR on every call, so a "//" split across two calls is
			// not seen as a comment, while the flags carry over.
			prevChar = eval(prevChar, currChar);	
		}
		return this;		
	}
	
	public JSCodeState evalIntoNew(String code) {
		return clone().eval(code);		
	}

	/**
	 * Block comments span lines, so only the quote and line-comment flags are cleared.
	 */
	public JSCodeState newLine() {
		inSingleQuotes = false;
		inDoubleQuotes = false;
		inLineComment = false;
		return this;
	}
	
	protected char eval(char prevChar, char currChar) {
		switch (currChar) {
		case '"':
			if (!inComment() && !inSingleQuotes) {
				inDoubleQuotes = !inDoubleQuotes;
			}
			break;
		case '\'':
			if (!inComment() && !inDoubleQuotes) {
				inSingleQuotes = !inSingleQuotes;
			}
			break;
		case '/':						
			if (!inString() && !inLineComment) {
				if (prevChar == '/' && !inBlockComment) {
					inLineComment = true;
					currChar = NULL_CHAR;
				} else if (prevChar == '*' && inBlockComment) {
					inBlockComment = false;
					currChar = NULL_CHAR;
				} 
			}
			break;
		case '*':
			if (!inString() && !inLineComment) {
				if (prevChar == '/') { 
					inBlockComment = true;
					currChar = NULL_CHAR;
				}			
			}
			break;
		case '\n':
			// a "\r\n" line break was already handled at the '\r'
			if (prevChar != '\r') {
				newLine();
			}
			break;
		case '\r':
			newLine();
			break;
		}
		return currChar;
	}

}
