/*
 * Returns one shared BPDFlowObjectCreationTemplate as both the new object and the object type, so
 * every creation request from its palette entry carries that same instance rather than a fresh
 * object.
 */
package com.alvilin.client.ae.forms.bpd.palette;

import org.eclipse.gef.requests.CreationFactory;

public class FlowObjectsCreationFactory implements CreationFactory {
	private String paletteComponentName;
	private BPDFlowObjectCreationTemplate creationTemplate;

	FlowObjectsCreationFactory(String paletteComponentName, BPDFlowObjectCreationTemplate creationTemplate) {
		this.paletteComponentName = paletteComponentName;
		this.creationTemplate = creationTemplate;
	}

	public Object getNewObject() {
		return creationTemplate;
	}

	public Object getObjectType() {
		return creationTemplate;
	}
}
