// Stand-in for the JavaScript editor's object model for content assist (not part of the served Rhino): a token of the edited script; only the members this project calls.
package org.mozilla.javascript.parser;

public class JSToken {
    private final String text;
    private final int offset;

    public JSToken(String text, int offset) {
        this.text = text;
        this.offset = offset;
    }

    public String getText() {
        return text;
    }

    public int getOffset() {
        return offset;
    }

    /** The kind of token, a code of org.mozilla.javascript.Token; a token of the script is a name (editors add their own kinds). */
    public int getToken() {
        return org.mozilla.javascript.Token.NAME;
    }
}
