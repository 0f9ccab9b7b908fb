package com.ibm.bpmn.model.bwlextensions;

import com.ibm.bpmn.model.bpmn20.TBaseElement;
import org.eclipse.emf.ecore.util.FeatureMap;

/**
 * A representation of the model object '<em><b>TProperty</b></em>'.
 */
public interface TProperty extends TBaseElement {
	/**
	 * The name is unsettable; isSetPropertyName tells an explicit name from none.
	 */
	TPropertyName getPropertyName();

	void setPropertyName(TPropertyName value);

	void unsetPropertyName();

	boolean isSetPropertyName();

	/** the 'propertyValueGroup' feature map */
	FeatureMap getPropertyValueGroup();

	/**
	 * The property's single value, of any kind extending TPropertyValue.
	 */
	TPropertyValue getPropertyValue();

	void setPropertyValue(TPropertyValue value);
}
