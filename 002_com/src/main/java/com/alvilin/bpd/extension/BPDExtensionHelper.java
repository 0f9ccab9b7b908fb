/*
 * Static helpers for diagram extensions: a factory that maps an extension type string to an
 * implementation, and a lookup that finds a default-pool variable by its BPMN ID string.
 */
package com.alvilin.bpd.extension;

import com.alvilin.bpd.extension.impl.BPDCaseExtensionImpl;
import com.alvilin.bpd.extension.impl.BPDExtensionImplAG;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.bpd.model.runtime.BPDLocalVariable;

import java.util.LinkedList;
import java.util.List;

public class BPDExtensionHelper
{
	public static final String COPYRIGHT = "\n\n(C) Copyright Acme Widgets 2013, 2015.\n\n";

	/**
	 * Only the case type string is recognised. Any other type, null included, yields null, so
	 * callers must handle a missing extension.
	 */
	public static BPDExtensionImplAG createExtension(BPDObjectIdImpl id, BPDBusinessProcessDiagramImpl diagram, String type)
	{		
	 	if (BPDCaseExtension.EXTENSION_TYPE.equals(type))
		{
			return new BPDCaseExtensionImpl(id, diagram);
		}
		return null;
	}
	
	public static BPDLocalVariable findVariable(BPDBusinessProcessDiagram diagram, String ref)
	{
		BPDObjectIdImpl refId = new BPDObjectIdImpl(ref);
		// Search order is private variables, then input parameters, then output parameters. If an
		// ID is in more than one list, the first in that order wins, and null comes back when
		// nothing matches.
		List<BPDLocalVariable> allVariables = new LinkedList<BPDLocalVariable>();
		allVariables.addAll(diagram.getDefaultPool().getPrivateVariables());
		allVariables.addAll(diagram.getDefaultPool().getInputParameters());
		allVariables.addAll(diagram.getDefaultPool().getOutputParameters());
		//iterate and return the first found
		for (BPDLocalVariable variable : allVariables)
		{
			if (variable.getBpmnId().equals(refId)) return variable;
		}
		return null;

	}
}
