/*
 * Wraps one resource bundle group as an editor model of type "ResourceBundleGroup" and exposes it
 * both as the typed group and as a generic model object. setModelObject replaces the group by a
 * cast, so passing any other TWModelObject type throws ClassCastException.
 */
package com.alvilin.client.ae.forms.rbg.model;

import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.persistence.TWResourceBundleGroup;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.TWModelObject;

import org.apache.log4j.Logger;

public class ResourceBundleGroupAEModel implements AEEditorModel<POType.ResourceBundleGroup> {
    private static final Logger logger = Logger.getLogger(ResourceBundleGroupAEModel.class);
    
    public static final String MESSAGERESOURCES_MODEL_TYPE = "ResourceBundleGroup";
    
	private TWResourceBundleGroup resourceBundleGroup;
	
	public ResourceBundleGroupAEModel(TWResourceBundleGroup resourceBundleGroup) {
        this.resourceBundleGroup = resourceBundleGroup;
    }

    public String getModelType() { return MESSAGERESOURCES_MODEL_TYPE; }

    public TWModelObject getModelObject() {
		return resourceBundleGroup;
	}
    
    public TWResourceBundleGroup getResourceBundleGroup() {
		return resourceBundleGroup;
	}
    
    public void setResourceBundleGroup(TWResourceBundleGroup resourceBundleGroup) {
		this.resourceBundleGroup = resourceBundleGroup;
	}
    
    public Object getId() {
		// Unlike getName, this returns null instead of failing when no group is set.
		return resourceBundleGroup == null ? null : resourceBundleGroup.getId();
	}
    
    public String getName() {
		return resourceBundleGroup.getName();
	}
    
    public void setModelObject(TWModelObject model) {
		resourceBundleGroup = (TWResourceBundleGroup) model;
	}
	
	@Override
	public String toString() {
		// Appends the group's own string form to the default Object string.
		return super.toString() + " [message resources = " + resourceBundleGroup + "]";
	}

}
