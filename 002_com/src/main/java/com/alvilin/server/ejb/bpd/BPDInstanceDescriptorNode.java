package com.alvilin.server.ejb.bpd;

import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A node of a BPD instance descriptor. Its parent is the descriptor (for the root) or another
 * node. The id of an execution node is the engine's Integer id of the element.
 */
public class BPDInstanceDescriptorNode implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Values returned by getType. createChild does not check them against the parent's type.
     */
    public static final int TYPE_INSTANCE = 1;
    public static final int TYPE_PROCESS = 2;
    public static final int TYPE_TOKEN = 3;
    public static final int TYPE_TIMER = 4;

    /**
     * Typed Object because the root's parent is the descriptor while every other node's parent is
     * a node.
     */
    private final Object parent;
    private final String name;
    private final int type;
    private final Object id;
    /**
     * Created on the first createChild, so a leaf returns null rather than an empty list.
     */
    private List<BPDInstanceDescriptorNode> children;
    private ID<POType.BPD> bpdId;
    private String tokenId;
    private BpmnObjectId flowObjectId;
    private boolean attachedTimer;
    /**
     * Part of the serialized tree, so data that is not serializable makes serializing the
     * descriptor fail.
     */
    private Object data;

    /**
     * Package-private, so nodes are made only by the descriptor or by createChild, and each chain
     * of parents ends at a descriptor.
     */
    BPDInstanceDescriptorNode(Object parent, String name, int type, Object id) {
        this.parent = parent;
        this.name = name;
        this.type = type;
        this.id = id;
    }

    /**
     * Appends in call order; the same name or id may be added more than once.
     */
    public BPDInstanceDescriptorNode createChild(String name, int type, Object id) {
        BPDInstanceDescriptorNode child = new BPDInstanceDescriptorNode(this, name, type, id);
        if (children == null) {
            children = new ArrayList<BPDInstanceDescriptorNode>();
        }
        children.add(child);
        return child;
    }

    /** The child nodes; null when there are none. */
    public List<BPDInstanceDescriptorNode> getChildren() {
        return children;
    }

    public Object getParent() {
        return parent;
    }

    public BPDInstanceDescriptor getInstanceDescriptor() {
        BPDInstanceDescriptorNode node = this;
        // Walks up one parent per step, so the cost grows with depth. For the root the loop does
        // not run.
        while (!(node.getParent() instanceof BPDInstanceDescriptor)) {
            node = (BPDInstanceDescriptorNode) node.getParent();
        }
        return (BPDInstanceDescriptor) node.getParent();
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public Object getId() {
        return id;
    }

    /** The BPD of a process node. */
    public ID<POType.BPD> getBpdId() {
        return bpdId;
    }

    public void setBpdId(ID<POType.BPD> bpdId) {
        this.bpdId = bpdId;
    }

    /** The token of a token node. */
    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    /** The flow object a token node is at. */
    public BpmnObjectId getFlowObjectId() {
        return flowObjectId;
    }

    public void setFlowObjectId(BpmnObjectId flowObjectId) {
        this.flowObjectId = flowObjectId;
    }

    /** Whether the node is a timer attached to an activity. */
    public boolean isAttachedTimer() {
        return attachedTimer;
    }

    public void setAttachedTimer(boolean attachedTimer) {
        this.attachedTimer = attachedTimer;
    }

    /** What the node stands for, e.g. the BPDTokenSnapshot of a token node; null when none was set. */
    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String toString() {
        return name;
    }
}
