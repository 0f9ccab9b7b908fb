package com.ibm.bpmn.model.bwlextensions;

import com.ibm.bpmn.model.bpmn20.TBaseElement;
import org.eclipse.emf.common.util.EList;

/**
 * A representation of the model object '<em><b>TProperties</b></em>'.
 */
public interface TProperties extends TBaseElement {
	/** the 'property' list */
	EList<TProperty> getProperty();
}
