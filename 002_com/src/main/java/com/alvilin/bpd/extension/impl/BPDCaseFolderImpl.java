/*
 * Models one folder inside a case extension of a business process diagram, holding an ordered list
 * of case subfolders and an ordered list of references to diagram variables. The create methods
 * and the restore-from-XML methods add children to these lists, and the remove methods take them
 * out; each change fires an added or removed event. Readers get read-only views and can look
 * children up by BPMN id. doCopyTo rebuilds this folder's variable references in another folder by
 * matching variable names in that folder's diagram.
 */
package com.alvilin.bpd.extension.impl;

import com.ibm.bpm.logging.LoggerHelper;
import com.alvilin.bpd.extension.BPDCaseFolder;
import com.alvilin.bpd.extension.BPDCaseSubFolder;
import com.alvilin.bpd.extension.BPDCaseVariableReference;
import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.runtime.BPDLocalVariable;
import com.alvilin.logger.WLELoggerConstants;

import java.io.Serializable;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Element;

public class BPDCaseFolderImpl extends BPDCaseFolderImplAG implements BPDCaseFolder, Serializable {

	private static Logger logger = Logger.getLogger(BPDCaseFolderImpl.class.getName(), "WLEPIIMessages");
	/**
	 * Adds the class logger, which reads its messages from the "WLEPIIMessages" bundle, to the WLE
	 * logger group once, when the class loads.
	 */
	static
    {
        LoggerHelper.addLoggerToGroup(logger, WLELoggerConstants.WLE_LOGGER);
    }
	private static final String	CLASS_NAME	= BPDCaseFolderImpl.class.getName();

	/**
	 * Generated serial version id
	 */
	private static final long serialVersionUID = -4341906202710773027L;

	// parent of the folder
	private BPDCaseExtensionImpl parent;
	
	public static final String ELEMENT_NAME = "caseFolder";
	
	/**
	 * Protected constructor.
	 * @param id id of the new folder
	 * @param parent parent of the folder
	 */
	protected BPDCaseFolderImpl(BPDObjectIdImpl id, BPDCaseExtensionImpl parent) {
		super(id);
		// getDiagram depends on this parent, because the folder keeps no diagram of its own.
		this.parent = parent;
	}

	@Override
	public String getElementName() {
		return ELEMENT_NAME;
	}

	/**
	 * Returns the BusinessProcessDiagram containing this object
	 * @return BusinessProcessDiagram containing this object
	 */
	@Override
	public BpmnBusinessProcessDiagram getDiagram() {
		return parent.getDiagram();
	}
	
	/**
	 * Removes the provided BPDCaseVariableReferenceImpl from this object.
	 * @param variable reference to remove
	 */
	public boolean remove(BPDCaseVariableReferenceImpl variable){
		// Checks membership first so that a removed event fires only when an equal reference was
		// actually in the list; otherwise the list is left alone and false is returned.
		if (caseVariableRefs.contains(variable)) {
			caseVariableRefs.remove(variable);
			fireObjectRemoved(variable);
			return true;
		}
		return false;
	}
	
	/**
	 * Removes the provided BPDCaseSubFolderImpl from this object.
	 * @param subfolder reference to remove
	 */
	public boolean remove(BPDCaseSubFolderImpl subfolder){
		if (caseSubFolders.contains(subfolder)) {
			caseSubFolders.remove(subfolder);
			fireObjectRemoved(subfolder);
			return true;
		}
		return false;
	}


	@Override
	public List<BPDCaseSubFolder> getCaseSubFolders() {
		// Callers cannot change the list through this view, so every change has to go through the
		// create and remove methods, which fire events.
		return Collections.unmodifiableList(caseSubFolders);
	}

	@Override
	protected BPDCaseSubFolder getCaseSubFolder(BpmnObjectId id) {
		// Linear search by BPMN id that returns the first match, or null when no subfolder has
		// that id.
		for (BPDCaseSubFolder subFolder : getCaseSubFolders()) {
			if (subFolder.getBpmnId().equals(id)) {
				return subFolder;
			}
		}
		return null;
	}

	@Override
	public List<BPDCaseVariableReference> getCaseVariableRefs() {
		return Collections.unmodifiableList(caseVariableRefs);
	}

	@Override
	protected BPDCaseVariableReference getCaseVariableRef(BpmnObjectId id) {
		for (BPDCaseVariableReference variableRef : getCaseVariableRefs()) {
			if (variableRef.getBpmnId().equals(id)) {
				return variableRef;
			}
		}
		return null;
	}

	@Override
	protected BPDCaseSubFolderImpl createForRestoreCaseSubFolder(BPDObjectIdImpl id, Element element) throws BpmnException {
		final String METHOD_NAME = "createForRestoreCaseSubFolder";
		if (logger.isLoggable(Level.FINE)) {
			logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "createForRestoreCaseSubFolder(" + element + ")");
		}

		// The XML element is only logged here. The new subfolder is added and announced only when
		// the list holds no equal one, but it is returned either way.
		BPDCaseSubFolderImpl subFolder = new BPDCaseSubFolderImpl(id, this);
		if (!caseSubFolders.contains(subFolder)) {
			caseSubFolders.add(subFolder);
			fireObjectAdded(subFolder);
		}
		return subFolder;
	}

	@Override
	protected BPDCaseVariableReferenceImpl createForRestoreCaseVariableRef(BPDObjectIdImpl id, Element element) throws BpmnException {
		final String METHOD_NAME = "createForRestoreCaseVariableRef";
		if (logger.isLoggable(Level.FINE)) {
			logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "createForRestoreCaseVariableRef(" + element + ")");
		}

		// Unlike the create path, this uses the two-argument constructor, so no variable is bound
		// when the reference is made.
		BPDCaseVariableReferenceImpl variableRef = new BPDCaseVariableReferenceImpl(id, this);
		if (!caseVariableRefs.contains(variableRef)) {
			caseVariableRefs.add(variableRef);
			fireObjectAdded(variableRef);
		}
		return variableRef;
	}

	public BPDCaseSubFolder createCaseSubFolder(String name) {
		// Draws a fresh id from the shared diagram factory, so callers don't have to supply one.
		return createCaseSubFolder(BPDBusinessProcessDiagramFactory.getInstance().getNextId(), name);
	}

	public BPDCaseSubFolder createCaseSubFolder(String id, String name) {
		return createCaseSubFolder(new BPDObjectIdImpl(id), name);
	}

	/**
	 * There is no duplicate check on this path, unlike the restore path. The name is set before
	 * the folder is added, so listeners see it already named.
	 */
	public BPDCaseSubFolder createCaseSubFolder(BPDObjectIdImpl id, String name) {
		BPDCaseSubFolderImpl caseSubFolder = new BPDCaseSubFolderImpl(id, this);
		caseSubFolder.setName(name);
		caseSubFolders.add(caseSubFolder);
		fireObjectAdded(caseSubFolder);
		return caseSubFolder;
	}

	public BPDCaseVariableReference createCaseVariableReference(BPDLocalVariable variable) {
		return createCaseVariableReference(BPDBusinessProcessDiagramFactory.getInstance().getNextId(), variable);
	}

	public BPDCaseVariableReference createCaseVariableReference(String id,
			BPDLocalVariable variable) {
		return createCaseVariableReference(new BPDObjectIdImpl(id), variable);
	}

	public BPDCaseVariableReference createCaseVariableReference(
			BPDObjectIdImpl id, BPDLocalVariable variable) {
		BPDCaseVariableReferenceImpl caseVariableReference = new BPDCaseVariableReferenceImpl(id, this, variable);
		caseVariableRefs.add(caseVariableReference);
		fireObjectAdded(caseVariableReference);
		return caseVariableReference;
	}

	/**
	 * Copies the variable references of this folder to the case folder provided. For each reference, the
	 * variable with the same name is looked up in the diagram of "caseFolder" and, if found, a new
	 * reference to it is created there.
	 */
	public void doCopyTo(BPDCaseFolder caseFolder) {
		// Both casts require the target to be a BPDCaseFolderImpl whose diagram is a
		// BPDBusinessProcessDiagramImpl; any other type fails with a ClassCastException. Only
		// variable references are copied here, not subfolders.
		BPDBusinessProcessDiagramImpl diagram = (BPDBusinessProcessDiagramImpl) ((BPDCaseFolderImpl)caseFolder).getDiagram();
		
		//First, copy all the refrenced variables
		for (BPDCaseVariableReference variableReference : this.getCaseVariableRefs()) {
			BPDCaseVariableReferenceImpl impl = (BPDCaseVariableReferenceImpl) variableReference;
			// References are matched by name, not by object. For example, a reference to "amount"
			// is recreated only if the target pool has a variable named "amount"; if it has none,
			// the reference is skipped without notice.
			BPDLocalVariable variable = findVariable(diagram, impl.getVariable().getName());
			if (variable != null) {
				((BPDCaseFolderImpl)caseFolder).createCaseVariableReference(variable);
			}
		}
	}

	/**
	 * finds a local variable with the provided name withn the diagram
	 * @param diagram containing the variable
	 * @param name of the variable
	 * @return the variable or null
	 */
	@SuppressWarnings("unchecked")
	private BPDLocalVariable findVariable(BPDBusinessProcessDiagramImpl diagram, String name) {
		// Builds the search list as private variables, then input parameters, then output
		// parameters. The first name match wins, so a private variable hides an input parameter
		// with the same name.
		List<BPDLocalVariable> allVariables = new LinkedList<BPDLocalVariable>();
		allVariables.addAll(diagram.getDefaultPool().getPrivateVariables());
		allVariables.addAll(diagram.getDefaultPool().getInputParameters());
		allVariables.addAll(diagram.getDefaultPool().getOutputParameters());
		for (BPDLocalVariable variable : allVariables) {
			if (variable.getName().equals(name)) {
				return variable;
			}
		}
		return null;
	}
}
