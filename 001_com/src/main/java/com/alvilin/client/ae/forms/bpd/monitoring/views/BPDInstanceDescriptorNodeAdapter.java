package com.alvilin.client.ae.forms.bpd.monitoring.views;

import com.alvilin.bpd.runtime.engine.BPDToken;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.server.ejb.bpd.BPDInstanceDescriptorNode;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.ui.IActionFilter;

/**
 * Adapter for {@link com.alvilin.server.ejb.bpd.BPDInstanceDescriptorNode}.
 */
public class BPDInstanceDescriptorNodeAdapter implements IActionFilter, IAdaptable {

    /** Type of the root node. Represents the BPD instance. */
    public static final byte BPD_INSTANCE = 0;
    /** Type of the root node. Represents the execution of the BPD instance. */
    public static final byte EXECUTION_ROOT = 1;
    /** Type of the execution-related nodes. */
    public static final byte EXECUTION_NODE = 2;
    /** Type of the root node. Represents the errors occurred during the execution of the BPD instance. */
    public static final byte ERROR_ROOT = 3;
    /** Type of the error-related nodes. */
    public static final byte ERROR_NODE = 4;

    /**
     * Mutable only here; fixed by the constructor and compared against ERROR_NODE in
     * testAttribute.
     */
    private byte type;
    private BPDInstanceDescriptorNodeAdapter parent;
    /**
     * Final and possibly null for root nodes built with the one-argument constructor, so every
     * caller of getNode() on a root must check for null.
     */
    private final BPDInstanceDescriptorNode node;
    private final BPDToken token;
    private String flowObjectId;
    private Reference<POType.BPD> diagramRef;
    private String label;

    /**
     * Construct a node without parent, descriptor node or token.
     *
     * @param type node type
     */
    public BPDInstanceDescriptorNodeAdapter(byte type) {
        this(type, null, null, null);
    }

    /**
     * Construct a node based on a given node, without token.
     *
     * @param type node type
     * @param parent parent node
     * @param node node
     */
    public BPDInstanceDescriptorNodeAdapter(byte type, BPDInstanceDescriptorNodeAdapter parent, BPDInstanceDescriptorNode node) {
        this(type, parent, node, null);
    }

    /**
     * Construct a leaf node based on a given node and token.
     *
     * @param type node type
     * @param parent parent node
     * @param node node
     * @param token token
     */
    public BPDInstanceDescriptorNodeAdapter(byte type, BPDInstanceDescriptorNodeAdapter parent, BPDInstanceDescriptorNode node, BPDToken token) {
        this.type = type;
        this.parent = parent;
        this.node = node;
        this.token = token;
    }

    /**
     * @return {@link com.alvilin.server.ejb.bpd.BPDInstanceDescriptorNode} object for this adapter.
     */
    public BPDInstanceDescriptorNode getNode() {
        return node;
    }

    /**
     * @return {@link BPDToken} object for this adapter.
     */
    public BPDToken getToken() {
        return token;
    }

    public String getFlowObjectId() {
        return flowObjectId;
    }

    /**
     * @param flowObjectId flow object ID.
     */
    public void setFlowObjectId(String flowObjectId) {
        this.flowObjectId = flowObjectId;
    }

    /**
     * @return the BPD diagram container of the element specified by {@link #getFlowObjectId()} -- or NULL if none set.
     */
    public Reference<POType.BPD> getDiagramRef() {
        return diagramRef;
    }

    public void setDiagramRef(Reference<POType.BPD> diagramRef) {
        this.diagramRef = diagramRef;
    }

    /**
     * @return label for this node
     */
    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * @return node type, one of the type constants of this class
     */
    public byte getType() {
        return type;
    }

    /**
     * @return parent node -- if known.
     */
    public BPDInstanceDescriptorNodeAdapter getParent() {
        return parent;
    }

    /**
     * Reads its state from the target argument, not from this adapter, so any adapter instance can
     * answer for any other. A target that is not a BPDInstanceDescriptorNodeAdapter throws
     * ClassCastException.
     */
    public boolean testAttribute(Object target, String name, String value) {
        BPDInstanceDescriptorNodeAdapter targetAdapter = (BPDInstanceDescriptorNodeAdapter) target;
        BPDInstanceDescriptorNode node = targetAdapter.getNode();

        // Each attribute matches only one exact value; any other name or value pair falls through
        // to false, so "hasToken" with "false" is never true.
        if ("type".equals(name) && "attachedTimer".equals(value)) {
            return node != null && node.isAttachedTimer();

        } else if ("hasToken".equals(name) && "true".equals(value)) {
            // A token is reported only when the descriptor node type is 3 and a token ID is
            // present; a null node or a null ID gives false.
            return node != null && node.getType() == 3 && node.getTokenId() != null;
            
        } else if ("hasError".equals(name) && "true".equals(value)) {
            // Depends on the adapter type rather than on the descriptor node, so it still works
            // for nodes without a descriptor.
            return targetAdapter.getType() == BPDInstanceDescriptorNodeAdapter.ERROR_NODE;
        }

        return false;
    }

    /**
     * Only the descriptor node type is answered; every other class, and a root adapter without a
     * node, yields null.
     */
    public Object getAdapter(Class adapter) {
        if (BPDInstanceDescriptorNode.class.equals(adapter)) {
            return node;
        }
        return null;
    }

}
