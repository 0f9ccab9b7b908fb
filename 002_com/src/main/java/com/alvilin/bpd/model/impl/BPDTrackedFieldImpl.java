/*
 * Represents one tracked field of a pool together with the expression that gives its value. The
 * pool owns the field: it is set at construction or through internalSetPool, and remove asks the
 * pool to drop it. The expression is made on demand with this field as its parent, restored from
 * XML in place when the saved id matches, and copied and re-parented on clone.
 */
package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.runtime.BPDTrackedField;
import com.alvilin.bpd.model.runtime.BPDVisitorHost;

import java.io.Serializable;

import org.jdom.Element;

/**
 * A tracked field of a pool.
 */
public class BPDTrackedFieldImpl extends BPDTrackedFieldImplAG implements BPDTrackedField, Serializable {

    private static final long serialVersionUID = 1L;

    static final String ELEMENT_NAME = "trackedField";

    /**
     * Owning pool; null makes getDiagram return null and remove do nothing.
     */
    private BPDPoolImpl pool;

    public BPDTrackedFieldImpl(BPDObjectIdImpl id, BPDPoolImpl pool) {
        super(id);
        this.pool = pool;
    }

    public String getElementName() {
        return ELEMENT_NAME;
    }

    public BPDPoolImpl getPool() {
        return pool;
    }

    void internalSetPool(BPDPoolImpl pool) {
        this.pool = pool;
    }

    public BpmnBusinessProcessDiagram getDiagram() {
        return pool == null ? null : pool.getDiagram();
    }

    /**
     * The expression giving the value, made on first request.
     */
    public BPDExpressionImpl getValueExpression() {
        // Created with a fresh id and this field as parent, so the method never returns null.
        if (expression == null) {
            expression = new BPDExpressionImpl(BPDBusinessProcessDiagramFactory.getInstance().getNextId(), this);
        }
        return (BPDExpressionImpl) expression;
    }

    /**
     * The saved expression is restored into the current one when the ids match, into a new one
     * otherwise.
     */
    protected BPDVisitorHost createForRestoreExpression(Element element) throws BpmnException {
        BPDObjectIdImpl id = getOrCreateObjectId(element);
        // A matching id keeps the existing object so it is restored in place; otherwise a new
        // expression with the saved id replaces it.
        if (expression == null || !expression.getBpmnId().equals(id)) {
            expression = new BPDExpressionImpl(id, this);
        }
        return (BPDVisitorHost) expression;
    }

    /**
     * Takes the field out of its pool.
     */
    public void remove() {
        if (pool != null) {
            pool.remove(this);
        }
    }

    public Object clone() throws CloneNotSupportedException {
        BPDTrackedFieldImpl clone = (BPDTrackedFieldImpl) super.clone();
        if (expression != null) {
            // The expression is copied and re-parented so the clone does not share it with the
            // original.
            BPDExpressionImpl expressionClone = (BPDExpressionImpl) ((BPDExpressionImpl) expression).clone();
            expressionClone.setParent(clone);
            clone.expression = expressionClone;
        }
        return clone;
    }
}
