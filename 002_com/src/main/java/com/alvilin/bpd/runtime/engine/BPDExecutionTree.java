package com.alvilin.bpd.runtime.engine;

import java.io.Serializable;

/**
 * The nodes of a running process instance: the top-level process and its running subprocesses.
 */
public class BPDExecutionTree implements Serializable {
    private static final long serialVersionUID = 1L;

    private BPDExecutionTreeNode root;

    public BPDExecutionTree(BPDExecutionTreeNode root) {
        this.root = root;
    }

    /**
     * The top-level process node; a traversal starting here reaches every running subprocess.
     */
    public BPDExecutionTreeNode getRoot() {
        return root;
    }
}
