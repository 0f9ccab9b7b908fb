/*
 * Static lookups over a process diagram model. findFlowObject searches a diagram by id and then
 * descends into embedded subprocess diagrams. getVariableTypes gathers each variable's class
 * reference and array flag, taking a parent diagram's variables first. isLandryCase reports
 * whether a diagram is, or sits under, a Case type diagram. resolveVariableType consumes the map
 * from getVariableTypes and passes dotted paths to resolveProperty, which walks class definitions
 * one property at a time. No state is shared except the logger.
 */
package com.alvilin.bpd.model;

import com.ibm.bpm.logging.LoggerHelper;
import com.gartaro.langutil.collections.Pair;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivity;
import com.alvilin.bpd.component.flowcomponent.activity.model.embeddedbpdactivity.BPDEmbeddedBpdActivityImpl;
import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.bpmn.BpmnFlowObject;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.bpmn.BpmnPool;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.bpd.model.runtime.BPDLocalVariable;
import com.alvilin.bpd.model.runtime.BPDType;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.twclass.TWClassProperty;
import com.alvilin.logger.WLELoggerConstants;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BPDModelHelper
{
	/**
	 * Constant defining copyright information for packaged binaries
	 */
	@SuppressWarnings("unused")
	public final static String COPYRIGHT = "\n\n"
		+ "(C) Copyright IBM Corporation 2015, 2018.\n\n";

	////////////////////////
	// Static Attributes
	////////////////////////

	private static final String CLASS_NAME = BPDModelHelper.class.getName();

	/**
	 * Used for FINER entering/exiting traces only; the static block below adds it to the BPD
	 * logger group once, at class initialization.
	 */
	private static final Logger LOGGER = Logger.getLogger(CLASS_NAME);

	static
	{
		LoggerHelper.addLoggerToGroup(LOGGER, WLELoggerConstants.BPD_LOGGER);
	}

	/**
	 * Tries a direct lookup first; only on a miss does it recurse, depth first, into each embedded
	 * subprocess diagram, returning the first match or null when no level holds the id.
	 */
	public static BpmnFlowObject findFlowObject(BpmnBusinessProcessDiagram diagram, BpmnObjectId id)
	{
		final String METHOD_NAME = "findFlowObject";
		if (LOGGER.isLoggable(Level.FINER))
			LOGGER.entering(CLASS_NAME, METHOD_NAME, new Object[]{diagram, id});

		BpmnFlowObject object = diagram.findFlowObjectById(id);

		if (object == null)
		{
			for (Object o : diagram.getAllFlowObjects())
			{
				if (o instanceof BPDFlowObject && ((BPDFlowObject)o).getComponent() instanceof BPDActivity
					&& ((BPDActivity)((BPDFlowObject)o).getComponent()).getImplementation() instanceof BPDEmbeddedBpdActivityImpl)
				{
					BPDEmbeddedBpdActivityImpl subprocess = (BPDEmbeddedBpdActivityImpl)((BPDActivity)((BPDFlowObject)o).getComponent()).getImplementation();
					object = findFlowObject(subprocess.getEmbeddedDiagram(), id);
					// Stopping here matters because a later subprocess that misses would otherwise
					// overwrite the found object with null.
					if (object != null)
						break;
				}
			}
		}

		if (LOGGER.isLoggable(Level.FINER))
			LOGGER.exiting(CLASS_NAME, METHOD_NAME, object);

		return object;
	}

	/**
	 * For an Embedded diagram with a parent id, the parent's map is built first, recursively up
	 * the chain, so this diagram's own variables replace inherited ones that share a name.
	 */
	public static Map<String, Pair<Reference<POType.TWClass>, Boolean>> getVariableTypes(BpmnBusinessProcessDiagram diagram) throws AlraNoException
	{
		final String METHOD_NAME = "getVariableTypes";
		if (LOGGER.isLoggable(Level.FINER))
			LOGGER.entering(CLASS_NAME, METHOD_NAME, diagram);

		Map<String, Pair<Reference<POType.TWClass>, Boolean>> variableTypes = new HashMap<String, Pair<Reference<POType.TWClass>, Boolean>>();
		if (diagram instanceof BPDBusinessProcessDiagramImpl)
		{
			BPDBusinessProcessDiagramImpl bpd = (BPDBusinessProcessDiagramImpl)diagram;
			if (bpd.getBPDType() == BPDType.Embedded && bpd.getParentBpdId() != null)
			{
				BPDBusinessProcessDiagram parent = BPDBusinessProcessDiagramFactory.getInstance().findByPrimaryKey(bpd.getVersioningContext(), bpd.getParentBpdId());
				variableTypes.putAll(getVariableTypes(parent));
			}
		}

		// Only the first pool is read, and get(0) needs at least one. Outputs, then inputs, then
		// private variables are put in that order, so on a duplicate name the later group wins: a
		// private x replaces an input x.
		BpmnPool pool = (BpmnPool)diagram.getPools().get(0);
		for (Object obj : pool.getOutputParameters())
		{
			BPDLocalVariable variable = (BPDLocalVariable)obj;
			variableTypes.put(variable.getName(), Pair.create(variable.getClassId(), variable.getArrayOf()));
		}
		for (Object obj : pool.getInputParameters())
		{
			BPDLocalVariable variable = (BPDLocalVariable)obj;
			variableTypes.put(variable.getName(), Pair.create(variable.getClassId(), variable.getArrayOf()));
		}
		for (Object obj : pool.getPrivateVariables())
		{
			BPDLocalVariable variable = (BPDLocalVariable)obj;
			variableTypes.put(variable.getName(), Pair.create(variable.getClassId(), variable.getArrayOf()));
		}

		if (LOGGER.isLoggable(Level.FINER))
			LOGGER.exiting(CLASS_NAME, METHOD_NAME, variableTypes);

		return variableTypes;
	}

	/**
	 * An Embedded diagram climbs to its parent through a quiet lookup, so a subprocess at any
	 * depth under a Case diagram yields true. A missing parent, any other type, or another diagram
	 * class yields false.
	 */
	public static boolean isLandryCase(BpmnBusinessProcessDiagram diagram) throws AlraNoException
	{
		if (diagram instanceof BPDBusinessProcessDiagramImpl)
		{
			BPDBusinessProcessDiagramImpl bpd = (BPDBusinessProcessDiagramImpl)diagram;
			if (bpd.getBPDType() == BPDType.Case)
				return true;
			if (bpd.getBPDType() == BPDType.Embedded)
			{
				BPDBusinessProcessDiagram parent = BPDBusinessProcessDiagramFactory.getInstance().findQuietlyByPrimaryKey(bpd.getVersioningContext(), bpd.getParentBpdId());
				if (parent != null)
					return isLandryCase(parent);
			}
		}
		return false;
	}

	/**
	 * Each step loads the current class, finds the named property and moves classRef to that
	 * property's class. The result pairs the last class with the last property's array flag. It is
	 * null if a class fails to load, a name is unknown, or a property has no class reference.
	 */
	public static Pair<Reference<POType.TWClass>, Boolean> resolveProperty(VersioningContext context, Reference<POType.TWClass> classRef, String propertyPath) throws AlraNoException
	{
		final String METHOD_NAME = "resolveProperty";

		if (LOGGER.isLoggable(Level.FINER))
			LOGGER.entering(CLASS_NAME, METHOD_NAME, new Object[] {context, classRef, propertyPath});

		TWClassProperty property = null;
		String[] propertyNames = propertyPath.split("\\.");
		for (String propertyName : propertyNames)
		{
			// A trailing [] is dropped so the bare name matches the definition; the array flag
			// comes from the property itself.
			if (propertyName.endsWith("[]"))
				propertyName = propertyName.substring(0, propertyName.length() - 2);
			TWClass twClass = TWClassFactory.getInstance().findQuietlyByPrimaryKey(context, classRef);
			if (twClass == null)
			{
				property = null;
				break;
			}
			property = twClass.getDefinition().getPropertyByName(propertyName);
			if (property == null)
				break;
			// A property without a class reference ends the walk with null, even on the last
			// segment.
			if (property.getClassRef() == null)
			{
				property = null;
				break;
			}
			classRef = Reference.prepend(classRef.getDependencyPath(), property.getClassRef());
		}

		Pair<Reference<POType.TWClass>, Boolean> result = property == null ? null : Pair.create(classRef, property.isArrayProperty());

		if (LOGGER.isLoggable(Level.FINER))
			LOGGER.exiting(CLASS_NAME, METHOD_NAME, result);

		return result;
	}

	/**
	 * Splits at the first dot: "customer.address" looks up "customer" in variableTypes and
	 * resolves "address" from its class. Returns null for an unknown variable, a missing class
	 * reference, an unresolved path or an unloadable class.
	 */
	public static Pair<TWClass, Boolean> resolveVariableType(VersioningContext context, String expression, Map<String, Pair<Reference<POType.TWClass>, Boolean>> variableTypes) throws AlraNoException
	{
		final String METHOD_NAME = "resolveVariableType";
		if (LOGGER.isLoggable(Level.FINER))
			LOGGER.entering(CLASS_NAME, METHOD_NAME, new Object[] {context, expression, variableTypes});

		String variableName = expression;
		int pos = variableName.indexOf(".");
		if (pos != -1)
			variableName = variableName.substring(0, pos);
		Pair<Reference<POType.TWClass>, Boolean> classRef = variableTypes.get(variableName);
		if (classRef != null && classRef.getFirst() != null)
		{
			TWClass twClass = null;
			Boolean isArray = null;
			if (pos != -1)
			{
				// Skips the name plus the dot: for "customer.address" that is substring(9), giving
				// "address". Here isArray comes from the last property, not the variable.
				Pair<Reference<POType.TWClass>, Boolean> propClassRef = resolveProperty(context, classRef.getFirst(), expression.substring(variableName.length() + 1));
				if (propClassRef != null)
				{
					twClass = TWClassFactory.getInstance().findQuietlyByPrimaryKey(context, propClassRef.getFirst());
					isArray = propClassRef.getSecond();
				}
			}
			else
			{
				twClass = TWClassFactory.getInstance().findQuietlyByPrimaryKey(context, classRef.getFirst());
				isArray = classRef.getSecond();
			}
			Pair<TWClass, Boolean> result = twClass == null ? null : Pair.create(twClass, isArray);
			if (LOGGER.isLoggable(Level.FINER))
				LOGGER.exiting(CLASS_NAME, METHOD_NAME, result);
			return result;
		}
		if (LOGGER.isLoggable(Level.FINER))
			LOGGER.exiting(CLASS_NAME, METHOD_NAME);
		return null;
	}

}
