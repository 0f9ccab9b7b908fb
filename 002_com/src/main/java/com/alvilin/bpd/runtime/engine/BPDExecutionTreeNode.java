package com.alvilin.bpd.runtime.engine;

import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.io.Serializable;
import java.util.List;

/**
 * A node of a process instance's execution tree: the top-level process or a subprocess running
 * in it, with the scope of variables it sees.
 */
public abstract class BPDExecutionTreeNode implements Serializable {
    private static final long serialVersionUID = 1L;

    /** the node this one runs in, or null for the root */
    public abstract BPDExecutionTreeNode getParent();

    /**
     * The breadth-first traversal treats a null list as no children.
     */
    public abstract List<BPDExecutionTreeNode> getChildren();

    /** the variables this node sees; a node sharing its parent's scope returns the same table */
    public abstract BPDSymbolTable getLocalSymbolTable();

    /** the diagram the node runs; loading it may fail */
    public abstract BPDBusinessProcessDiagram getDiagram() throws AlraNoException;

    /** the diagram the node runs, or null when it cannot be loaded */
    public BPDBusinessProcessDiagram getDiagramQuietly() {
        // Only AlraNoException turns into null; runtime exceptions from getDiagram still
        // propagate. Callers must check the result for null.
        try {
            return getDiagram();
        } catch (AlraNoException e) {
            return null;
        }
    }

    /** the execution context the node belongs to */
    public abstract BPDExecutionContext findBPDExecutionContext();

    /** the versioning context the node's process runs in */
    public abstract VersioningContext getCurrentVersioningContext();

    /** Evaluates a script expression in the node's scope; the description names it in errors. */
    public abstract Object evaluateExpression(String expression, String description) throws AlraNoException;
}
