/*
 * Holds one BPD as a tree element. The superclass keeps the shared identity, naming, versioning
 * and validation data, and this class adds tracking, dependency locations, exposed participant
 * references, referenced artifacts and the BPD's parameters. The constructor takes the full
 * parameter list and sorts it once into input and output views, which the callable-element
 * contract reads through getInputParameters and getOutputParameters. The nested
 * BPDParameterElement is the value each parameter is stored as, and because it implements both
 * parameter interfaces the same object sits in the full list and in a filtered one. The process
 * type is only set through setBPDType after construction.
 */
package com.alvilin.client.delegate.common;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.runtime.BPDType;
import com.alvilin.client.persistence.BpdParameterPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType.Artifact;
import com.alvilin.client.persistence.common.POType.BPD;
import com.alvilin.client.persistence.common.POType.BpdParameter;
import com.alvilin.client.persistence.common.POType.Participant;
import com.alvilin.client.persistence.common.POType.TWClass;
import com.alvilin.client.persistence.common.POType.User;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWUUID;
import com.alvilin.core.callable.TWCallableInputParameter;
import com.alvilin.core.callable.TWCallableOutputParameter;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An element representing a BPD. 
 */
public class TWTreeBPDElement extends TWCallableElement<BPD, BpdParameter, BpdParameter>
{
	/**
	 * Property-name strings for blueprint data; nothing in this class reads them itself.
	 */
	public static final String BLUEPRINT_ID = "blueprintId";
	public static final String BLUEPRINT_SUBSCRIPTION_ID = "blueprintSubscriptionId";
	public static final String BLUEPRINT_SUBSCRIPTION_NAME = "blueprintSubscriptionName";
	public static final String BLUEPRINT_ISROOT = "isBlueprintRoot";
	
	/**
	 * Element and attribute names for activity entries; the attribute strings are the same as the
	 * flow ones below, bpmnId and name.
	 */
	public static final String ACTIVITY_ELEMENT ="activity";
	public static final String ACTIVITY_BPMNID_ATTRIBUTE = "bpmnId";
	public static final String ACTIVITY_NAME_ATTRIBUTE = "name";
	
	public static final String FLOW_ELEMENT = "flow";
	public static final String FLOW_BPMNID_ATTRIBUTE = "bpmnId";
	public static final String FLOW_NAME_ATTRIBUTE = "name";
	
	/**
	 * Property-name strings matching the three exposed participant reference fields and
	 * reservedName.
	 */
	public static final String EXPOSED_PARTICIPANT_REF = "exposedParticipantRef";
	public static final String EXPOSED_BUSINESSDATAPARTICIPANT_REF = "exposedBusinessDataParticipantRef";
	public static final String EXPOSED_PERF_METRIC_PARTICIPANT_REF =  "exposedPerfMetricParticpantRef";
	public static final String RESERVED_NAME = "reservedName";
	/**
	 * Full parameter list in caller order, including fault parameters, which land in neither
	 * filtered list.
	 */
	private List<BPDParameterElement> params;
	/**
	 * Built once in the constructor from params; later edits to the list returned by getParameters
	 * do not update this list or outputParams.
	 */
	private List<TWCallableInputParameter<BpdParameter>> inputParams;
	private List<TWCallableOutputParameter<BpdParameter>> outputParams;
	private List<Reference<Artifact>> referencedArtifacts;
	private Map<BpmnObjectId, String> simulationScenarioNames;
	private boolean isTrackingEnabled;
	/**
	 * Not set by the constructor, so it stays null until setBPDType is called.
	 */
	private BPDType bpdType;
	/**
	 * Stored as passed, with no copy or null check; getDependencyLocations throws
	 * NullPointerException if this is null.
	 */
	private Map<String, List<String>> typeToDependencyLocations;
	private Reference<Participant> exposedParticipantRef;
	private Reference<Participant> exposedBusinessDataParticipantRef;
	private Reference<Participant> exposedPerformanceMetricParticipantRef;
	private String reservedName;

	public TWTreeBPDElement(VersioningContext versioningContext, ID<BPD> elementId, ID rootElementId, TWUUID versionId, TWUUID versionSummaryId, String name, String description, String guid, 
						    Map<BpmnObjectId, String> simulationScenarioNames, boolean isTrackingEnabled, Map<String, List<String>> typeToDependencyLocations, 
						    Reference<Participant> exposedParticipantRef, Reference<Participant> exposedBusinessDataParticipantRef,
						    Reference<Participant> exposedPerfMetricParticipantRef, List<BPDParameterElement> params,
						    List<Reference<Artifact>> referencedArtifacts,
						    Set<ValidationError> validationErrors, Timestamp lastModified, ID<User> lastModifiedBy,
						    String reservedName)
	{
		super(versioningContext, elementId, rootElementId, versionId, versionSummaryId, name, description, guid, validationErrors, lastModified, lastModifiedBy);
		this.typeToDependencyLocations = typeToDependencyLocations;
		this.simulationScenarioNames = simulationScenarioNames;
		this.exposedParticipantRef = exposedParticipantRef;
		this.exposedBusinessDataParticipantRef = exposedBusinessDataParticipantRef;
		this.exposedPerformanceMetricParticipantRef = exposedPerfMetricParticipantRef;
		this.isTrackingEnabled = isTrackingEnabled;
		this.params = params;
		// The loops call getParameters rather than reading the field, so a null params list is
		// first replaced by an empty one and both filtered lists end up empty instead of failing.
		// Example: parameters typed input, output and fault give one input, one output, and the
		// fault in neither.
		this.inputParams = CollectionsFactory.newArrayList();
		for (BPDParameterElement parameter : getParameters())
		{
			if (parameter.isInput()) this.inputParams.add(parameter);
		}
		this.outputParams = CollectionsFactory.newArrayList();
		for (BPDParameterElement parameter : getParameters())
		{
			if (parameter.isOutput()) this.outputParams.add(parameter);
		}
		this.reservedName = reservedName;
        this.referencedArtifacts = referencedArtifacts;
		
	}



	public Map<BpmnObjectId, String> getSimulationScenarioNames()
	{
		// Read-only view over the caller's map, so later changes to that map still show through; a
		// null map makes this call throw NullPointerException.
		return Collections.unmodifiableMap(simulationScenarioNames);
	}



	public boolean isTrackingEnabled()
	{
		return this.isTrackingEnabled;
	}



	public void setTrackingEnabled(boolean isTrackingEnabled)
	{
		this.isTrackingEnabled = isTrackingEnabled;
		
	}

	/**
	 * The kind of the process, as the one who builds the element sets it; null when not given.
	 */
	public BPDType getBPDType()
	{
		return bpdType;
	}

	public void setBPDType(BPDType bpdType)
	{
		this.bpdType = bpdType;
	}

	/**
	 * Get the dependency locations of this bpd, keyed by dependency type.
	 */
	public Map<String, List<String>> getAllDependencyLocations()
	{
		// Returns the live map, unlike getSimulationScenarioNames, so callers can change the
		// stored locations.
		return this.typeToDependencyLocations;
	}

	public List<String> getDependencyLocations(String type)
	{
		// Null when no locations are stored for the given type.
		return typeToDependencyLocations.get(type);
	}



	public Reference<Participant> getExposedParticipantRef()
	{
		return exposedParticipantRef;
	}
	
	public Reference<Participant> getExposedBusinessDataParticipantRef()
	{
		return exposedBusinessDataParticipantRef;
	}

	public Reference<Participant> getExposedPerformanceMetricParticipantRef()
	{
		return exposedPerformanceMetricParticipantRef;
	}


	public List<BPDParameterElement> getParameters()
	{
		// Lazily creates an empty list so callers never receive null; the returned list is the
		// live one.
		if (params == null) params = CollectionsFactory.newArrayList();
		return params;
	}
	
	@Override
	public List<TWCallableInputParameter<BpdParameter>> getInputParameters()
	{
		// Snapshot taken at construction; parameters added through getParameters later are not
		// included.
		return this.inputParams;
	}

	@Override
	public List<TWCallableOutputParameter<BpdParameter>> getOutputParameters()
	{
		return this.outputParams;
	}

	public String getReservedName()
	{
		return reservedName;
	}

    public void setReservedName(String reservedName)
    {
        this.reservedName = reservedName;
    }

    /**
     * Parameter value with no setters; its type holds a BpdParameterPO type code that isInput,
     * isOutput and isFault test.
     */
    public static class BPDParameterElement implements Serializable, TWCallableInputParameter<BpdParameter>, TWCallableOutputParameter<BpdParameter>
	{
		private String name;
		private String description;
		private Integer type;
		private ID<BpdParameter> id;
		private Reference<TWClass> classRef;
		private boolean hasDefault;
		private boolean isList;
		private String defaultVal;

		public BPDParameterElement(String name, String description, Integer type, ID<BpdParameter> paramId, Reference<TWClass> classRef,
								   boolean hasDefault, boolean isList, String defaultVal)
		{
			this.name = name;
			this.description = description;
			this.type = type;
			this.id =paramId;
			this.classRef = classRef;
			this.hasDefault = hasDefault;
			this.isList = isList;
			this.defaultVal = defaultVal;
		}

		public boolean isList()
		{
			return isList;
		}

		public Reference<TWClass> getClassRef()
		{
			return classRef;
		}

		public String getDescription()
		{
			return description;
		}

		public boolean isHasDefault()
		{
			return hasDefault;
		}

		public ID<BpdParameter> getId()
		{
			return id;
		}

		public String getName()
		{
			return name;
		}

		public Integer getType()
		{
			return type;
		}
		
		public boolean isInput()
		{
			// Uses equals rather than == because type is a boxed Integer, so a value-equal but
			// distinct instance still matches; a null type gives false under the equals contract.
			return BpdParameterPO.TYPE_INPUT.equals(type);
		}
		
		public boolean isOutput()
		{
			return BpdParameterPO.TYPE_OUTPUT.equals(type);
		}
		
		public boolean isFault()
		{
			return BpdParameterPO.TYPE_FAULT.equals(type);
		}

		public String getDefaultValue()
		{
			return defaultVal;
		}
		
	}

	public List<Reference<Artifact>> getReferencedArtifacts()
	{
		// Same lazy empty-list rule as getParameters.
		if (referencedArtifacts == null) referencedArtifacts = CollectionsFactory.newArrayList();
		return referencedArtifacts;
	}


}
