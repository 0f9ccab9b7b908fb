package com.alvilin.core.script;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.ContextFactory;

/**
 * Makes the contexts scripts run in: JavaScriptContext instances.
 */
public class JavaScriptContextFactory extends ContextFactory {

    /**
     * One shared factory, so every thread enters contexts made by makeContext below.
     */
    private static final JavaScriptContextFactory INSTANCE = new JavaScriptContextFactory();

    @Override
    protected Context makeContext() {
        return new JavaScriptContext(this);
    }

    /**
     * Enters a JavaScriptContext for the current thread at the given optimization level; leave it
     * with Context.exit(). A thread already inside a context of another kind cannot enter one.
     */
    public static JavaScriptContext newContext(int optimizationLevel) {
        Context cx = INSTANCE.enterContext();
        if (!(cx instanceof JavaScriptContext)) {
            // Exit before throwing so that the enter just taken is given back and the thread's
            // existing context is left as it was.
            Context.exit();
            throw new IllegalStateException("The current thread is already in a script context of another kind");
        }
        // Set on every enter, so an enter nested in an open one changes the level of the context
        // the outer caller holds too.
        cx.setOptimizationLevel(optimizationLevel);
        return (JavaScriptContext) cx;
    }
}
