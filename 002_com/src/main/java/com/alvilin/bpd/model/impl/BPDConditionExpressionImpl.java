package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.runtime.BPDConditionExpression;
import com.alvilin.bpd.model.runtime.BPDConditionExpressionContainer;

/**
 * Implementation of BPDConditionExpression.
 */
public class BPDConditionExpressionImpl extends BPDConditionExpressionImplAG implements BPDConditionExpression
{
	/**
	 * Added serial version UID.
	 */
	private static final long serialVersionUID = 9197379359388939371L;

	/**
	 * Defines the name of the XML element used for serializing/deserializing BPDConditionExpressions.
	 */
	private final static String ELEMENT_NAME = "expression";

	/**
	 * The BPDConditionExpressionContainer which owns this BPDConditionExpression instance.
	 */
	private BPDConditionExpressionContainer parent;

    /**
     * Saves off the parent container object so that the instance of this
     * class can get access to its parent for convenience.
     *
     * @param parent The {@link BPDConditionExpressionContainer} that owns this {@link BPDConditionExpressionImpl} instance
     * and provides for an upward graph traversal.
     *
     * @see BPDConditionExpressionContainer
     */
    public BPDConditionExpressionImpl(BPDObjectIdImpl id, BPDConditionExpressionContainer parent)
    {
        // The parent is held without a null check; getDiagram and remove both call through it.
        super(id);
        this.parent = parent;
    }

	/**
	 * Returns the XML element name used for representing this element in a BPD XML document.
	 * 
	 * @return The XML element name used for representing this element in a BPD XML document.
	 */
	public String getElementName()
	{
		return ELEMENT_NAME;
	}

	/**
	 * Gets the BPD that owns this BPDConditionExpression (via the parent).
	 *
	 * @return The BPD that owns this BPDConditionExpression (via the parent).
	 */
	public BpmnBusinessProcessDiagram getDiagram()
	{
		// Expressions have no diagram of their own, so the owning diagram is reached through the
		// container.
		return this.parent.getDiagram();
	}

    public void remove()
    {
    	// Removal is carried out by the container, which owns this expression.
    	parent.remove(this);
    }
}
