package com.alvilin.server.ejb.bpd;

import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.io.Serializable;

/**
 * The execution state of a BPD instance as a tree: the instance (root), the processes running in
 * it, their tokens and the timers attached to them.
 */
public class BPDInstanceDescriptor implements Serializable {

    private static final long serialVersionUID = 1L;

    private final BPDInstanceId instanceId;
    private final String instanceName;
    private final VersioningContext rootVersioningContext;
    /**
     * Built in the constructor with this descriptor as its parent. Every node's chain of parents
     * ends here, which getInstanceDescriptor relies on.
     */
    private final BPDInstanceDescriptorNode root;

    /**
     * @param rootName name of the root node (the instance)
     * @param rootId id of the root node
     */
    public BPDInstanceDescriptor(BPDInstanceId instanceId, String instanceName, VersioningContext rootVersioningContext, String rootName,
            Object rootId) {
        this.instanceId = instanceId;
        this.instanceName = instanceName;
        this.rootVersioningContext = rootVersioningContext;
        // The root always has type TYPE_INSTANCE. The node only stores the descriptor, so passing
        // this from the constructor is harmless.
        this.root = new BPDInstanceDescriptorNode(this, rootName, BPDInstanceDescriptorNode.TYPE_INSTANCE, rootId);
    }

    public BPDInstanceId getInstanceId() {
        return instanceId;
    }

    public String getInstanceName() {
        return instanceName;
    }

    /** The versioning context the instance runs in. */
    public VersioningContext getRootVersioningContext() {
        return rootVersioningContext;
    }

    public BPDInstanceDescriptorNode getRoot() {
        return root;
    }
}
