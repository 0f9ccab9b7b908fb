/*
 * Adds a read-only "variable" property to the inherited bean properties of a case variable
 * reference. It wraps the inherited XML reading and writing so that a subclass can read and write
 * the variable through two abstract hooks. Validator lookup, visiting and cloning pass straight to
 * the base class. The dependency methods find nothing and report no change.
 */
package com.alvilin.bpd.extension.impl;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDBeanPropertiesWithIdImpl;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.runtime.BPDLocalVariable;
import com.alvilin.bpd.model.runtime.BPDVisitor;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

public abstract class BPDCaseVariableReferenceImplAG extends BPDBeanPropertiesWithIdImpl implements Cloneable, Serializable {

	/**
	 * Referenced variable; subclasses set it, and this class only reads it through getVariable and
	 * the "variable" property.
	 */
	protected BPDLocalVariable variable;

	BPDCaseVariableReferenceImplAG(BPDObjectIdImpl id) {
		super(id);
	}

	@Override
	public TWPropertyValidator getPropertyValidator(String propertyName) {
		TWPropertyValidator validator = null;

		if (validator == null) {
			validator = super.getPropertyValidator(propertyName);
		}

		return validator;
	}

	@Override
	@SuppressWarnings("unchecked")
	public Collection<String> getPropertyNames() {
		// Appends to the collection the base class returns, so "variable" follows the inherited
		// names.
		Collection<String> result = super.getPropertyNames();

		result.add("variable");

		return result;
	}

	@Override
	public Object getPropertyValue(String propertyName) {
		if ("variable".equals(propertyName)) {
			return getVariable();
		}
		return super.getPropertyValue(propertyName);
	}

	@Override
	public boolean setPropertyValue(String propertyName, Object propertyValue) {
		// No name is handled here; every property write, "variable" included, goes to the base
		// class.
		return super.setPropertyValue(propertyName, propertyValue);
	}

	public BPDLocalVariable getVariable() {
		return variable;
	}


	@Override
	public void propertiesToXML(Element element) {
		// Base properties are written first and the variable hook last, and propertiesFromXML
		// reads in the same order.
		super.propertiesToXML(element);
		variableToXML(element);
	}

	protected abstract void variableToXML(Element parent);

	@Override
	public void propertiesFromXML(Element element) throws BpmnException {
		super.propertiesFromXML(element);
		variableFromXML(element);
	}	
	
	protected abstract void variableFromXML(Element element) throws BpmnException;

	
	@Override
	public void visitChildren(BPDVisitor visitor) throws BpmnException {
		super.visitChildren(visitor);
	}

	@Override
	public void visitChildren(Element element, BPDVisitor visitor) throws BpmnException {
		super.visitChildren(element, visitor);
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		// No field is reset or copied here beyond what the base clone does.
		BPDCaseVariableReferenceImplAG clone = (BPDCaseVariableReferenceImplAG) super.clone();

		return clone;
	}


	public void internalFindDependencies(ID sourceId, String location,List<PODependency> l) {
	
	}

	public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
		// Always false, because this object updates no dependencies.
		boolean rc = false;
	
		return rc;
	}

}
