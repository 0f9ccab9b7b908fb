package com.alvilin.core.script.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alvilin.core.script.JavaScriptContext;

import org.junit.Test;
import org.mozilla.javascript.Context;

/**
 * A script with a syntax error, as a server script is compiled before it runs.
 */
public class JSScriptTest {

    @Test
    public void aSyntaxErrorIsReportedAtTheScriptWithItsMessage() {
        Context cx = JavaScriptContext.enter(JavaScriptContext.getDefaultOptimizationLevel());
        try {
            new JSScript("var total = ;").exec(cx, cx.initStandardObjects());
            fail("the script does not compile");
        } catch (AlraNoJavaScriptException e) {
            assertEquals("<JSScript>", e.getLocation());
            assertTrue(e.getMessage(), e.getMessage().startsWith("Script error in <JSScript> at line 1, column "));
            assertTrue(e.getMessage(), e.getMessage().contains("syntax error"));
        } finally {
            // Pairs with enter above and sits in finally so the thread leaves the context even
            // when an assertion fails.
            Context.exit();
        }
    }
}
