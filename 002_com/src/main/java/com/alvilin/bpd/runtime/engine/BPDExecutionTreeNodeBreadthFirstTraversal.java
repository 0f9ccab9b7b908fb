/*
 * Subclasses supply visitNode; traverse feeds it each node from the root through a FIFO queue,
 * finishing one level before the next.
 */
package com.alvilin.bpd.runtime.engine;

import java.util.LinkedList;

/**
 * Visits the nodes of an execution tree level by level, parents before children.
 */
public abstract class BPDExecutionTreeNodeBreadthFirstTraversal {
    protected abstract void visitNode(BPDExecutionTreeNode node);

    public void traverse(BPDExecutionTreeNode root) {
        // A null root visits nothing.
        if (root == null) {
            return;
        }
        LinkedList<BPDExecutionTreeNode> queue = new LinkedList<BPDExecutionTreeNode>();
        queue.add(root);
        while (!queue.isEmpty()) {
            BPDExecutionTreeNode node = queue.removeFirst();
            visitNode(node);
            // A null children list is skipped, so leaves may return null.
            if (node.getChildren() != null) {
                queue.addAll(node.getChildren());
            }
        }
    }
}
