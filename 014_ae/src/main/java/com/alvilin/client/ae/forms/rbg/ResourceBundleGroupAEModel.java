/*
 * Wraps a TWResourceBundleGroup as the editor model for the ResourceBundleGroup type. It exposes
 * the group both as a generic TWModelObject and under its own type. Either setter can replace the
 * group, but setModelObject casts, so any other model type throws ClassCastException.
 */
package com.alvilin.client.ae.forms.rbg;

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

	/* Methods required to fulfill the AEEditorModel interface. */

	public String getModelType() {
		return MESSAGERESOURCES_MODEL_TYPE;
	}

	public TWModelObject getModelObject() {
		return resourceBundleGroup;
	}

	/* Other getters and setters. */

	public TWResourceBundleGroup getResourceBundleGroup() {
		return resourceBundleGroup;
	}

	public void setResourceBundleGroup(TWResourceBundleGroup resourceBundleGroup) {
		this.resourceBundleGroup = resourceBundleGroup;
	}

	public Object getId() {
		// Returns null instead of failing when no group is set.
		return (resourceBundleGroup == null ? null : resourceBundleGroup.getId());
	}

	
	public String getName() {
		// Unlike getId, this needs a group to be set.
		return resourceBundleGroup.getName();
	}
	
	public void setModelObject(TWModelObject model) {
		resourceBundleGroup = (TWResourceBundleGroup) model;
	}

	public String toString() {
		// Appends the group's own string form, or "null" when none is set, to the default identity
		// string.
		return super.toString() + " [message resources = " + resourceBundleGroup + "]";
	}
}
