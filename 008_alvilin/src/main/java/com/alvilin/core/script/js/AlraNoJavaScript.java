package com.alvilin.core.script.js;

/**
 * A script whose source can be shown around an error.
 */
public interface AlraNoJavaScript {

    /**
     * The source lines around line l (1-based), line l wrapped in prefix and postfix.
     */
    String getLines(int l, String prefix, String postfix);
}
