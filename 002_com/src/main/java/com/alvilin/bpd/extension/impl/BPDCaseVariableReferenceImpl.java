/*
 * Links a case folder to one local process variable and stores that link in XML as a "ref"
 * attribute holding the variable's object id. Reading XML resolves that id against the case
 * folder's diagram. Removal and validation are handed to the folder and to a separate validator.
 * The base class drives persistence by calling variableToXML and variableFromXML from its property
 * XML methods.
 */
package com.alvilin.bpd.extension.impl;

import com.alvilin.bpd.extension.BPDCaseVariableReference;
import com.alvilin.bpd.extension.BPDExtensionHelper;
import com.alvilin.bpd.extension.impl.validators.BPDCaseVariableReferenceValidator;
import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.runtime.BPDLocalVariable;
import com.alvilin.client.persistence.common.ValidationError;

import java.util.Collection;

import org.jdom.Element;

public class BPDCaseVariableReferenceImpl extends BPDCaseVariableReferenceImplAG implements BPDCaseVariableReference{

	private static final long serialVersionUID = -4781479044997759041L;

	public static final String ELEMENT_NAME = "variable";
	/**
	 * Owning folder; getDiagram, remove, validate and XML reading all go through it, so it must be
	 * non-null before any of them runs.
	 */
	private BPDCaseFolderImpl caseFolder;
	

	/**
	 * Constructor
	 * 
	 * @param id
	 */
	protected BPDCaseVariableReferenceImpl(BPDObjectIdImpl id, BPDCaseFolderImpl caseFolder) {
		super(id);
		this.caseFolder = caseFolder;
	}
	
	/**
	 * Constructor - references the given variable
	 */
	protected BPDCaseVariableReferenceImpl(BPDObjectIdImpl id, BPDCaseFolderImpl caseFolder, BPDLocalVariable variable) {
		this(id,caseFolder);
		// Stores the variable directly, with no property change event.
		setVariable(variable);

	}

	public String getElementName() {
		return ELEMENT_NAME;
	}

	public BpmnBusinessProcessDiagram getDiagram() {
		return caseFolder.getDiagram();
	}
	
	public void remove() {
		caseFolder.remove(this);
	}
		
	/**
	 * A null variable writes no attribute, and reading such an element back leaves the variable
	 * unset.
	 */
	protected void variableToXML(Element parent) {
		BPDLocalVariable variable = getVariable();
		if (variable != null) {
			parent.setAttribute("ref", variable.getBpmnId().getObjectId());
		}
	}

	protected void variableFromXML(Element element) throws BpmnException {
		String ref = element.getAttributeValue("ref");
		if (ref != null) {
			// The cast requires the folder's diagram to be the implementation class that
			// findVariable takes.
			BPDBusinessProcessDiagramImpl diagram = (BPDBusinessProcessDiagramImpl) getDiagram();
			BPDLocalVariable variable = BPDExtensionHelper.findVariable(diagram, ref);
			setVariable(variable);
		}
	}

	protected void setVariable(BPDLocalVariable variable) {
		this.variable = variable;

	}
	
	/**
	 * 
	 * 
	 * @see com.alvilin.client.persistence.common.TWModelObject#validate(java.util.Collection)
	 */
	@Override
	public void validate(Collection<ValidationError> validationErrors) {
		// A fresh validator is built on each call and gets the diagram, the variable and the
		// folder, so it can add its findings to the caller's error list.
		BPDCaseVariableReferenceValidator validator = new BPDCaseVariableReferenceValidator();
		validator.validate((BPDBusinessProcessDiagramImpl) getDiagram(), getVariable(), validationErrors, caseFolder);
	}


}
