/*
 * Extends the quote and comment tracking to template text where script sits between "<#" and "#>".
 * Characters outside such tags never reach the JavaScript scanner, and code counts as live only
 * inside a tag.
 */
package com.alvilin.core.script.js.refactoring;

public class EmbeddedJSCodeState extends JSCodeState {

	private boolean inEmbedTag;

	public EmbeddedJSCodeState() {
		this((EmbeddedJSCodeState) null);
	}
	
	public EmbeddedJSCodeState(EmbeddedJSCodeState state) {
		super(state);
		inEmbedTag = (state == null) ? false : state.inEmbedTag;
	}

	public EmbeddedJSCodeState clone() {
		return new EmbeddedJSCodeState(this);
	}
	
	public boolean inEmbedTag() {
		return inEmbedTag;
	}
	
	public boolean isLive() {
		return inEmbedTag && super.isLive();
	}
	
	public String toString() {
		return String.format("in embed tag? %s ; %s", 
				inEmbedTag, super.toString());		
	}

	public EmbeddedJSCodeState evalIntoNew(String code) {
		return (EmbeddedJSCodeState) clone().eval(code);
	}

	protected char eval(char prevChar, char currChar) {
		switch (currChar) {
		case '#':
			// The '#' comes back as NULL_CHAR, so in "<#>" the '>' sees no '#' before it and the
			// tag stays open.
			if (prevChar == '<' && !inComment() && !inString()) {
				inEmbedTag = true;
				currChar = NULL_CHAR;
			}
			break;
		case '>':
			if (inEmbedTag) {
				if (prevChar == '#' && !inComment() && !inString()) {
					inEmbedTag = false;
					currChar = NULL_CHAR;
				} else {
					currChar = super.eval(prevChar, currChar);
				}
			}						
			break;
		default:
			if (inEmbedTag) {
				currChar = super.eval(prevChar, currChar);
			}			
			break;			
		}
		return currChar;
	}

}
