package com.ibm.bpmn.model.bwlextensions;

import com.ibm.bpmn.model.bpmn20.TBaseElement;
import org.eclipse.emf.common.util.EList;

/**
 * A representation of the model object '<em><b>TGlossaries</b></em>'.
 */
public interface TGlossaries extends TBaseElement {
	/** the 'glossary' list */
	EList<TGlossary> getGlossary();
}
