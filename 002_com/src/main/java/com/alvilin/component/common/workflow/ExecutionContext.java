package com.alvilin.component.common.workflow;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.script.js.ScriptCache;

import java.io.Serializable;

/**
 * The state of a running service (process) execution: the versioning context it runs in and the
 * script scope its expressions are evaluated in. A task keeps its execution context between
 * steps.
 */
public interface ExecutionContext extends Serializable {
    /** the versioning context of the process currently running */
    VersioningContext getCurrentProcessVersioningContext();

    /** Moves the execution to another root context, starting from the given process. */
    void setRootContext(VersioningContext rootContext, Reference<POType.TWProcess> processRef);

    /**
     * Evaluates a component value (literal text with embedded script, or a script expression)
     * in this context.
     */
    Object parseComponentValue(ScriptCache cache, String source, String description, boolean allowScript);

    /** Runs a JavaScript snippet in this context and returns its result. */
    Object executeJSScript(ScriptCache cache, String source, String description) throws AlraNoException;
}
