package com.ibm.bpmn.model.bwlextensions;

import com.ibm.bpmn.model.bpmn20.TRootElement;
import org.eclipse.emf.ecore.util.FeatureMap;

/**
 * The BPM attributes root element: glossaries, milestones and properties of a model, its target namespace and version.
 */
public interface TBpmAttributes extends TRootElement {
	/**
	 * Glossaries, milestones and properties are each one container object that holds the actual
	 * list.
	 */
	TGlossaries getGlossaries();

	void setGlossaries(TGlossaries newGlossaries);

	TMilestones getMilestones();

	void setMilestones(TMilestones newMilestones);

	TProperties getProperties();

	void setProperties(TProperties newProperties);

	String getTargetNamespace();

	void setTargetNamespace(String newTargetNamespace);

	String getVersion();

	void setVersion(String newVersion);

	/**
	 * Attributes from other namespaces; there is no setter, so the map is edited in place.
	 */
	FeatureMap getAnyAttribute1();
}
