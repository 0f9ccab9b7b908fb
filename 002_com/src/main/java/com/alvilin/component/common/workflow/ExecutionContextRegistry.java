package com.alvilin.component.common.workflow;

/**
 * The execution context of the service running on the current thread, for code called from deep
 * inside it (web service connectors, validators).
 */
public final class ExecutionContextRegistry {
    /**
     * One context per thread; clear it when done so that pooled threads do not keep it.
     */
    private static final ThreadLocal<ExecutionContext> CURRENT = new ThreadLocal<ExecutionContext>();

    private ExecutionContextRegistry() {
    }

    /** the current thread's execution context, or null */
    public static ExecutionContext getExecutionContext() {
        return CURRENT.get();
    }

    public static void setExecutionContext(ExecutionContext context) {
        // Null removes the entry rather than storing null.
        if (context == null) {
            CURRENT.remove();
        } else {
            CURRENT.set(context);
        }
    }
}
