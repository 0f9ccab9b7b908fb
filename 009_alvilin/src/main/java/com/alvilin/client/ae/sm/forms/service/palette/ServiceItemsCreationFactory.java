/*
 * Adapts a creation template to GEF: every creation request receives the same shared
 * ServiceItemCreationTemplate, both as its new object and as its object type.
 */
package com.alvilin.client.ae.sm.forms.service.palette;

import org.eclipse.gef.requests.CreationFactory;

/** 
 * Service item activity creation factory 
 */ 
public class ServiceItemsCreationFactory implements CreationFactory 
{ 
	private String paletteComponentName; 
	private ServiceItemCreationTemplate creationTemplate; 
	 
	ServiceItemsCreationFactory(String paletteComponentName, ServiceItemCreationTemplate creationTemplate) 
	{ 
		this.paletteComponentName = paletteComponentName; 
		this.creationTemplate = creationTemplate; 
	} 
	 
	public Object getNewObject() { return creationTemplate; } 
	public Object getObjectType() { return creationTemplate; } 
}
