package com.alvilin.core.script;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.ContextFactory;

/**
 * The script context the product runs scripts in. Besides the Rhino context it carries what the
 * running script belongs to (service, process instance, activity), so code called from a script
 * can report where it was called from.
 */
public class JavaScriptContext extends Context {

    /**
     * Scripts run interpreted unless a caller asks for compilation: no classes are generated per
     * script.
     */
    private static final int DEFAULT_OPTIMIZATION_LEVEL = -1;

    /**
     * These four are set by whoever runs the script and stay null until then, so code that reads
     * them must allow null.
     */
    private String serviceName;
    private String currentBPDInstanceId;
    private String currentDiagramName;
    private String currentActivityName;

    /**
     * Protected so that instances come from JavaScriptContextFactory.makeContext, which lets
     * newContext cast the entered context.
     */
    protected JavaScriptContext(ContextFactory factory) {
        super(factory);
    }

    public static int getDefaultOptimizationLevel() {
        return DEFAULT_OPTIMIZATION_LEVEL;
    }

    /**
     * Enters a context for the current thread at the given optimization level; leave it with
     * Context.exit().
     */
    public static JavaScriptContext enter(int optimizationLevel) {
        return JavaScriptContextFactory.newContext(optimizationLevel);
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getCurrentBPDInstanceId() {
        return currentBPDInstanceId;
    }

    public void setCurrentBPDInstanceId(String currentBPDInstanceId) {
        this.currentBPDInstanceId = currentBPDInstanceId;
    }

    public String getCurrentDiagramName() {
        return currentDiagramName;
    }

    public void setCurrentDiagramName(String currentDiagramName) {
        this.currentDiagramName = currentDiagramName;
    }

    public String getCurrentActivityName() {
        return currentActivityName;
    }

    public void setCurrentActivityName(String currentActivityName) {
        this.currentActivityName = currentActivityName;
    }
}
