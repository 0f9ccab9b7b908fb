package com.alvilin.core.script.js;

/**
 * Embedded script whose output is collected in a Java StringBuffer, for large outputs such as
 * the HTML of a coach; the script's value is the buffer's text as a wrapped Java string.
 */
public class EmbededJScriptWithBuff extends EmbededJScript {

    private static final long serialVersionUID = 1L;

    public EmbededJScriptWithBuff(String source) {
        super(source);
    }

    @Override
    protected String getBufferDeclaration() {
        // This must stay a single line, because the reverse parser skips the header up to the
        // first newline.
        return "var buff = new java.lang.StringBuffer();";
    }

    @Override
    protected String getBufferResult() {
        return "buff.toString()";
    }
}
