package com.alvilin.bpd.model.runtime;

import com.alvilin.bpd.model.bpmn.BpmnLocalVariable;

/**
 * A variable of a process as the runtime sees it: it belongs to a pool.
 */
public interface BPDLocalVariable extends BpmnLocalVariable, BPDIdentifiable {

    /**
     * The pool is returned as its implementation type, not as an interface.
     */
    com.alvilin.bpd.model.impl.BPDPoolImpl getParent();
}
