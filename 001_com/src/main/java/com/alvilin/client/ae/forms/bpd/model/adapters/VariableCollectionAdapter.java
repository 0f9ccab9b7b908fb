/*
 * Adapts the private, input and output variable groups of a pool for the outline tree. Children
 * and parent come straight from the BPDVariableCollection, while the icon and localized label
 * depend on which of the three subtypes the object is; getChildren, getParent and
 * getEquivalenceObject cast their argument to BPDVariableCollection.
 */
package com.alvilin.client.ae.forms.bpd.model.adapters;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.forms.bpd.model.BPDInputVariables;
import com.alvilin.client.ae.forms.bpd.model.BPDOutputVariables;
import com.alvilin.client.ae.forms.bpd.model.BPDPrivateVariables;
import com.alvilin.client.ae.forms.bpd.model.BPDVariableCollection;

import org.eclipse.jface.resource.ImageDescriptor;

public class VariableCollectionAdapter extends AbstractBPDWorkbenchAdapter {
	private final static I18nMessages messages = I18nMessages.getI18nMessages("com.alvilin.client.ae.forms.bpd.model.adapters.messages");
	
	private final static ImageDescriptor bpmnPrivateVar = AEPlugin.getAEPlugin().getImageDescriptor(
			AEConstants.IMAGE_BPD_OUTLINE_PRIVATE_VARIABLE_16x16);
	private final static ImageDescriptor bpmnInputVar = AEPlugin.getAEPlugin().getImageDescriptor(
			AEConstants.IMAGE_BPD_OUTLINE_INPUT_VARIABLE_16x16);
	private final static ImageDescriptor bpmnOutputVar = AEPlugin.getAEPlugin().getImageDescriptor(
			AEConstants.IMAGE_BPD_OUTLINE_OUTPUT_VARIABLE_16x16);
	
	public Object[] getChildren(Object o) {
		return ((BPDVariableCollection)o).getChildren().toArray();
	}

	/**
	 * Reuses the icons of the individual variables; an unknown subtype gets null.
	 */
	public ImageDescriptor getImageDescriptor(Object object) {
		if (object instanceof BPDPrivateVariables)
			return bpmnPrivateVar;
		else if (object instanceof BPDOutputVariables)
			return bpmnOutputVar;
		else if (object instanceof BPDInputVariables)
			return bpmnInputVar;
		else
			return null;
	}

	/**
	 * Falls back to the runtime class name for an unknown subtype.
	 */
	public String getLabel(Object o) {
		if (o instanceof BPDPrivateVariables) {
			return messages.getString("VariableCollectionAdapter.private");
		} else if (o instanceof BPDOutputVariables) {
			return messages.getString("VariableCollectionAdapter.output");
		} else if (o instanceof BPDInputVariables) {
			return messages.getString("VariableCollectionAdapter.input");
		} else return o.getClass().getName();
	}

	public Object getParent(Object o) {
		return ((BPDVariableCollection)o).getParent();
	}
	
	/**
	 * Keyed on the pool's BPMN object id alone, so all three groups of one pool yield the same
	 * equivalence object.
	 */
	public Object getEquivalenceObject(Object o) {
		return ((BPDVariableCollection)o).getPool().getBpmnId().getObjectId();
	}
}
