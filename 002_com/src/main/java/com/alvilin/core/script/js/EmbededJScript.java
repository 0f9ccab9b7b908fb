package com.alvilin.core.script.js;

/**
 * Embedded script whose output is collected in a script array and joined at the end.
 */
public class EmbededJScript extends AbstractEmbededJScript {

    private static final long serialVersionUID = 1L;

    public EmbededJScript(String source) {
        super(source);
    }

    @Override
    protected String getBufferDeclaration() {
        // The array gets its own append method so that generated code calling buff.append works
        // the same as it does with a StringBuffer. String(v) stores null as "null".
        return "var buff = []; buff.append = function(v) { this.push(String(v)); return this; };";
    }

    @Override
    protected String getBufferResult() {
        return "buff.join(\"\")";
    }
}
