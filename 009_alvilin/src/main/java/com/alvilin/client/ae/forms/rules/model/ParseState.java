/*
 * Tracks a cursor over a text being parsed, together with a set of end tokens and an error
 * position. A speculative parse makes a child state from a parent and advances the child. It then
 * commits, which moves the parent's cursor to the child's, or rolls back, which leaves the
 * parent's cursor alone but passes up the furthest position reached.
 */
package com.alvilin.client.ae.forms.rules.model;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * used to hold the state of a parse on a string.  can be exercised
 * using skip(), atEnd(), etc.
 *
 * to remove the effect of a speculative skip, used commit() and rollback()
 */
public class ParseState {

    private String text;

    private int pos;
    private Set endTokens;
    private ParseState parent;
    /**
     * -1 means no error recorded; rollback raises it to the furthest position reached, and commit
     * resets it to -1.
     */
    private int errorPos = -1;


    public ParseState(String text) {
        this.text = text;
        endTokens = new HashSet();
    }

    
    public ParseState(ParseState parent) {
        this.parent = parent;
        text = parent.text;
        pos = parent.pos;
        // The end-token set is copied, so tokens added to the child do not reach the parent.
        endTokens = new HashSet(parent.endTokens);
    }

    public boolean atEnd() {
        return pos == text.length();
    }

    public void commit() {
        errorPos = -1;
        if (parent != null) {
            parent.pos = pos;
            parent = null;
        }
    }

    public void rollback() {
        if (pos > errorPos) {
            errorPos = pos;    
        }
        if (parent != null) {
            // Keeps the parent's error position at the maximum: a child rolled back at 7 after a
            // sibling failed at 12 leaves the parent at 12.
            if (errorPos >= parent.errorPos) {
                parent.errorPos = errorPos;
            }
            parent = null;
        }
    }

    public void removeLeadingWhitespace() {
        while (true) {
            if (pos == text.length()) return;
            char c = text.charAt(pos);
            if (c == ' ' || c == '\t') {
                pos++;
                continue;
            } else {
                return;
            }
        }
    }

    public char peek() {
        if (pos == text.length()) {
            return (char)-1;
        }
        return text.charAt(pos);
    }

    public char next() {
        if (pos == text.length()) {
            return (char)-1;
        }
        return text.charAt(pos++);
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public int getPos() {
        return pos;
    }

    public void addEndToken(String token) {
        endTokens.add(token);
    }

    public String getRemaining() {
        return text.substring(pos);
    }

    /**
     * gets the remaining text up to the first end token
     * @return the remaining text, cut at the earliest end token
     */
    public String getRemainingUpToEndToken() {
        String rc = getRemaining();
        Iterator it = endTokens.iterator();
        while (it.hasNext()) {
            // Each cut shortens rc, so the result ends at the earliest occurrence of any token.
            String endToken = (String)it.next();
            int index = rc.indexOf(endToken);
            if (index != -1) {
                rc = rc.substring(0,index);
            }
        }
        return rc;
    }

    public void skip(int count) {
        pos += count;
        // Clamps to the text length so atEnd, which tests equality, still becomes true.
        if (pos >= text.length()) {
            pos = text.length();
        }
    }

    public int getErrorPos() {
        return errorPos;
    }
}
