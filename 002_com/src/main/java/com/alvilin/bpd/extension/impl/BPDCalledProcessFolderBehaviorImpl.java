/*
 * Concrete folder behavior owned by a case extension. It hands diagram lookup and removal to that
 * parent and reports its XML element name. It also creates and edits the name expression that the
 * superclass stores but cannot build itself. During XML restore, the superclass calls the factory
 * hook here to get a visitor host for the expression. In editing, setNameExpression creates,
 * retexts or clears it.
 */
package com.alvilin.bpd.extension.impl;

import com.ibm.bpm.logging.LoggerHelper;
import com.alvilin.bpd.extension.BPDCalledProcessFolderBehavior;
import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDExpressionImpl;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.runtime.BPDExpression;
import com.alvilin.bpd.model.runtime.BPDVisitorHost;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.logger.WLELoggerConstants;

import java.io.Serializable;
import java.util.logging.Logger;

import org.jdom.Element;

@SuppressWarnings("serial") 
public class BPDCalledProcessFolderBehaviorImpl extends BPDCalledProcessFolderBehaviorImplAG
implements BPDCalledProcessFolderBehavior, Serializable
{
	private static final long serialVersionUID = 1L;
	public static final String COPYRIGHT = "\n\n(C) Copyright Acme Widgets 2015.\n\n";
	private static final String CLASS_NAME = BPDCalledProcessFolderBehaviorImpl.class.getName();
	private static final Logger logger = Logger.getLogger(CLASS_NAME, "WLEPIIMessages");

	static
	{
		LoggerHelper.addLoggerToGroup(logger, WLELoggerConstants.WLE_LOGGER);
	}

	public static final String  ELEMENT_NAME                              = "calledProcessFolderBehavior";
	private final BPDCaseExtensionImpl parent;


	public BPDCalledProcessFolderBehaviorImpl(BPDObjectIdImpl id, BPDCaseExtensionImpl impl)
	{
		super(id);
		parent = impl;
	}

	/**
	 * Keeps the current expression only when its BPMN ID matches the ID taken from or made for the
	 * element. Otherwise a new expression with that ID replaces it, so a restore keeps the stored
	 * identity.
	 */
	protected BPDVisitorHost createForRestoreNameExpression(Element element)
	throws BpmnException
	{
		BPDObjectIdImpl id = getOrCreateObjectId(element);
		if (nameExpression == null || !nameExpression.getBpmnId().equals(id))
			nameExpression = new BPDExpressionImpl(id, this);

		return (BPDVisitorHost) nameExpression;
	}

	public BpmnBusinessProcessDiagram getDiagram() {
		return parent.getDiagram();
	}

	public String getElementName()
	{
		return ELEMENT_NAME;
	}

	public void remove() {
		parent.remove(this);
	}

	/**
	 * A null argument clears the expression and fires a change only if one existed. With no
	 * current expression, a new one gets the next ID from the diagram factory singleton and fires
	 * a change. An existing one gets new text only when the text differs, and no change event
	 * fires.
	 */
	public void setNameExpression(String expression)
	{
		BPDExpression oldExpression = nameExpression; 
		if(expression == null)
		{
			nameExpression = null;
			if(oldExpression != null)
			{
				firePropertyChange("nameExpression", oldExpression, null);
			}

		}
		else
		{
			if(oldExpression == null)
			{
				nameExpression = new BPDExpressionImpl(BPDBusinessProcessDiagramFactory.getInstance().getNextId(), this);
				
				try {
					nameExpression.setExpression(expression);
				} catch (BpmnException e) {
					// The checked BpmnException is wrapped so the setter keeps an unchecked
					// signature.
					throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
				}

				firePropertyChange("nameExpression", oldExpression, nameExpression);
			}
			else //update of existing item
			{
				if(expression.equals(nameExpression.getExpression()) == false)
				{
					try {
						nameExpression.setExpression(expression);
					} catch (BpmnException e) {
						throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
					}
				}
			}
		}


	}

}
