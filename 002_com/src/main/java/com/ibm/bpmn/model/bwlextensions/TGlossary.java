/*
 * Declares a glossary entry: a base element with a name, a description, and a type whose set state
 * can be tested and cleared.
 */
package com.ibm.bpmn.model.bwlextensions;

import com.ibm.bpmn.model.bpmn20.TBaseElement;

/**
 * A representation of the model object '<em><b>TGlossary</b></em>'.
 */
public interface TGlossary extends TBaseElement {
	TGlossaryType getType();

	void setType(TGlossaryType value);

	void unsetType();

	boolean isSetType();

	String getName();

	void setName(String value);

	String getDescription();

	void setDescription(String value);
}
